/*
 * Gives typed, final references to the views of the big_in_app_message_white_example layout, so
 * callers can reach them without doing their own lookups. Both inflate overloads build the view
 * tree from that layout and pass its root to bind. bind resolves each required child by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. The root
 * itself is never looked up by id: bind casts it to ConstraintLayout and stores it both as the
 * private rootView returned by getRoot and as the public mainLayout. All fields are set once by
 * the private constructor, so a binding exists only when every view was found.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class BigInAppMessageWhiteExampleBinding implements ViewBinding {
  /**
   * The inflated or bound root. getRoot hands it out, and it is the very same object as
   * mainLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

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
  public final LinearLayout contentAdminHeader;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentParent1;

  @NonNull
  public final ConstraintLayout contentParent2;

  @NonNull
  public final ScrollView contentScrollview;

  /**
   * Declared as a plain View rather than a widget subclass, so callers get only View methods on it
   * unless they cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final TextView itemTextHeader;

  /**
   * Not filled by a child lookup: bind fills it with the root cast to ConstraintLayout, so it and
   * getRoot() always refer to one object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RelativeLayout mainLayout1;

  @NonNull
  public final ConstraintLayout mainLayout2;

  @NonNull
  public final ConstraintLayout mainLayout3;

  @NonNull
  public final Space rightCardSpace;

  @NonNull
  public final TextView textAdminTitle;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final TextView textMessage;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The constructor itself stores its arguments without checking them.
   */
  private BigInAppMessageWhiteExampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Button buttonInappLeft, @NonNull Button buttonInappMid,
      @NonNull Button buttonInappRight, @NonNull ConstraintLayout buttonParent,
      @NonNull CardView cardView, @NonNull LinearLayout contentAdminHeader,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout contentParent1,
      @NonNull ConstraintLayout contentParent2, @NonNull ScrollView contentScrollview,
      @NonNull View dividerView, @NonNull ImageView imageAvatar, @NonNull ImageView imageClose,
      @NonNull ImageView itemImage, @NonNull ProgressBar itemProgress, @NonNull TextView itemText,
      @NonNull TextView itemTextHeader, @NonNull ConstraintLayout mainLayout,
      @NonNull RelativeLayout mainLayout1, @NonNull ConstraintLayout mainLayout2,
      @NonNull ConstraintLayout mainLayout3, @NonNull Space rightCardSpace,
      @NonNull TextView textAdminTitle, @NonNull TextView textAvatar, @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonInappLeft = buttonInappLeft;
    this.buttonInappMid = buttonInappMid;
    this.buttonInappRight = buttonInappRight;
    this.buttonParent = buttonParent;
    this.cardView = cardView;
    this.contentAdminHeader = contentAdminHeader;
    this.contentLayout = contentLayout;
    this.contentParent1 = contentParent1;
    this.contentParent2 = contentParent2;
    this.contentScrollview = contentScrollview;
    this.dividerView = dividerView;
    this.imageAvatar = imageAvatar;
    this.imageClose = imageClose;
    this.itemImage = itemImage;
    this.itemProgress = itemProgress;
    this.itemText = itemText;
    this.itemTextHeader = itemTextHeader;
    this.mainLayout = mainLayout;
    this.mainLayout1 = mainLayout1;
    this.mainLayout2 = mainLayout2;
    this.mainLayout3 = mainLayout3;
    this.rightCardSpace = rightCardSpace;
    this.textAdminTitle = textAdminTitle;
    this.textAvatar = textAvatar;
    this.textMessage = textMessage;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use the root as a
   * layout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached. The caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static BigInAppMessageWhiteExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is then used directly to add
   * the root. With a parent but attachToParent false, the parent only supplies layout parameters
   * for the root.
   */
  @NonNull
  public static BigInAppMessageWhiteExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the return value is the layout's own root rather
    // than parent. Passing parent still lets the root's layout attributes be resolved against it.
    View root = inflater.inflate(R.layout.big_in_app_message_white_example, parent, false);
    // Attaching by hand after inflation keeps root as the layout's root, which bind needs. With
    // attachToRoot true, inflate would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigInAppMessageWhiteExampleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still set to the view that was not found, and control
    // falls through to the error at the end. Only a pass in which every lookup succeeds reaches
    // the return inside.
    missingId: {
      id = R.id.barrier;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when nothing has the id. The result is cast to the declared type, so a view
      // with the right id but another class fails with ClassCastException instead of taking the
      // null path.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_inapp_left;
      Button buttonInappLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonInappLeft == null) {
        break missingId;
      }

      id = R.id.button_inapp_mid;
      Button buttonInappMid = ViewBindings.findChildViewById(rootView, id);
      if (buttonInappMid == null) {
        break missingId;
      }

      id = R.id.button_inapp_right;
      Button buttonInappRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonInappRight == null) {
        break missingId;
      }

      id = R.id.button_parent;
      ConstraintLayout buttonParent = ViewBindings.findChildViewById(rootView, id);
      if (buttonParent == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.content_admin_header;
      LinearLayout contentAdminHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentAdminHeader == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_parent1;
      ConstraintLayout contentParent1 = ViewBindings.findChildViewById(rootView, id);
      if (contentParent1 == null) {
        break missingId;
      }

      id = R.id.content_parent2;
      ConstraintLayout contentParent2 = ViewBindings.findChildViewById(rootView, id);
      if (contentParent2 == null) {
        break missingId;
      }

      id = R.id.content_scrollview;
      ScrollView contentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollview == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_progress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.item_text_header;
      TextView itemTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemTextHeader == null) {
        break missingId;
      }

      // The root is taken by cast rather than by id lookup, because findChildViewById only
      // searches beneath it. If the root is not a ConstraintLayout, this throws ClassCastException
      // after the lookups above have already run.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.main_layout1;
      RelativeLayout mainLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout1 == null) {
        break missingId;
      }

      id = R.id.main_layout2;
      ConstraintLayout mainLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout2 == null) {
        break missingId;
      }

      id = R.id.main_layout3;
      ConstraintLayout mainLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout3 == null) {
        break missingId;
      }

      id = R.id.right_card_space;
      Space rightCardSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightCardSpace == null) {
        break missingId;
      }

      id = R.id.text_admin_title;
      TextView textAdminTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdminTitle == null) {
        break missingId;
      }

      id = R.id.text_avatar;
      TextView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // argument, so rootView and mainLayout hold the same object.
      return new BigInAppMessageWhiteExampleBinding((ConstraintLayout) rootView, barrier,
          buttonInappLeft, buttonInappMid, buttonInappRight, buttonParent, cardView,
          contentAdminHeader, contentLayout, contentParent1, contentParent2, contentScrollview,
          dividerView, imageAvatar, imageClose, itemImage, itemProgress, itemText, itemTextHeader,
          mainLayout, mainLayout1, mainLayout2, mainLayout3, rightCardSpace, textAdminTitle,
          textAvatar, textMessage);
    }
    // getResourceName returns the form package:type/entry. For example, if barrier is found but
    // button_inapp_left is not, id is R.id.button_inapp_left and the message ends in
    // :id/button_inapp_left.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
