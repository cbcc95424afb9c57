/*
 * Wraps the beacon log list layout in typed, final handles to its list, pull-to-refresh container
 * and three filter buttons. Both inflate overloads end in bind, which looks up each required child
 * by id and only then calls the private constructor, so every field of a built binding is
 * non-null. The lookups run in field order and stop at the first id that is not found. The root
 * must be a ConstraintLayout, since bind casts it.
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

/**
 * Handles to debug_beacon_activity_log_list_fragment: the beacon log list and its three filter
 * buttons.
 */
public final class DebugBeaconActivityLogListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same id that DebugBeaconActivityFragmentBinding reads; lookups are scoped to this root, so the
   * two layouts do not clash.
   */
  @NonNull
  public final RecyclerView adbfRecyclerView;

  @NonNull
  public final SwipeRefreshLayout adbfSwipeRefresh;

  @NonNull
  public final Button btnAllLogs;

  @NonNull
  public final Button btnErrorLogs;

  @NonNull
  public final Button btnSuccessLogs;

  private DebugBeaconActivityLogListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView adbfRecyclerView, @NonNull SwipeRefreshLayout adbfSwipeRefresh,
      @NonNull Button btnAllLogs, @NonNull Button btnErrorLogs, @NonNull Button btnSuccessLogs) {
    this.rootView = rootView;
    this.adbfRecyclerView = adbfRecyclerView;
    this.adbfSwipeRefresh = adbfSwipeRefresh;
    this.btnAllLogs = btnAllLogs;
    this.btnErrorLogs = btnErrorLogs;
    this.btnSuccessLogs = btnSuccessLogs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugBeaconActivityLogListFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given layout params by a parent while
    // inflating.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params while inflating. With attachToParent true the view is
   * added by hand afterwards, so parent must then be non-null.
   */
  @NonNull
  public static DebugBeaconActivityLogListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_beacon_activity_log_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugBeaconActivityLogListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.adbf_recycler_view;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches; the check below turns that null into a jump to the error.
      RecyclerView adbfRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adbfRecyclerView == null) {
        break missingId;
      }

      id = R.id.adbf_swipe_refresh;
      SwipeRefreshLayout adbfSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (adbfSwipeRefresh == null) {
        break missingId;
      }

      // If btn_all_logs and btn_success_logs are both absent, the search stops here and the error
      // names only btn_all_logs.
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

      // Reached only when all five lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DebugBeaconActivityLogListFragmentBinding((ConstraintLayout) rootView,
          adbfRecyclerView, adbfSwipeRefresh, btnAllLogs, btnErrorLogs, btnSuccessLogs);
    }
    // id still holds the failed lookup's value, which getResourceName turns into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
