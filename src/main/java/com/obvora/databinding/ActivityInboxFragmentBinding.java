/*
 * Gives typed access to the views of the activity_inbox_fragment layout, whose root is a
 * CoordinatorLayout. Both inflate methods end in bind, and bind can also take a root that was
 * inflated elsewhere. bind resolves each required view by id in a fixed order and binds the
 * included content layout through ActivityInboxContentBinding.bind. It calls the private
 * constructor only after every lookup has succeeded, so every field of a returned instance is
 * non-null. The instance holds no other state: all fields are final and set once.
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
import com.obvora.internal.util.view.PulsateFloatingActionButton;
import com.obvora.internal.util.view.PulsateRippleImageView;

public final class ActivityInboxFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActivityInboxContentBinding activityInboxContent;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final PulsateFloatingActionButton createThreadButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PulsateRippleImageView toolbarBackButton;

  @NonNull
  public final ConstraintLayout toolbarConstraint;

  @NonNull
  public final PulsateRippleImageView toolbarRightButton;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityInboxFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActivityInboxContentBinding activityInboxContent,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull PulsateFloatingActionButton createThreadButton, @NonNull Toolbar toolbar,
      @NonNull PulsateRippleImageView toolbarBackButton,
      @NonNull ConstraintLayout toolbarConstraint,
      @NonNull PulsateRippleImageView toolbarRightButton, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.activityInboxContent = activityInboxContent;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.createThreadButton = createThreadButton;
    this.toolbar = toolbar;
    this.toolbarBackButton = toolbarBackButton;
    this.toolbarConstraint = toolbarConstraint;
    this.toolbarRightButton = toolbarRightButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for, so the root's
    // layout_ attributes in the XML are dropped. The view gets default params when the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. The inflater still builds layout params for
    // that parent type, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_inbox_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException, so
      // callers that pass true must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.activity_inbox_content;
      // The include is found by its own id. ActivityInboxContentBinding.bind then checks that
      // layout's children, and a failure there throws from that nested call and names the nested
      // id, not one from this layout.
      View activityInboxContent = ViewBindings.findChildViewById(rootView, id);
      if (activityInboxContent == null) {
        break missingId;
      }
      ActivityInboxContentBinding binding_activityInboxContent = ActivityInboxContentBinding.bind(activityInboxContent);

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a CoordinatorLayout ends in a
      // ClassCastException rather than the missing-view exception.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.create_thread_button;
      PulsateFloatingActionButton createThreadButton = ViewBindings.findChildViewById(rootView, id);
      if (createThreadButton == null) {
        break missingId;
      }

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

      id = R.id.toolbar_right_button;
      PulsateRippleImageView toolbarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed, so none of the constructor's @NonNull
      // arguments is null.
      return new ActivityInboxFragmentBinding((CoordinatorLayout) rootView,
          binding_activityInboxContent, appBarLayout, coordinatorLayout, createThreadButton,
          toolbar, toolbarBackButton, toolbarConstraint, toolbarRightButton, toolbarTitle);
    }
    // id still holds the last value assigned before the break, so the first missing view in lookup
    // order is the one reported. Example: if only toolbar is absent, the content, app bar and
    // create button checks pass, id is R.id.toolbar, and the message ends with that resource's
    // name in package:id/toolbar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
