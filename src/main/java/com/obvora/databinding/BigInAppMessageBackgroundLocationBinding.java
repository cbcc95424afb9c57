/*
 * Binds the big_in_app_message_background_location layout, made of a title, body text, an image, a
 * card and two buttons inside a ConstraintLayout root. inflate builds the views and passes the
 * root to bind, which looks up seven children by id in a fixed order and stops at the first one
 * missing, so a binding is only ever built with every view present. The root is kept both as
 * rootView and as mainLayout. Callers reach the views through the public final fields and add
 * getRoot to the screen.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class BigInAppMessageBackgroundLocationBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final TextView body;
   @NonNull
   public final Button btnNotNow;
   @NonNull
   public final Button btnOptIn;
   @NonNull
   public final CardView cardView;
   @NonNull
   public final ConstraintLayout contentParent;
   @NonNull
   public final AppCompatImageView image;
   /**
    * Not found by id: this is the root cast to ConstraintLayout, the same object getRoot returns.
    */
   @NonNull
   public final ConstraintLayout mainLayout;
   @NonNull
   public final TextView title;

   public static BigInAppMessageBackgroundLocationBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static BigInAppMessageBackgroundLocationBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
      // Inflating with the parent but attachToRoot false gives the root the parent's layout params
      // without adding it; attachToParent true adds it after, so a null parent is only allowed
      // with false.
      View root = inflater.inflate(R.layout.big_in_app_message_background_location, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BigInAppMessageBackgroundLocationBinding bind(@NonNull final View rootView) {
      // id of the view currently looked up, reported if it is missing
      int id = R.id.body;
      // Each lookup is nested in the previous success, so a lookup runs only when all earlier
      // views were found.
      TextView body = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (body != null) {
         id = R.id.btn_not_now;
         Button btnNotNow = (Button)ViewBindings.findChildViewById(rootView, id);
         if (btnNotNow != null) {
            id = R.id.btn_opt_in;
            Button btnOptIn = (Button)ViewBindings.findChildViewById(rootView, id);
            if (btnOptIn != null) {
               id = R.id.card_view;
               CardView cardView = (CardView)ViewBindings.findChildViewById(rootView, id);
               if (cardView != null) {
                  id = R.id.content_parent;
                  ConstraintLayout contentParent = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
                  if (contentParent != null) {
                     id = R.id.image;
                     AppCompatImageView image = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                     if (image != null) {
                        // The root cast sits between the lookups but does not touch id, so a
                        // missing title is still reported as title.
                        ConstraintLayout mainLayout = (ConstraintLayout)rootView;
                        id = R.id.title;
                        TextView title = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                           return new BigInAppMessageBackgroundLocationBinding((ConstraintLayout)rootView, body, btnNotNow, btnOptIn, cardView, contentParent, image, mainLayout, title);
                        }
                     }
                  }
               }
            }
         }
      }

      // Holds whichever id failed; for example, with body and btn_not_now found but btn_opt_in
      // absent, id is R.id.btn_opt_in, the remaining four views are never searched, and the
      // message names btn_opt_in.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private BigInAppMessageBackgroundLocationBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView body, @NonNull final Button btnNotNow, @NonNull final Button btnOptIn, @NonNull final CardView cardView, @NonNull final ConstraintLayout contentParent, @NonNull final AppCompatImageView image, @NonNull final ConstraintLayout mainLayout, @NonNull final TextView title) {
      this.rootView = rootView;
      this.body = body;
      this.btnNotNow = btnNotNow;
      this.btnOptIn = btnOptIn;
      this.cardView = cardView;
      this.contentParent = contentParent;
      this.image = image;
      this.mainLayout = mainLayout;
      this.title = title;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
