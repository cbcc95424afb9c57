/*
 * Wraps a geofence detail card layout whose root is a CardView, holding typed references to its
 * close icon, inner constraint layout, copy and trigger buttons and its text fields for name, ID,
 * latitude, longitude, radius and distance. The inflate overloads build the view tree and always
 * hand the root to bind. bind looks each child up by ID and either returns a binding with every
 * reference non-null or throws. The binding holds no state beyond these final view references, so
 * it is only as long-lived as the views it wraps.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceActivityCardBinding implements ViewBinding {
  /**
   * Typed as CardView so that getRoot can return the card without a cast; it is the same object
   * that geofenceCardView refers to.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView geofenceCardClose;

  @NonNull
  public final ConstraintLayout geofenceCardConstraint;

  @NonNull
  public final Button geofenceCardCopyBtn;

  @NonNull
  public final TextView geofenceCardDistance;

  @NonNull
  public final TextView geofenceCardGuid;

  @NonNull
  public final TextView geofenceCardLat;

  @NonNull
  public final TextView geofenceCardLng;

  @NonNull
  public final TextView geofenceCardName;

  @NonNull
  public final TextView geofenceCardRadius;

  @NonNull
  public final Button geofenceCardTriggerBtn;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is identical to rootView.
   */
  @NonNull
  public final CardView geofenceCardView;

  /**
   * Private, so instances come only from bind, and only after every lookup there has returned a
   * non-null view.
   */
  private DebugGeofenceActivityCardBinding(@NonNull CardView rootView,
      @NonNull ImageView geofenceCardClose, @NonNull ConstraintLayout geofenceCardConstraint,
      @NonNull Button geofenceCardCopyBtn, @NonNull TextView geofenceCardDistance,
      @NonNull TextView geofenceCardGuid, @NonNull TextView geofenceCardLat,
      @NonNull TextView geofenceCardLng, @NonNull TextView geofenceCardName,
      @NonNull TextView geofenceCardRadius, @NonNull Button geofenceCardTriggerBtn,
      @NonNull CardView geofenceCardView) {
    this.rootView = rootView;
    this.geofenceCardClose = geofenceCardClose;
    this.geofenceCardConstraint = geofenceCardConstraint;
    this.geofenceCardCopyBtn = geofenceCardCopyBtn;
    this.geofenceCardDistance = geofenceCardDistance;
    this.geofenceCardGuid = geofenceCardGuid;
    this.geofenceCardLat = geofenceCardLat;
    this.geofenceCardLng = geofenceCardLng;
    this.geofenceCardName = geofenceCardName;
    this.geofenceCardRadius = geofenceCardRadius;
    this.geofenceCardTriggerBtn = geofenceCardTriggerBtn;
    this.geofenceCardView = geofenceCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes take no effect until a container adds the card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because the inflater would then return the parent
    // rather than the card root, and bind needs the card root; passing the parent still lets the
    // root get layout params for that parent type.
    View root = inflater.inflate(R.layout.debug_geofence_activity_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block with id still holding the ID just searched for,
    // so the code after the block can name it. Lookups run in a fixed order and stop at the first
    // miss: if both the close icon and the trigger button are absent, only geofence_card_close is
    // reported.
    missingId: {
      id = R.id.geofence_card_close;
      ImageView geofenceCardClose = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardClose == null) {
        break missingId;
      }

      id = R.id.geofence_card_constraint;
      ConstraintLayout geofenceCardConstraint = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardConstraint == null) {
        break missingId;
      }

      id = R.id.geofence_card_copy_btn;
      Button geofenceCardCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardCopyBtn == null) {
        break missingId;
      }

      id = R.id.geofence_card_distance;
      TextView geofenceCardDistance = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardDistance == null) {
        break missingId;
      }

      id = R.id.geofence_card_guid;
      TextView geofenceCardGuid = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardGuid == null) {
        break missingId;
      }

      id = R.id.geofence_card_lat;
      TextView geofenceCardLat = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardLat == null) {
        break missingId;
      }

      id = R.id.geofence_card_lng;
      TextView geofenceCardLng = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardLng == null) {
        break missingId;
      }

      id = R.id.geofence_card_name;
      TextView geofenceCardName = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardName == null) {
        break missingId;
      }

      id = R.id.geofence_card_radius;
      TextView geofenceCardRadius = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardRadius == null) {
        break missingId;
      }

      id = R.id.geofence_card_trigger_btn;
      Button geofenceCardTriggerBtn = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardTriggerBtn == null) {
        break missingId;
      }

      // The root is taken by cast rather than found by ID, so binding a view whose root is not a
      // CardView throws ClassCastException here, after all the child lookups have succeeded.
      CardView geofenceCardView = (CardView) rootView;

      return new DebugGeofenceActivityCardBinding((CardView) rootView, geofenceCardClose,
          geofenceCardConstraint, geofenceCardCopyBtn, geofenceCardDistance, geofenceCardGuid,
          geofenceCardLat, geofenceCardLng, geofenceCardName, geofenceCardRadius,
          geofenceCardTriggerBtn, geofenceCardView);
    }
    // getResourceName turns the numeric ID into its full name in the form package:id/entry, such
    // as one ending in id/geofence_card_radius, so the message points at the layout entry rather
    // than at a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
