/*
 * Wraps the debug_geofence_item_location card so its nine named views can be used through typed
 * fields. The inflate overloads create the layout and always finish by calling bind. bind takes
 * the root as the card view and then requires seven child ids, in order. A child that cannot be
 * found makes bind throw an exception naming that id, and no instance is returned.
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

public final class DebugGeofenceItemLocationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not a child view: bind fills it with the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final CardView geofenceCardView;

  @NonNull
  public final View idgDivider;

  @NonNull
  public final TextView locationCardAccuracy;

  @NonNull
  public final ConstraintLayout locationCardConstraint;

  @NonNull
  public final TextView locationCardGuid;

  @NonNull
  public final TextView locationCardLat;

  @NonNull
  public final TextView locationCardLng;

  @NonNull
  public final TextView locationCardName;

  @NonNull
  public final Button locationCardShowBtn;

  /**
   * Called only from bind with views that were all found, so each stored field is non-null for the
   * life of the instance.
   */
  private DebugGeofenceItemLocationBinding(@NonNull CardView rootView,
      @NonNull CardView geofenceCardView, @NonNull View idgDivider,
      @NonNull TextView locationCardAccuracy, @NonNull ConstraintLayout locationCardConstraint,
      @NonNull TextView locationCardGuid, @NonNull TextView locationCardLat,
      @NonNull TextView locationCardLng, @NonNull TextView locationCardName,
      @NonNull Button locationCardShowBtn) {
    this.rootView = rootView;
    this.geofenceCardView = geofenceCardView;
    this.idgDivider = idgDivider;
    this.locationCardAccuracy = locationCardAccuracy;
    this.locationCardConstraint = locationCardConstraint;
    this.locationCardGuid = locationCardGuid;
    this.locationCardLat = locationCardLat;
    this.locationCardLng = locationCardLng;
    this.locationCardName = locationCardName;
    this.locationCardShowBtn = locationCardShowBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate. The caller must add getRoot to a container later if the
    // card is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the next step, and a null
    // parent with attachToParent true would fail on addView.
    View root = inflater.inflate(R.layout.debug_geofence_item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose root is a CardView containing the seven child ids below. The check
   * order decides which id is reported when several are missing.
   */
  @NonNull
  public static DebugGeofenceItemLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws a ClassCastException
      // at once, before any id is checked.
      CardView geofenceCardView = (CardView) rootView;

      id = R.id.idg_divider;
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      id = R.id.location_card_accuracy;
      TextView locationCardAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (locationCardAccuracy == null) {
        break missingId;
      }

      id = R.id.location_card_constraint;
      ConstraintLayout locationCardConstraint = ViewBindings.findChildViewById(rootView, id);
      if (locationCardConstraint == null) {
        break missingId;
      }

      id = R.id.location_card_guid;
      TextView locationCardGuid = ViewBindings.findChildViewById(rootView, id);
      if (locationCardGuid == null) {
        break missingId;
      }

      id = R.id.location_card_lat;
      TextView locationCardLat = ViewBindings.findChildViewById(rootView, id);
      if (locationCardLat == null) {
        break missingId;
      }

      id = R.id.location_card_lng;
      TextView locationCardLng = ViewBindings.findChildViewById(rootView, id);
      if (locationCardLng == null) {
        break missingId;
      }

      id = R.id.location_card_name;
      TextView locationCardName = ViewBindings.findChildViewById(rootView, id);
      if (locationCardName == null) {
        break missingId;
      }

      id = R.id.location_card_show_btn;
      Button locationCardShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationCardShowBtn == null) {
        break missingId;
      }

      return new DebugGeofenceItemLocationBinding((CardView) rootView, geofenceCardView, idgDivider,
          locationCardAccuracy, locationCardConstraint, locationCardGuid, locationCardLat,
          locationCardLng, locationCardName, locationCardShowBtn);
    }
    // id still holds the lookup that failed, so the exception names exactly one view, the first
    // missing one in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
