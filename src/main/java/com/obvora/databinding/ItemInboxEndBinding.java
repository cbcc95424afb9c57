/*
 * Binds the item_inbox_end layout: a RelativeLayout root with one required TextView. inflate
 * builds the tree from that resource, and bind looks up the text view by ID, returning the binding
 * or throwing a NullPointerException that names the missing ID.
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

public final class ItemInboxEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView textInboxEnd;

  private ItemInboxEndBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull TextView textInboxEnd) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.textInboxEnd = textInboxEnd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInboxEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_inbox_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxEndBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the only lookup, so a wrong root type fails with a
      // ClassCastException before the text view is searched for.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.text_inbox_end;
      TextView textInboxEnd = ViewBindings.findChildViewById(rootView, id);
      if (textInboxEnd == null) {
        break missingId;
      }

      return new ItemInboxEndBinding((RelativeLayout) rootView, mainLayout, textInboxEnd);
    }
    // text_inbox_end is the only ID that id can hold here, so it is the only name this error can
    // carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
