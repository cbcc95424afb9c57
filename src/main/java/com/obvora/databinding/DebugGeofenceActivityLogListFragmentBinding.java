/*
 * Wraps a log list screen: a ConstraintLayout root holding a RecyclerView, three filter buttons
 * for all, error and success logs, and a SwipeRefreshLayout. inflate produces the tree and calls
 * bind, which casts the root and then finds the five children by ID. Either all references are
 * filled or bind throws naming the first missing ID.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceActivityLogListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, so it is identical to rootView and to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout adglfLayout;

  @NonNull
  public final RecyclerView adglfRecyclerView;

  @NonNull
  public final Button btnAllLogs;

  @NonNull
  public final Button btnErrorLogs;

  @NonNull
  public final Button btnSuccessLogs;

  /**
   * Found by ID like the other children; it is not the root of this binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private DebugGeofenceActivityLogListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adglfLayout, @NonNull RecyclerView adglfRecyclerView,
      @NonNull Button btnAllLogs, @NonNull Button btnErrorLogs, @NonNull Button btnSuccessLogs,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.adglfLayout = adglfLayout;
    this.adglfRecyclerView = adglfRecyclerView;
    this.btnAllLogs = btnAllLogs;
    this.btnErrorLogs = btnErrorLogs;
    this.btnSuccessLogs = btnSuccessLogs;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityLogListFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceActivityLogListFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching happens separately, so bind always
    // receives this layout's root.
    View root = inflater.inflate(R.layout.debug_geofence_activity_log_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityLogListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The root is cast before any lookup, so a view whose root is not a ConstraintLayout throws
    // ClassCastException at once, even if every ID is present.
    missingId: {
      ConstraintLayout adglfLayout = (ConstraintLayout) rootView;

      // Lookups run recycler view, all, error, success, then swipe refresh; if, say, both the
      // error button and the swipe refresh layout are missing, only btn_error_logs is named.
      id = R.id.adglf_recycler_view;
      RecyclerView adglfRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adglfRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_all_logs;
      Button btnAllLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnAllLogs == null) {
        break missingId;
      }

      id = R.id.btn_error_logs;
      Button btnErrorLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorLogs == null) {
        break missingId;
      }

      id = R.id.btn_success_logs;
      Button btnSuccessLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnSuccessLogs == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new DebugGeofenceActivityLogListFragmentBinding((ConstraintLayout) rootView,
          adglfLayout, adglfRecyclerView, btnAllLogs, btnErrorLogs, btnSuccessLogs,
          swipeRefreshLayout);
    }
    // Reached only through a break, with id set to the one failed lookup; getResourceName turns it
    // into a name ending in id/ plus the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a missing view stops binding outright instead of leaving
    // a null field for later code to hit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
