/*
 * Binds the debug_logs_activity screen: an app bar with a toolbar, a title text, a back-arrow
 * image, a tab strip and a ViewPager2. The inflate overloads create the layout and pass it to
 * bind. bind checks seven required child ids in order and assigns the root to coordinator. A
 * missing id throws before any instance exists, so every field of a returned binding is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obvora.R;
import com.obvora.internal.util.view.PulsateRippleImageView;

public final class DebugLogsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds the root ConstraintLayout itself, not a child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  /**
   * A project-specific image view type. Its lookup result is assigned without a type check in
   * bind, so a view of another class under this id throws a ClassCastException there.
   */
  @NonNull
  public final PulsateRippleImageView menuBackArrow;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private DebugLogsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout coordinator,
      @NonNull PulsateRippleImageView menuBackArrow, @NonNull TabLayout tabLayout,
      @NonNull TextView textView, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout toolbarLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.coordinator = coordinator;
    this.menuBackArrow = menuBackArrow;
    this.tabLayout = tabLayout;
    this.textView = textView;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugLogsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugLogsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflater can take layout params from parent without adding the
    // view. The add below runs only when asked for, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.debug_logs_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated screen as long as its root is a ConstraintLayout containing all
   * seven child ids below.
   */
  @NonNull
  public static DebugLogsActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Cast after the appbar lookup, so a root of the wrong type fails only once appbar has been
      // found.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.menu_back_arrow;
      PulsateRippleImageView menuBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuBackArrow == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DebugLogsActivityBinding((ConstraintLayout) rootView, appbar, coordinator,
          menuBackArrow, tabLayout, textView, toolbar, toolbarLayout, viewPager);
    }
    // id holds the first lookup that returned null, so the message names that one view even if
    // later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
