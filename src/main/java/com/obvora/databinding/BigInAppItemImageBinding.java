/*
 * Wraps the big_in_app_item_image layout: inflate turns the layout into views and hands the root
 * to bind, which finds three image views below the root by id and keeps them with the root in
 * final fields. bind can also be called alone on a view inflated elsewhere, as long as it has the
 * same children. The root itself is not looked up; it is cast and stored twice, as rootView and as
 * layoutImage.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class BigInAppItemImageBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final ImageView itemImage;
   @NonNull
   public final ImageView itemImageBackground;
   @NonNull
   public final ImageView itemImageProgress;
   /**
    * Same object as rootView, not a child found by id.
    */
   @NonNull
   public final ConstraintLayout layoutImage;

   public static BigInAppItemImageBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static BigInAppItemImageBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
      // The parent only supplies layout params here because attachToRoot is false; adding is left
      // to attachToParent, which needs a non-null parent or addView throws.
      View root = inflater.inflate(R.layout.big_in_app_item_image, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BigInAppItemImageBinding bind(@NonNull final View rootView) {
      // id of the view currently looked up, reported if it is missing
      int id = R.id.item_image;
      // findChildViewById searches the views below rootView, so the root's own id is never matched
      // by these lookups.
      ImageView itemImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (itemImage != null) {
         id = R.id.item_image_background;
         ImageView itemImageBackground = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (itemImageBackground != null) {
            id = R.id.item_image_progress;
            ImageView itemImageProgress = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (itemImageProgress != null) {
               // Cast, not looked up: a root that is not a ConstraintLayout throws
               // ClassCastException instead of the missing-view error.
               ConstraintLayout layoutImage = (ConstraintLayout)rootView;
               return new BigInAppItemImageBinding((ConstraintLayout)rootView, itemImage, itemImageBackground, itemImageProgress, layoutImage);
            }
         }
      }

      // Reached when any lookup returns null; for example, if item_image is found but
      // item_image_background is not, id still holds R.id.item_image_background and the message
      // names that resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private BigInAppItemImageBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView itemImage, @NonNull final ImageView itemImageBackground, @NonNull final ImageView itemImageProgress, @NonNull final ConstraintLayout layoutImage) {
      this.rootView = rootView;
      this.itemImage = itemImage;
      this.itemImageBackground = itemImageBackground;
      this.itemImageProgress = itemImageProgress;
      this.layoutImage = layoutImage;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
