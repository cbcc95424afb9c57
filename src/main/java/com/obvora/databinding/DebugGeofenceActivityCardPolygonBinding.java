/*
 * Wraps the polygon variant of the geofence card, whose CardView root holds a close icon, an inner
 * constraint layout and text fields for name, ID, location and path. inflate creates the tree and
 * passes its root to bind, which resolves each child by ID. Either every reference is filled or
 * bind throws before any binding exists.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

/**
 * Holds only final view references taken at bind time. Nothing here updates them if the views are
 * later removed or replaced.
 */
public final class DebugGeofenceActivityCardPolygonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView polygonCardClose;

  @NonNull
  public final ConstraintLayout polygonCardConstraint;

  @NonNull
  public final TextView polygonCardGuid;

  @NonNull
  public final TextView polygonCardLocation;

  @NonNull
  public final TextView polygonCardName;

  @NonNull
  public final TextView polygonCardPath;

  /**
   * Filled in bind with the root itself, so it is the same CardView that getRoot returns.
   */
  @NonNull
  public final CardView polygonCardView;

  private DebugGeofenceActivityCardPolygonBinding(@NonNull CardView rootView,
      @NonNull ImageView polygonCardClose, @NonNull ConstraintLayout polygonCardConstraint,
      @NonNull TextView polygonCardGuid, @NonNull TextView polygonCardLocation,
      @NonNull TextView polygonCardName, @NonNull TextView polygonCardPath,
      @NonNull CardView polygonCardView) {
    this.rootView = rootView;
    this.polygonCardClose = polygonCardClose;
    this.polygonCardConstraint = polygonCardConstraint;
    this.polygonCardGuid = polygonCardGuid;
    this.polygonCardLocation = polygonCardLocation;
    this.polygonCardName = polygonCardName;
    this.polygonCardPath = polygonCardPath;
    this.polygonCardView = polygonCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityCardPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // container before the card is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceActivityCardPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here even when asked to be, so that the returned view is the card root that
    // bind expects, not the parent.
    View root = inflater.inflate(R.layout.debug_geofence_activity_card_polygon, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityCardPolygonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A miss leaves id at the ID that failed, and the break skips straight to the error path;
    // later lookups are not attempted.
    missingId: {
      id = R.id.polygon_card_close;
      ImageView polygonCardClose = ViewBindings.findChildViewById(rootView, id);
      if (polygonCardClose == null) {
        break missingId;
      }

      id = R.id.polygon_card_constraint;
      ConstraintLayout polygonCardConstraint = ViewBindings.findChildViewById(rootView, id);
      if (polygonCardConstraint == null) {
        break missingId;
      }

      id = R.id.polygon_card_guid;
      TextView polygonCardGuid = ViewBindings.findChildViewById(rootView, id);
      if (polygonCardGuid == null) {
        break missingId;
      }

      id = R.id.polygon_card_location;
      TextView polygonCardLocation = ViewBindings.findChildViewById(rootView, id);
      if (polygonCardLocation == null) {
        break missingId;
      }

      id = R.id.polygon_card_name;
      TextView polygonCardName = ViewBindings.findChildViewById(rootView, id);
      if (polygonCardName == null) {
        break missingId;
      }

      id = R.id.polygon_card_path;
      TextView polygonCardPath = ViewBindings.findChildViewById(rootView, id);
      if (polygonCardPath == null) {
        break missingId;
      }

      // The cast requires the bound view to be a CardView; any other root type throws
      // ClassCastException once all six lookups have passed.
      CardView polygonCardView = (CardView) rootView;

      return new DebugGeofenceActivityCardPolygonBinding((CardView) rootView, polygonCardClose,
          polygonCardConstraint, polygonCardGuid, polygonCardLocation, polygonCardName,
          polygonCardPath, polygonCardView);
    }
    // Converts the failing ID to a name such as one ending in id/polygon_card_path, for the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so a layout missing one of the six IDs fails at bind time
    // rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
