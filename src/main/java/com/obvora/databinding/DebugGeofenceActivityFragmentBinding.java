/*
 * Binds a screen whose ConstraintLayout root holds a map container, a guideline, and three nested
 * sections: the geofence card, the polygon card and the list. bind finds each section by ID and
 * hands that view to the section's own bind, so one call yields a tree of bindings. Any missing
 * ID, at this level or inside a section, makes the whole bind fail with an exception naming that
 * ID.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceActivityFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; its root is the view found under
   * debug_geofence_activity_card, and its own fields reach that card's children.
   */
  @NonNull
  public final DebugGeofenceActivityCardBinding debugGeofenceActivityCard;

  @NonNull
  public final DebugGeofenceActivityCardPolygonBinding debugGeofenceActivityCardPolygon;

  @NonNull
  public final DebugGeofenceActivityListBinding debugGeofenceActivityList;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Receives bindings that are already complete, so every nested field is usable as soon as this
   * object exists.
   */
  private DebugGeofenceActivityFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DebugGeofenceActivityCardBinding debugGeofenceActivityCard,
      @NonNull DebugGeofenceActivityCardPolygonBinding debugGeofenceActivityCardPolygon,
      @NonNull DebugGeofenceActivityListBinding debugGeofenceActivityList,
      @NonNull Guideline guideline, @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.debugGeofenceActivityCard = debugGeofenceActivityCard;
    this.debugGeofenceActivityCardPolygon = debugGeofenceActivityCardPolygon;
    this.debugGeofenceActivityList = debugGeofenceActivityList;
    this.guideline = guideline;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceActivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately so that bind
    // receives this layout's own root.
    View root = inflater.inflate(R.layout.debug_geofence_activity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Sections are resolved in order: geofence card, polygon card, list, then guideline and map
    // container. A section is bound as soon as its view is found, so a failure inside a section
    // throws from that section's bind, naming its inner ID, before later sections are looked at.
    missingId: {
      id = R.id.debug_geofence_activity_card;
      View debugGeofenceActivityCard = ViewBindings.findChildViewById(rootView, id);
      if (debugGeofenceActivityCard == null) {
        break missingId;
      }
      // The found view must have a CardView root and every card child ID, or this nested bind
      // throws, and the rest of this method does not run.
      DebugGeofenceActivityCardBinding binding_debugGeofenceActivityCard = DebugGeofenceActivityCardBinding.bind(debugGeofenceActivityCard);

      id = R.id.debug_geofence_activity_card_polygon;
      View debugGeofenceActivityCardPolygon = ViewBindings.findChildViewById(rootView, id);
      if (debugGeofenceActivityCardPolygon == null) {
        break missingId;
      }
      // Same rule for the polygon card: its root must be a CardView holding all six polygon IDs.
      DebugGeofenceActivityCardPolygonBinding binding_debugGeofenceActivityCardPolygon = DebugGeofenceActivityCardPolygonBinding.bind(debugGeofenceActivityCardPolygon);

      id = R.id.debug_geofence_activity_list;
      View debugGeofenceActivityList = ViewBindings.findChildViewById(rootView, id);
      if (debugGeofenceActivityList == null) {
        break missingId;
      }
      // The list section's root must be a ConstraintLayout containing the bottom navigation and
      // recycler view.
      DebugGeofenceActivityListBinding binding_debugGeofenceActivityList = DebugGeofenceActivityListBinding.bind(debugGeofenceActivityList);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a view whose root is not a ConstraintLayout throws
      // ClassCastException only after all five IDs have been found.
      return new DebugGeofenceActivityFragmentBinding((ConstraintLayout) rootView,
          binding_debugGeofenceActivityCard, binding_debugGeofenceActivityCardPolygon,
          binding_debugGeofenceActivityList, guideline, mapContainer);
    }
    // id still holds the last ID searched at this level, so the message names the outer view that
    // was absent, not a section's child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
