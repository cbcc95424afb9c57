/*
 * Binds the R.layout.activity_inbox_content tree: a RelativeLayout root holding a swipe-to-refresh
 * list, a progress bar, a card and arrow for new cards, and an included empty-state layout.
 * inflate builds the tree and passes its root to bind. bind wraps the included view in
 * ActivityInboxEmptyBinding and then looks up the other ids in a fixed order. It returns an
 * immutable binding or throws an exception naming the first missing id.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityInboxContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the included view by ActivityInboxEmptyBinding.bind, which
   * requires seven children inside that layout.
   */
  @NonNull
  public final ActivityInboxEmptyBinding activityInboxEmpty;

  @NonNull
  public final ImageView aicImageArrowUp;

  /**
   * Points to the same RelativeLayout as rootView, because bind casts the root instead of
   * searching for it by id.
   */
  @NonNull
  public final RelativeLayout aicLayout;

  @NonNull
  public final CardView aicNewCardView;

  @NonNull
  public final ProgressBar aicProgressBar;

  @NonNull
  public final RecyclerView aicRecyclerView;

  @NonNull
  public final SwipeRefreshLayout aicSwipeRefreshLayout;

  @NonNull
  public final TextView aicTextNewCards;

  private ActivityInboxContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ActivityInboxEmptyBinding activityInboxEmpty,
      @NonNull ImageView aicImageArrowUp, @NonNull RelativeLayout aicLayout,
      @NonNull CardView aicNewCardView, @NonNull ProgressBar aicProgressBar,
      @NonNull RecyclerView aicRecyclerView, @NonNull SwipeRefreshLayout aicSwipeRefreshLayout,
      @NonNull TextView aicTextNewCards) {
    this.rootView = rootView;
    this.activityInboxEmpty = activityInboxEmpty;
    this.aicImageArrowUp = aicImageArrowUp;
    this.aicLayout = aicLayout;
    this.aicNewCardView = aicNewCardView;
    this.aicProgressBar = aicProgressBar;
    this.aicRecyclerView = aicRecyclerView;
    this.aicSwipeRefreshLayout = aicSwipeRefreshLayout;
    this.aicTextNewCards = aicTextNewCards;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that it, and not parent, is returned; it is added by hand
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_inbox_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is assigned before its lookup, so the exception names the first view that was
    // missing. For example, if aic_progressBar is absent, the block breaks there and
    // aic_recycler_view is never checked.
    missingId: {
      id = R.id.activity_inbox_empty;
      View activityInboxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (activityInboxEmpty == null) {
        break missingId;
      }
      // A failure inside the nested bind throws its own NullPointerException, naming an id from
      // the empty-state layout before any later view here is checked.
      ActivityInboxEmptyBinding binding_activityInboxEmpty = ActivityInboxEmptyBinding.bind(activityInboxEmpty);

      id = R.id.aic_image_arrow_up;
      ImageView aicImageArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (aicImageArrowUp == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view; a root of any other type throws
      // ClassCastException here.
      RelativeLayout aicLayout = (RelativeLayout) rootView;

      id = R.id.aic_new_card_view;
      CardView aicNewCardView = ViewBindings.findChildViewById(rootView, id);
      if (aicNewCardView == null) {
        break missingId;
      }

      id = R.id.aic_progressBar;
      ProgressBar aicProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aicProgressBar == null) {
        break missingId;
      }

      id = R.id.aic_recycler_view;
      RecyclerView aicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (aicRecyclerView == null) {
        break missingId;
      }

      id = R.id.aic_swipe_refresh_layout;
      SwipeRefreshLayout aicSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (aicSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.aic_text_new_cards;
      TextView aicTextNewCards = ViewBindings.findChildViewById(rootView, id);
      if (aicTextNewCards == null) {
        break missingId;
      }

      return new ActivityInboxContentBinding((RelativeLayout) rootView, binding_activityInboxEmpty,
          aicImageArrowUp, aicLayout, aicNewCardView, aicProgressBar, aicRecyclerView,
          aicSwipeRefreshLayout, aicTextNewCards);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
