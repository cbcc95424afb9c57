/*
 * Wraps the view tree inflated from R.layout.activity_card_back_fragment in one object that has a
 * typed field for each required view, so callers reach those views without repeated lookups. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up each view by id
 * and wraps the included content view in ActivityCardBackContentBinding. It then either builds the
 * instance through the private constructor or throws an exception naming the first missing id.
 * Every field is final and set once, so a binding always describes the one tree it was bound from.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityCardBackFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding rather than a plain view, so the children of the included content
   * layout are reached through this object's fields.
   */
  @NonNull
  public final ActivityCardBackContentBinding activityCardBackContent;

  @NonNull
  public final ImageView imageAdminAvatar;

  @NonNull
  public final PulsateRippleImageView menuBackArrow;

  @NonNull
  public final PulsateRippleImageView menuImageReply;

  /**
   * Refers to the same CoordinatorLayout object as rootView, because bind casts the root instead
   * of searching for a child with this id.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final TextView textAdminAvatar;

  @NonNull
  public final TextView textPersonalMessage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout topActionBar;

  private ActivityCardBackFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActivityCardBackContentBinding activityCardBackContent,
      @NonNull ImageView imageAdminAvatar, @NonNull PulsateRippleImageView menuBackArrow,
      @NonNull PulsateRippleImageView menuImageReply, @NonNull CoordinatorLayout parentLayout,
      @NonNull TextView textAdminAvatar, @NonNull TextView textPersonalMessage,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout topActionBar) {
    this.rootView = rootView;
    this.activityCardBackContent = activityCardBackContent;
    this.imageAdminAvatar = imageAdminAvatar;
    this.menuBackArrow = menuBackArrow;
    this.menuImageReply = menuImageReply;
    this.parentLayout = parentLayout;
    this.textAdminAvatar = textAdminAvatar;
    this.textPersonalMessage = textPersonalMessage;
    this.toolbar = toolbar;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and then added by hand, so the returned
   * root is the inflated view itself and never parent. Passing parent still lets the inflater
   * build layout params for the root. When attachToParent is true, parent must be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static ActivityCardBackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_card_back_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBackFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the view that was
    // missing. Lookups run in a fixed order and stop at the first failure.
    missingId: {
      id = R.id.activity_card_back_content;
      View activityCardBackContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCardBackContent == null) {
        break missingId;
      }
      // The included view is wrapped at once in its own binding, which resolves that layout's
      // children starting from the view found here.
      ActivityCardBackContentBinding binding_activityCardBackContent = ActivityCardBackContentBinding.bind(activityCardBackContent);

      id = R.id.image_admin_avatar;
      ImageView imageAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAdminAvatar == null) {
        break missingId;
      }

      id = R.id.menu_back_arrow;
      PulsateRippleImageView menuBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuBackArrow == null) {
        break missingId;
      }

      id = R.id.menu_image_reply;
      PulsateRippleImageView menuImageReply = ViewBindings.findChildViewById(rootView, id);
      if (menuImageReply == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so no null check is needed; a root that is not a
      // CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.text_admin_avatar;
      TextView textAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAdminAvatar == null) {
        break missingId;
      }

      id = R.id.text_personal_message;
      TextView textPersonalMessage = ViewBindings.findChildViewById(rootView, id);
      if (textPersonalMessage == null) {
        break missingId;
      }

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

      return new ActivityCardBackFragmentBinding((CoordinatorLayout) rootView,
          binding_activityCardBackContent, imageAdminAvatar, menuBackArrow, menuImageReply,
          parentLayout, textAdminAvatar, textPersonalMessage, toolbar, topActionBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // menu_back_arrow gives a message that ends in id/menu_back_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
