/*
 * Binds the card_item_image layout: a RelativeLayout root holding a required ImageView and
 * ProgressBar. The inflate overloads build the tree and call bind, which looks up the image first
 * and then the progress bar. bind stops at the first one missing and throws a NullPointerException
 * naming it. The root is cast, not looked up, and is stored as both rootView and mainLayout.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class CardItemImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final RelativeLayout mainLayout;

  private CardItemImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemImage,
      @NonNull ProgressBar itemProgress, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemProgress = itemProgress;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own root. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.card_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemImageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // Runs only after item_image was found. If both views are missing, the error names
      // item_image, because the first break wins.
      id = R.id.item_progress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      // The root is cast because child lookup never returns it. A root of another class throws
      // ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemImageBinding((RelativeLayout) rootView, itemImage, itemProgress,
          mainLayout);
    }
    // If item_image is found but item_progress is not, id is R.id.item_progress and the message
    // ends in :id/item_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
