/*
 * Wraps a list section whose ConstraintLayout root holds a bottom navigation bar and a
 * RecyclerView. inflate builds the view and passes its root to bind, which checks the two children
 * by ID and treats the root itself as the constraint layout. The result has every field non-null,
 * or bind throws naming the missing ID.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvora.R;

public final class DebugGeofenceActivityListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView adglBottomNavigation;

  /**
   * Taken from the root itself, so it is the same object as rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout adglConstraint;

  @NonNull
  public final RecyclerView adglRecyclerView;

  private DebugGeofenceActivityListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView adglBottomNavigation,
      @NonNull ConstraintLayout adglConstraint, @NonNull RecyclerView adglRecyclerView) {
    this.rootView = rootView;
    this.adglBottomNavigation = adglBottomNavigation;
    this.adglConstraint = adglConstraint;
    this.adglRecyclerView = adglRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind gets this layout's root and not the parent.
    View root = inflater.inflate(R.layout.debug_geofence_activity_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checked in a fixed order, bottom navigation first, then recycler view; the first absent one
    // ends the block and is the only ID reported.
    missingId: {
      id = R.id.adgl_bottom_navigation;
      BottomNavigationView adglBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (adglBottomNavigation == null) {
        break missingId;
      }

      // Cast between the two lookups, so a non-ConstraintLayout root throws ClassCastException
      // only when the bottom navigation has been found; if it is absent, the missing-ID exception
      // comes first.
      ConstraintLayout adglConstraint = (ConstraintLayout) rootView;

      id = R.id.adgl_recycler_view;
      RecyclerView adglRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adglRecyclerView == null) {
        break missingId;
      }

      return new DebugGeofenceActivityListBinding((ConstraintLayout) rootView,
          adglBottomNavigation, adglConstraint, adglRecyclerView);
    }
    // Builds the message from the full resource name of whichever of the two IDs was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
