/*
 * Binds the card_item_table layout, whose only bound view is its LinearLayout root. With no child
 * ids to resolve, bind just checks the root for null and casts it, and the same object becomes
 * both rootView and tableLayout.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvora.R;

public final class CardItemTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tableLayout;

  private CardItemTableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tableLayout) {
    this.rootView = rootView;
    this.tableLayout = tableLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root stays the layout's root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.card_item_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemTableBinding bind(@NonNull View rootView) {
    // Needed because a cast lets null through, so a null root would otherwise end up stored in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout tableLayout = (LinearLayout) rootView;

    return new CardItemTableBinding((LinearLayout) rootView, tableLayout);
  }
}
