/*
 * Wraps the R.layout.activity_card_front_fragment tree in typed fields: a toolbar area with a back
 * arrow and a category label, plus an included content layout bound through
 * ActivityCardFrontContentBinding. inflate builds the tree and passes its root to bind. bind
 * resolves each required id in order and either returns an immutable binding or throws an
 * exception naming the first id it could not find. The nested content binding is built during this
 * same bind call, so both bindings describe one tree.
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

import com.obvora.R;
import com.obvora.internal.util.view.PulsateRippleImageView;

public final class ActivityCardFrontFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Reaches the included list layout; it is built by ActivityCardFrontContentBinding.bind, which
   * throws if that layout has no recyclerView.
   */
  @NonNull
  public final ActivityCardFrontContentBinding activityCardFrontContent;

  @NonNull
  public final TextView categoryTextview;

  @NonNull
  public final PulsateRippleImageView menuBackArrow;

  /**
   * Refers to the same object as rootView, taken by casting the root instead of by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout topActionBar;

  private ActivityCardFrontFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActivityCardFrontContentBinding activityCardFrontContent,
      @NonNull TextView categoryTextview, @NonNull PulsateRippleImageView menuBackArrow,
      @NonNull CoordinatorLayout parentLayout, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout topActionBar) {
    this.rootView = rootView;
    this.activityCardFrontContent = activityCardFrontContent;
    this.categoryTextview = categoryTextview;
    this.menuBackArrow = menuBackArrow;
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardFrontFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without being attached and is then added to parent only on request, so
   * the result is always the inflated layout. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityCardFrontFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_card_front_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardFrontFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup so that the exception can name the failing view. For example,
    // if category_textview is absent, the block breaks before menu_back_arrow is checked, and the
    // message names category_textview.
    missingId: {
      id = R.id.activity_card_front_content;
      View activityCardFrontContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCardFrontContent == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException when the recyclerView is missing, so
      // that failure is reported before any later view here is checked.
      ActivityCardFrontContentBinding binding_activityCardFrontContent = ActivityCardFrontContentBinding.bind(activityCardFrontContent);

      id = R.id.category_textview;
      TextView categoryTextview = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextview == null) {
        break missingId;
      }

      id = R.id.menu_back_arrow;
      PulsateRippleImageView menuBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuBackArrow == null) {
        break missingId;
      }

      // Casting the root needs no id check, but it throws ClassCastException when the root is not
      // a CoordinatorLayout.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_action_bar;
      ConstraintLayout topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      return new ActivityCardFrontFragmentBinding((CoordinatorLayout) rootView,
          binding_activityCardFrontContent, categoryTextview, menuBackArrow, parentLayout, toolbar,
          topActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
