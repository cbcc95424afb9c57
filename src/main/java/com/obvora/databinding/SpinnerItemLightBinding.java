/*
 * Wraps the spinner_item_light layout, whose root is a lone TextView. The binding exposes only
 * that root through getRoot and has no other fields, so bind does no child lookups.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvora.R;

public final class SpinnerItemLightBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerItemLightBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build fitting layout params, since attachToRoot is false. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.spinner_item_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemLightBinding bind(@NonNull View rootView) {
    // This check turns a null root into a NullPointerException with the message "rootView". A root
    // of any type other than TextView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SpinnerItemLightBinding((TextView) rootView);
  }
}
