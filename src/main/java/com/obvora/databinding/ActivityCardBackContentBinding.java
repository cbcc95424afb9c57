/*
 * Binds the activity_card_back_content layout: a scroll view, three buttons and a LinearLayout
 * background under a ConstraintLayout root. The inflate overloads inflate the layout and then call
 * bind. bind checks each child id in turn and stops at the first missing one with a
 * NullPointerException naming it, so a returned binding always has every field set.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityCardBackContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView backCardScrollView;

  @NonNull
  public final Button buttonLeft;

  @NonNull
  public final Button buttonMid;

  @NonNull
  public final Button buttonRight;

  @NonNull
  public final LinearLayout mainBackground;

  /**
   * Same object as rootView, held under the root's id name.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  private ActivityCardBackContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView backCardScrollView, @NonNull Button buttonLeft, @NonNull Button buttonMid,
      @NonNull Button buttonRight, @NonNull LinearLayout mainBackground,
      @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.backCardScrollView = backCardScrollView;
    this.buttonLeft = buttonLeft;
    this.buttonMid = buttonMid;
    this.buttonRight = buttonRight;
    this.mainBackground = mainBackground;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBackContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the returned view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBackContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only supplies layout params, and attaching is
    // done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_card_back_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBackContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the error code after this block, with id naming the
    // child that was not found.
    missingId: {
      id = R.id.back_card_scroll_view;
      ScrollView backCardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (backCardScrollView == null) {
        break missingId;
      }

      id = R.id.button_left;
      Button buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_mid;
      Button buttonMid = ViewBindings.findChildViewById(rootView, id);
      if (buttonMid == null) {
        break missingId;
      }

      id = R.id.button_right;
      Button buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.main_background;
      LinearLayout mainBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainBackground == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so a root that is not a ConstraintLayout fails with
      // ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new ActivityCardBackContentBinding((ConstraintLayout) rootView, backCardScrollView,
          buttonLeft, buttonMid, buttonRight, mainBackground, mainLayout);
    }
    // Resolves the failed id to its resource name, e.g. one ending in id/button_mid when the
    // middle button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
