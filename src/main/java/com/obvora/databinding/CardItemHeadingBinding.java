/*
 * Binds the card_item_heading layout: a root RelativeLayout and one required TextView inside it.
 * inflate builds the tree and delegates to bind, which finds the text view by id or throws a
 * NullPointerException naming the missing id. The root, cast instead of looked up, is stored as
 * both rootView and mainLayout, so getRoot() and mainLayout are one object.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class CardItemHeadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemTextHeading;

  @NonNull
  public final RelativeLayout mainLayout;

  private CardItemHeadingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemTextHeading, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemTextHeading = itemTextHeading;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the layout's root. parent only lends layout
    // parameters unless attachToParent asks for addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.card_item_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemHeadingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_text_heading;
      TextView itemTextHeading = ViewBindings.findChildViewById(rootView, id);
      if (itemTextHeading == null) {
        break missingId;
      }

      // Cast rather than found by id, since child lookup never returns the root itself. A root
      // that is not a RelativeLayout throws ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemHeadingBinding((RelativeLayout) rootView, itemTextHeading, mainLayout);
    }
    // With item_text_heading absent, id still holds R.id.item_text_heading, so the message ends in
    // :id/item_text_heading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
