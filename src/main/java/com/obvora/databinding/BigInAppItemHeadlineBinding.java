/*
 * Binds the big_in_app_item_headline layout: bind requires a header TextView under a
 * ConstraintLayout root, exposes that root as mainLayout, and throws a NullPointerException naming
 * item_text_header when the header is absent.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class BigInAppItemHeadlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTextHeader;

  @NonNull
  public final ConstraintLayout mainLayout;

  private BigInAppItemHeadlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemTextHeader, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.itemTextHeader = itemTextHeader;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigInAppItemHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigInAppItemHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done below, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.big_in_app_item_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigInAppItemHeadlineBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so the code after the labeled block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.item_text_header;
      TextView itemTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemTextHeader == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a ConstraintLayout fails with a
      // ClassCastException once the header has been found.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new BigInAppItemHeadlineBinding((ConstraintLayout) rootView, itemTextHeader,
          mainLayout);
    }
    // Only one id is checked in this layout, so when this runs, id is always
    // R.id.item_text_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
