/*
 * Holds typed references to the views of the debug_geofence_item card, so callers read fields
 * instead of repeating id lookups. Both inflate overloads build the layout and pass its root to
 * bind. bind can also be called on a view inflated elsewhere; it checks eleven required child ids
 * in a fixed order and throws on the first one that is absent. A finished instance never changes,
 * and it exposes the card root through getRoot and also through geofenceCardView.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceItemBinding implements ViewBinding {
  /**
   * The root of the bound layout. getRoot returns it, and it is the same object as
   * geofenceCardView.
   */
  @NonNull
  private final CardView rootView;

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
  public final Button geofenceCardShowBtn;

  @NonNull
  public final Button geofenceCardTriggerBtn;

  /**
   * This field is not found by id. bind casts the root itself, so it and getRoot return one
   * object.
   */
  @NonNull
  public final CardView geofenceCardView;

  @NonNull
  public final View idgDivider;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null.
   */
  private DebugGeofenceItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout geofenceCardConstraint, @NonNull Button geofenceCardCopyBtn,
      @NonNull TextView geofenceCardDistance, @NonNull TextView geofenceCardGuid,
      @NonNull TextView geofenceCardLat, @NonNull TextView geofenceCardLng,
      @NonNull TextView geofenceCardName, @NonNull TextView geofenceCardRadius,
      @NonNull Button geofenceCardShowBtn, @NonNull Button geofenceCardTriggerBtn,
      @NonNull CardView geofenceCardView, @NonNull View idgDivider) {
    this.rootView = rootView;
    this.geofenceCardConstraint = geofenceCardConstraint;
    this.geofenceCardCopyBtn = geofenceCardCopyBtn;
    this.geofenceCardDistance = geofenceCardDistance;
    this.geofenceCardGuid = geofenceCardGuid;
    this.geofenceCardLat = geofenceCardLat;
    this.geofenceCardLng = geofenceCardLng;
    this.geofenceCardName = geofenceCardName;
    this.geofenceCardRadius = geofenceCardRadius;
    this.geofenceCardShowBtn = geofenceCardShowBtn;
    this.geofenceCardTriggerBtn = geofenceCardTriggerBtn;
    this.geofenceCardView = geofenceCardView;
    this.idgDivider = idgDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The card root gets no layout params from a container
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // adding the view. The add happens below, and only when it is asked for. parent must be
    // non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.debug_geofence_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView that contains all eleven ids. Each lookup result is assigned to
   * its declared widget type, so a view of another class under a matching id fails with a
   * ClassCastException rather than the error below.
   */
  @NonNull
  public static DebugGeofenceItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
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

      id = R.id.geofence_card_show_btn;
      Button geofenceCardShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardShowBtn == null) {
        break missingId;
      }

      id = R.id.geofence_card_trigger_btn;
      Button geofenceCardTriggerBtn = ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardTriggerBtn == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a CardView fails here with a
      // ClassCastException, but only after the ten child lookups above have passed.
      CardView geofenceCardView = (CardView) rootView;

      id = R.id.idg_divider;
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      return new DebugGeofenceItemBinding((CardView) rootView, geofenceCardConstraint,
          geofenceCardCopyBtn, geofenceCardDistance, geofenceCardGuid, geofenceCardLat,
          geofenceCardLng, geofenceCardName, geofenceCardRadius, geofenceCardShowBtn,
          geofenceCardTriggerBtn, geofenceCardView, idgDivider);
    }
    // Reached only through a break. id holds the first missing view in check order. If both the
    // copy button and the distance text are absent, the message names the copy button, using the
    // full resource name that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
