/*
 * Gives typed access to the views of the activity_thread_fragment layout, whose root is a
 * CoordinatorLayout, and to two levels of included layouts below it. bind first resolves the
 * included content view and binds it through ActivityThreadContentBinding.bind, which in turn
 * binds the bottom bar. That whole chain is checked before any toolbar view here is looked up.
 * bind then resolves the app bar, the spinner, the three toolbar constraint layouts, the text
 * field and the toolbar views in a fixed order, and builds the instance only when all are present.
 * Beyond the final view references, the instance keeps no state.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.obvora.internal.util.view.NoSelectionSpinner;
import com.obvora.internal.util.view.PulsateRippleImageView;

public final class ActivityThreadFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActivityThreadContentBinding activityThreadContent;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NoSelectionSpinner categorySpinner;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout firstToolbarConstraint;

  @NonNull
  public final EditText otherTxt;

  @NonNull
  public final ConstraintLayout secondToolbarConstraint;

  @NonNull
  public final ConstraintLayout thirdToolbarConstraint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PulsateRippleImageView toolbarBackButton;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityThreadFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActivityThreadContentBinding activityThreadContent,
      @NonNull AppBarLayout appBarLayout, @NonNull NoSelectionSpinner categorySpinner,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ConstraintLayout firstToolbarConstraint, @NonNull EditText otherTxt,
      @NonNull ConstraintLayout secondToolbarConstraint,
      @NonNull ConstraintLayout thirdToolbarConstraint, @NonNull Toolbar toolbar,
      @NonNull PulsateRippleImageView toolbarBackButton, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.activityThreadContent = activityThreadContent;
    this.appBarLayout = appBarLayout;
    this.categorySpinner = categorySpinner;
    this.coordinatorLayout = coordinatorLayout;
    this.firstToolbarConstraint = firstToolbarConstraint;
    this.otherTxt = otherTxt;
    this.secondToolbarConstraint = secondToolbarConstraint;
    this.thirdToolbarConstraint = thirdToolbarConstraint;
    this.toolbar = toolbar;
    this.toolbarBackButton = toolbarBackButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's layout_ attributes, and the view takes default
    // params from whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, with attach set to false. Attaching is done
    // below and throws a NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_thread_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.activity_thread_content;
      View activityThreadContent = ViewBindings.findChildViewById(rootView, id);
      if (activityThreadContent == null) {
        break missingId;
      }
      // This call can fail two levels down. Example: if sendBtn is missing from the bottom bar,
      // the exception comes from ActivityThreadBottomBarBinding.bind, names sendBtn, and is thrown
      // before app_bar_layout here is checked.
      ActivityThreadContentBinding binding_activityThreadContent = ActivityThreadContentBinding.bind(activityThreadContent);

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      NoSelectionSpinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      // The cast is unchecked and comes after the content, app bar and spinner lookups. A root of
      // another type therefore fails with a ClassCastException only when those three are present.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.first_toolbar_constraint;
      ConstraintLayout firstToolbarConstraint = ViewBindings.findChildViewById(rootView, id);
      if (firstToolbarConstraint == null) {
        break missingId;
      }

      id = R.id.other_txt;
      EditText otherTxt = ViewBindings.findChildViewById(rootView, id);
      if (otherTxt == null) {
        break missingId;
      }

      id = R.id.second_toolbar_constraint;
      ConstraintLayout secondToolbarConstraint = ViewBindings.findChildViewById(rootView, id);
      if (secondToolbarConstraint == null) {
        break missingId;
      }

      id = R.id.third_toolbar_constraint;
      ConstraintLayout thirdToolbarConstraint = ViewBindings.findChildViewById(rootView, id);
      if (thirdToolbarConstraint == null) {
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

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups have succeeded, so every constructor argument is
      // non-null.
      return new ActivityThreadFragmentBinding((CoordinatorLayout) rootView,
          binding_activityThreadContent, appBarLayout, categorySpinner,
          coordinatorLayout, firstToolbarConstraint, otherTxt,
          secondToolbarConstraint, thirdToolbarConstraint, toolbar, toolbarBackButton,
          toolbarTitle);
    }
    // Example: if the three toolbar constraint layouts exist but other_txt is missing, the loop of
    // checks stops at other_txt, id equals R.id.other_txt, and the message names that entry. The
    // later toolbar checks never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
