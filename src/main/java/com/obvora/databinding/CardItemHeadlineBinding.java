/*
 * Binds the card_item_headline layout, which holds one required TextView under a RelativeLayout
 * root. Both inflate overloads funnel into bind, which resolves the text view by id and, if it is
 * missing, throws a NullPointerException carrying the id's resource name. The root is cast, not
 * looked up, and fills both rootView and mainLayout.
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

public final class CardItemHeadlineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemTextHeader;

  @NonNull
  public final RelativeLayout mainLayout;

  private CardItemHeadlineBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemTextHeader, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemTextHeader = itemTextHeader;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own root for bind. The separate
    // addView call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_item_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemHeadlineBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_text_header;
      TextView itemTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemTextHeader == null) {
        break missingId;
      }

      // findChildViewById skips the root, so the root is cast instead. This fails with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemHeadlineBinding((RelativeLayout) rootView, itemTextHeader, mainLayout);
    }
    // id is R.id.item_text_header here, the only lookup, so the message ends in
    // :id/item_text_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
