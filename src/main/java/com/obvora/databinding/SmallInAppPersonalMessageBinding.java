/*
 * Binds the small_in_app_personal_message layout: a CardView root that holds a ConstraintLayout,
 * an ImageView and three TextViews. Both inflate overloads create the tree and delegate to bind.
 * bind finds the five children one by one and stops at the first that is missing, throwing a
 * NullPointerException that names it. A returned binding therefore has every field set, and
 * getRoot gives back the CardView.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class SmallInAppPersonalMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentParent;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textAdminAvatar;

  @NonNull
  public final TextView textAdminTitle;

  @NonNull
  public final TextView textMessage;

  private SmallInAppPersonalMessageBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout contentParent, @NonNull ImageView imageAvatar,
      @NonNull TextView textAdminAvatar, @NonNull TextView textAdminTitle,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.contentParent = contentParent;
    this.imageAvatar = imageAvatar;
    this.textAdminAvatar = textAdminAvatar;
    this.textAdminTitle = textAdminTitle;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallInAppPersonalMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallInAppPersonalMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params of the
    // parent's type without adding the view. The addView call below requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.small_in_app_personal_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallInAppPersonalMessageBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in field order, and each null exits the block with id set to that view.
    // For example, if content_parent and image_avatar are found but text_admin_avatar is not, the
    // exit comes at the third check. text_admin_title and text_message are then never searched,
    // and the error names text_admin_avatar.
    missingId: {
      id = R.id.content_parent;
      ConstraintLayout contentParent = ViewBindings.findChildViewById(rootView, id);
      if (contentParent == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_admin_avatar;
      TextView textAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAdminAvatar == null) {
        break missingId;
      }

      id = R.id.text_admin_title;
      TextView textAdminTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdminTitle == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // The cast requires a CardView root. A layout with another root type throws
      // ClassCastException even when all five children were found.
      return new SmallInAppPersonalMessageBinding((CardView) rootView, contentParent, imageAvatar,
          textAdminAvatar, textAdminTitle, textMessage);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name, so the message
    // points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
