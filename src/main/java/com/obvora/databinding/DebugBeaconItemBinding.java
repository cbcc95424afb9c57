/*
 * Wraps one row of the beacon list: the uuid and major/minor text views and the copy and trigger
 * buttons. inflate builds the row, attaching it only when asked, and hands it to bind. bind
 * collects the four children by id in field order and stops at the first absent one. Because the
 * constructor is private and bind is its only caller, every field of a built binding is non-null.
 * The root must be a LinearLayout.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

/**
 * Binding for debug_beacon_item, one row of the monitored beacon list.
 */
public final class DebugBeaconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button beaconCardCopyBtn;

  @NonNull
  public final TextView beaconCardMajorMinor;

  @NonNull
  public final Button beaconCardTriggerBtn;

  @NonNull
  public final TextView beaconCardUuid;

  private DebugBeaconItemBinding(@NonNull LinearLayout rootView, @NonNull Button beaconCardCopyBtn,
      @NonNull TextView beaconCardMajorMinor, @NonNull Button beaconCardTriggerBtn,
      @NonNull TextView beaconCardUuid) {
    this.rootView = rootView;
    this.beaconCardCopyBtn = beaconCardCopyBtn;
    this.beaconCardMajorMinor = beaconCardMajorMinor;
    this.beaconCardTriggerBtn = beaconCardTriggerBtn;
    this.beaconCardUuid = beaconCardUuid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugBeaconItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits a row that the caller attaches itself later.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params while inflating. With attachToParent true the view is
   * added by hand afterwards, so parent must then be non-null.
   */
  @NonNull
  public static DebugBeaconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_beacon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugBeaconItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.beacon_card_copy_btn;
      // If a view with this id exists but is not a Button, the assignment throws
      // ClassCastException instead of reaching the missing-id error.
      Button beaconCardCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardCopyBtn == null) {
        break missingId;
      }

      id = R.id.beacon_card_major_minor;
      TextView beaconCardMajorMinor = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardMajorMinor == null) {
        break missingId;
      }

      // If both this button and the uuid text are absent, the search stops here and the error
      // names beacon_card_trigger_btn.
      id = R.id.beacon_card_trigger_btn;
      Button beaconCardTriggerBtn = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardTriggerBtn == null) {
        break missingId;
      }

      id = R.id.beacon_card_uuid;
      TextView beaconCardUuid = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardUuid == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // have passed.
      return new DebugBeaconItemBinding((LinearLayout) rootView, beaconCardCopyBtn,
          beaconCardMajorMinor, beaconCardTriggerBtn, beaconCardUuid);
    }
    // The name is resolved only on failure, so the success path does no resource lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
