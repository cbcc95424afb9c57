/*
 * Binds the pulsate_test_mode_fragment layout: a ConstraintLayout root holding four buttons and a
 * header TextView. bind checks each required child in turn and throws on the first one that is
 * absent, so every field of a returned binding is set. The inflate overloads only create the tree
 * and pass it to bind. The root is exposed twice: as rootView through getRoot and as the public
 * pulsateTestMode field.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class PulsateTestModeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button beaconBtn;

  @NonNull
  public final Button geofenceBtn;

  @NonNull
  public final Button networkBtn;

  /**
   * This is the same ConstraintLayout object as rootView, because bind passes the root for both
   * parameters.
   */
  @NonNull
  public final ConstraintLayout pulsateTestMode;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final Button uploadBtn;

  private PulsateTestModeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button beaconBtn, @NonNull Button geofenceBtn, @NonNull Button networkBtn,
      @NonNull ConstraintLayout pulsateTestMode, @NonNull TextView textHeader,
      @NonNull Button uploadBtn) {
    this.rootView = rootView;
    this.beaconBtn = beaconBtn;
    this.geofenceBtn = geofenceBtn;
    this.networkBtn = networkBtn;
    this.pulsateTestMode = pulsateTestMode;
    this.textHeader = textHeader;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PulsateTestModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulsateTestModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params, since attachToRoot is false here.
    // Attaching is done afterwards by addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pulsate_test_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulsateTestModeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and the first null skips the return while id still holds
    // that view's id. For example, if beacon_btn is found but geofence_btn is not, the block exits
    // at the second check. The message then names geofence_btn, and network_btn, text_header and
    // upload_btn are never searched.
    missingId: {
      id = R.id.beacon_btn;
      Button beaconBtn = ViewBindings.findChildViewById(rootView, id);
      if (beaconBtn == null) {
        break missingId;
      }

      id = R.id.geofence_btn;
      Button geofenceBtn = ViewBindings.findChildViewById(rootView, id);
      if (geofenceBtn == null) {
        break missingId;
      }

      id = R.id.network_btn;
      Button networkBtn = ViewBindings.findChildViewById(rootView, id);
      if (networkBtn == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only among
      // rootView's children. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout pulsateTestMode = (ConstraintLayout) rootView;

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.upload_btn;
      Button uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      return new PulsateTestModeFragmentBinding((ConstraintLayout) rootView, beaconBtn, geofenceBtn,
          networkBtn, pulsateTestMode, textHeader, uploadBtn);
    }
    // getResourceName turns the remembered id into its package:type/entry name, for example ending
    // in id/geofence_btn, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
