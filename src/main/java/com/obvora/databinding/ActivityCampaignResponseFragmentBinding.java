/*
 * Binds the activity_campaign_response_fragment layout: a CoordinatorLayout root with an app bar
 * holding a toolbar, back button and title, plus the campaign response content. The inflate
 * overloads inflate that layout and end in bind. bind finds each required child by id in a fixed
 * order and passes the content child to ActivityCampaignResponseContentBinding.bind, so building
 * this binding also builds the nested one. The first missing id ends binding with a
 * NullPointerException naming it.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.obvora.R;
import com.obvora.internal.util.view.PulsateRippleImageView;

public final class ActivityCampaignResponseFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding for the included content view; its views, such as recyclerView and progressBar,
   * are reached through this field.
   */
  @NonNull
  public final ActivityCampaignResponseContentBinding activityCampaignResponseContent;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Same object as rootView, exposed under the root's id name.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PulsateRippleImageView toolbarBackButton;

  @NonNull
  public final ConstraintLayout toolbarConstraint;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityCampaignResponseFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActivityCampaignResponseContentBinding activityCampaignResponseContent,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Toolbar toolbar, @NonNull PulsateRippleImageView toolbarBackButton,
      @NonNull ConstraintLayout toolbarConstraint, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.activityCampaignResponseContent = activityCampaignResponseContent;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
    this.toolbarBackButton = toolbarBackButton;
    this.toolbarConstraint = toolbarConstraint;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampaignResponseFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a detached view; the caller is responsible for adding it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignResponseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes the layout params; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_campaign_response_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignResponseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the lookup that failed, which the code after the
    // block reports.
    missingId: {
      id = R.id.activity_campaign_response_content;
      View activityCampaignResponseContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCampaignResponseContent == null) {
        break missingId;
      }
      // The nested bind throws if the content view lacks one of its own children, so the reported
      // name may belong to the content layout rather than this one; it also casts the content view
      // to ConstraintLayout.
      ActivityCampaignResponseContentBinding binding_activityCampaignResponseContent = ActivityCampaignResponseContentBinding.bind(activityCampaignResponseContent);

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than by id lookup; a root of another type throws
      // ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // Lookups run in this order, so when several views are missing only the first in this
      // sequence is named in the error.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_back_button;
      PulsateRippleImageView toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackButton == null) {
        break missingId;
      }

      id = R.id.toolbar_constraint;
      ConstraintLayout toolbarConstraint = ViewBindings.findChildViewById(rootView, id);
      if (toolbarConstraint == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityCampaignResponseFragmentBinding((CoordinatorLayout) rootView,
          binding_activityCampaignResponseContent, appBarLayout, coordinatorLayout, toolbar,
          toolbarBackButton, toolbarConstraint, toolbarTitle);
    }
    // Converts the failed id to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
