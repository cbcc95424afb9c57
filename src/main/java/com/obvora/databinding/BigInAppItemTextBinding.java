/*
 * Binds the big_in_app_item_text layout: inflate builds the views and bind requires the one
 * TextView with id item_text, storing it with the root, which is also exposed as mainLayout.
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

public final class BigInAppItemTextBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final TextView itemText;
   /**
    * Same ConstraintLayout as rootView, taken by casting the root.
    */
   @NonNull
   public final ConstraintLayout mainLayout;

   public static BigInAppItemTextBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static BigInAppItemTextBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
      // attachToRoot is false so the parent only supplies layout params; the view is added
      // afterwards only when attachToParent is true, which then needs a non-null parent.
      View root = inflater.inflate(R.layout.big_in_app_item_text, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BigInAppItemTextBinding bind(@NonNull final View rootView) {
      int id = R.id.item_text;
      TextView itemText = (TextView)ViewBindings.findChildViewById(rootView, id);
      // With a single required view the check is one branch; getResourceName gives the full name
      // in the form package:id/item_text, so the message shows which layout part is absent.
      if (itemText == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         // A root of any other type throws ClassCastException here, since the root is cast rather
         // than checked.
         ConstraintLayout mainLayout = (ConstraintLayout)rootView;
         return new BigInAppItemTextBinding((ConstraintLayout)rootView, itemText, mainLayout);
      }
   }

   private BigInAppItemTextBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView itemText, @NonNull final ConstraintLayout mainLayout) {
      this.rootView = rootView;
      this.itemText = itemText;
      this.mainLayout = mainLayout;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
