/*
 * Binds the card_item_text layout: one required TextView under a RelativeLayout root. The inflate
 * overloads inflate the layout and hand its root to bind, which looks the text view up by id. If
 * the view is absent, bind throws a NullPointerException naming that id. The root is cast rather
 * than looked up and serves as both rootView and mainLayout.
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

public final class CardItemTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final RelativeLayout mainLayout;

  private CardItemTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemText,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemText = itemText;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the layout's own root. When attachToParent is true, parent
    // must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.card_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemTextBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by cast. A root that
      // is not a RelativeLayout throws ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemTextBinding((RelativeLayout) rootView, itemText, mainLayout);
    }
    // Here id can only be R.id.item_text, so the message ends in :id/item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
