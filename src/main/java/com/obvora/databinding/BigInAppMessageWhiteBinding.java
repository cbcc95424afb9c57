/*
 * Binds the big_in_app_message_white layout, a LinearLayout root holding a scroll view, a card
 * with a frame, an admin header, a close image and three buttons inside a ConstraintLayout.
 * inflate builds the views from the layout and passes the root to bind. bind casts the root first,
 * then runs twelve lookups in a fixed order and throws for the first id that is missing, so a
 * binding only exists when all twelve children are present. Unlike the other layouts, mainLayout
 * here is a child found by its own id, while the root is exposed as backgroundLayout. The public
 * final fields give callers direct access to each view for wiring listeners or content.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class BigInAppMessageWhiteBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   /**
    * The root itself, cast to LinearLayout, not a child looked up by id.
    */
   @NonNull
   public final LinearLayout backgroundLayout;
   /**
    * The three buttons are all required, so a layout variant without a middle button cannot be
    * bound by this class.
    */
   @NonNull
   public final Button buttonInappLeft;
   @NonNull
   public final Button buttonInappMid;
   @NonNull
   public final Button buttonInappRight;
   @NonNull
   public final ConstraintLayout buttonParent;
   @NonNull
   public final CardView cardView;
   @NonNull
   public final FrameLayout cardViewFrame;
   @NonNull
   public final LinearLayout cardViewFrameLayout;
   @NonNull
   public final LinearLayout contentAdminHeader;
   @NonNull
   public final ImageView imageClose;
   /**
    * Unlike the other bindings, this is a child looked up by the id main_layout, not the root.
    */
   @NonNull
   public final LinearLayout mainLayout;
   @NonNull
   public final ScrollView scrollView;
   @NonNull
   public final LinearLayout scrollViewChild;

   public static BigInAppMessageWhiteBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   @NonNull
   public static BigInAppMessageWhiteBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
      // The parent only lends layout params because attachToRoot is false; when attachToParent is
      // true the root is added next, which needs a non-null parent.
      View root = inflater.inflate(R.layout.big_in_app_message_white, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static BigInAppMessageWhiteBinding bind(@NonNull final View rootView) {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // even if every child exists.
      LinearLayout backgroundLayout = (LinearLayout)rootView;
      // id of the view currently looked up, reported if it is missing
      int id = R.id.button_inapp_left;
      // findChildViewById searches below rootView, so none of these ids can match the root; each
      // lookup runs only if all earlier ones succeeded.
      Button buttonInappLeft = (Button)ViewBindings.findChildViewById(rootView, id);
      if (buttonInappLeft != null) {
         id = R.id.button_inapp_mid;
         Button buttonInappMid = (Button)ViewBindings.findChildViewById(rootView, id);
         if (buttonInappMid != null) {
            id = R.id.button_inapp_right;
            Button buttonInappRight = (Button)ViewBindings.findChildViewById(rootView, id);
            if (buttonInappRight != null) {
               id = R.id.button_parent;
               ConstraintLayout buttonParent = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
               if (buttonParent != null) {
                  id = R.id.card_view;
                  CardView cardView = (CardView)ViewBindings.findChildViewById(rootView, id);
                  if (cardView != null) {
                     id = R.id.card_view_frame;
                     FrameLayout cardViewFrame = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                     if (cardViewFrame != null) {
                        id = R.id.card_view_frame_layout;
                        LinearLayout cardViewFrameLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                        if (cardViewFrameLayout != null) {
                           id = R.id.content_admin_header;
                           LinearLayout contentAdminHeader = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                           if (contentAdminHeader != null) {
                              id = R.id.image_close;
                              ImageView imageClose = (ImageView)ViewBindings.findChildViewById(rootView, id);
                              if (imageClose != null) {
                                 // main_layout has to be a child id; the root's id would not be
                                 // found here, since the search starts below the root.
                                 id = R.id.main_layout;
                                 LinearLayout mainLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                 if (mainLayout != null) {
                                    id = R.id.scroll_view;
                                    ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(rootView, id);
                                    if (scrollView != null) {
                                       id = R.id.scroll_view_child;
                                       LinearLayout scrollViewChild = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                       if (scrollViewChild != null) {
                                          // The root is passed twice, as rootView and as
                                          // backgroundLayout, so both fields and getRoot give the
                                          // same object.
                                          return new BigInAppMessageWhiteBinding((LinearLayout)rootView, backgroundLayout, buttonInappLeft, buttonInappMid, buttonInappRight, buttonParent, cardView, cardViewFrame, cardViewFrameLayout, contentAdminHeader, imageClose, mainLayout, scrollView, scrollViewChild);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id holds the last id tried; for example, if the three buttons, button_parent and card_view
      // are found but card_view_frame is not, the message names card_view_frame and the six later
      // lookups never run.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   private BigInAppMessageWhiteBinding(@NonNull final LinearLayout rootView, @NonNull final LinearLayout backgroundLayout, @NonNull final Button buttonInappLeft, @NonNull final Button buttonInappMid, @NonNull final Button buttonInappRight, @NonNull final ConstraintLayout buttonParent, @NonNull final CardView cardView, @NonNull final FrameLayout cardViewFrame, @NonNull final LinearLayout cardViewFrameLayout, @NonNull final LinearLayout contentAdminHeader, @NonNull final ImageView imageClose, @NonNull final LinearLayout mainLayout, @NonNull final ScrollView scrollView, @NonNull final LinearLayout scrollViewChild) {
      this.rootView = rootView;
      this.backgroundLayout = backgroundLayout;
      this.buttonInappLeft = buttonInappLeft;
      this.buttonInappMid = buttonInappMid;
      this.buttonInappRight = buttonInappRight;
      this.buttonParent = buttonParent;
      this.cardView = cardView;
      this.cardViewFrame = cardViewFrame;
      this.cardViewFrameLayout = cardViewFrameLayout;
      this.contentAdminHeader = contentAdminHeader;
      this.imageClose = imageClose;
      this.mainLayout = mainLayout;
      this.scrollView = scrollView;
      this.scrollViewChild = scrollViewChild;
   }

   @NonNull
   public LinearLayout getRoot() {
      // Returns the LinearLayout root, which is also backgroundLayout but not mainLayout.
      return this.rootView;
   }
}
