/*
 * Binds one row of the beacon log list to seven text views: event, major/minor, status, status
 * message, time, uuid and a details line. inflate creates the row and passes it to bind, which
 * must find each of the seven ids under the root before it builds the binding. The first id not
 * found, in field order, is named in a NullPointerException, and the binding is never created. The
 * root must be a ConstraintLayout. Nothing here sets text; the fields are only handles for the
 * code that fills the row.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

/**
 * Binding for debug_beacon_item_log, one beacon log row. idg_details keeps the id of the geofence
 * log row, whose details line it mirrors.
 */
public final class DebugBeaconItemLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView idbEvent;

  @NonNull
  public final TextView idbMajorMinor;

  @NonNull
  public final TextView idbStatus;

  @NonNull
  public final TextView idbStatusMessage;

  @NonNull
  public final TextView idbTime;

  @NonNull
  public final TextView idbUuid;

  @NonNull
  public final TextView idgDetails;

  private DebugBeaconItemLogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView idbEvent,
      @NonNull TextView idbMajorMinor, @NonNull TextView idbStatus,
      @NonNull TextView idbStatusMessage, @NonNull TextView idbTime, @NonNull TextView idbUuid,
      @NonNull TextView idgDetails) {
    this.rootView = rootView;
    this.idbEvent = idbEvent;
    this.idbMajorMinor = idbMajorMinor;
    this.idbStatus = idbStatus;
    this.idbStatusMessage = idbStatusMessage;
    this.idbTime = idbTime;
    this.idbUuid = idbUuid;
    this.idgDetails = idgDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugBeaconItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    // The row comes back unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params while inflating. With attachToParent true the view is
   * added by hand afterwards, so parent must then be non-null.
   */
  @NonNull
  public static DebugBeaconItemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_beacon_item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugBeaconItemLogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // rootView must be a ViewGroup for the search to find anything; otherwise this returns null
      // and the error names idb_event.
      id = R.id.idb_event;
      TextView idbEvent = ViewBindings.findChildViewById(rootView, id);
      if (idbEvent == null) {
        break missingId;
      }

      id = R.id.idb_major_minor;
      // A view with this id that is not a TextView throws ClassCastException on assignment rather
      // than reaching the missing-id error.
      TextView idbMajorMinor = ViewBindings.findChildViewById(rootView, id);
      if (idbMajorMinor == null) {
        break missingId;
      }

      id = R.id.idb_status;
      TextView idbStatus = ViewBindings.findChildViewById(rootView, id);
      if (idbStatus == null) {
        break missingId;
      }

      id = R.id.idb_status_message;
      TextView idbStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (idbStatusMessage == null) {
        break missingId;
      }

      id = R.id.idb_time;
      TextView idbTime = ViewBindings.findChildViewById(rootView, id);
      if (idbTime == null) {
        break missingId;
      }

      id = R.id.idb_uuid;
      TextView idbUuid = ViewBindings.findChildViewById(rootView, id);
      if (idbUuid == null) {
        break missingId;
      }

      // Checked last, so a row missing both idb_time and idg_details reports idb_time.
      id = R.id.idg_details;
      TextView idgDetails = ViewBindings.findChildViewById(rootView, id);
      if (idgDetails == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DebugBeaconItemLogBinding((ConstraintLayout) rootView, idbEvent, idbMajorMinor,
          idbStatus, idbStatusMessage, idbTime, idbUuid, idgDetails);
    }
    // The name is resolved only on failure, so the success path does no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
