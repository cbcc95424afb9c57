/*
 * Wraps a view tree inflated from the inbox_card_talk_content layout, whose root is a CardView,
 * and exposes each named child view as a final field so callers skip repeated lookups. The two
 * inflate methods build the tree from that layout resource and hand it to bind. bind resolves
 * every required child by resource ID in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names it; otherwise it passes all views to the private
 * constructor. Lookups happen once, in bind, so the fields keep pointing at the views of the tree
 * that was bound. InboxCardTalkParentBinding reaches this class by calling bind on a nested view,
 * not through inflate.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

/**
 * Implements ViewBinding so getRoot returns the bound tree's root. The class is final and its only
 * constructor is private, so every instance comes from bind after each child has been found.
 */
public final class InboxCardTalkContentBinding implements ViewBinding {
  /**
   * Same object as cardView: bind casts the one root view into both, so changes made through
   * either reference affect the same card.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The only Button in the card. Its lookup runs first, so a layout missing it reports btn_yes_no
   * before any other ID.
   */
  @NonNull
  public final Button btnYesNo;

  @NonNull
  public final RelativeLayout cardButtonsLayout;

  /**
   * Unlike the other fields, this is not a looked-up child but the root itself, so it can never be
   * missing. A root that is not a CardView fails with a ClassCastException in bind instead.
   */
  @NonNull
  public final CardView cardView;

  /**
   * The firstAdmin fields form one group of seven views. The firstUser, secondAdmin and secondUser
   * fields repeat the same shape: a bubble layout, a message layout, three image views and two
   * text views, each with its own resource ID.
   */
  @NonNull
  public final RelativeLayout firstAdminBubbleLayout;

  @NonNull
  public final ImageView firstAdminImageMargin;

  @NonNull
  public final ImageView firstAdminImageView5;

  @NonNull
  public final ImageView firstAdminImageView6;

  @NonNull
  public final RelativeLayout firstAdminMessageLayout;

  @NonNull
  public final TextView firstAdminTextDate;

  @NonNull
  public final TextView firstAdminTextMessage;

  @NonNull
  public final RelativeLayout firstUserBubbleLayout;

  @NonNull
  public final ImageView firstUserImageMargin;

  @NonNull
  public final ImageView firstUserImageView3;

  @NonNull
  public final ImageView firstUserImageView4;

  @NonNull
  public final RelativeLayout firstUserMessageLayout;

  @NonNull
  public final TextView firstUserTextDate;

  @NonNull
  public final TextView firstUserTextMessage;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final RelativeLayout layoutAdminHeader;

  @NonNull
  public final LinearLayout layoutCardContent;

  @NonNull
  public final RelativeLayout layoutCardView;

  @NonNull
  public final RelativeLayout secondAdminBubbleLayout;

  @NonNull
  public final ImageView secondAdminImageMargin;

  @NonNull
  public final ImageView secondAdminImageView5;

  @NonNull
  public final ImageView secondAdminImageView6;

  @NonNull
  public final RelativeLayout secondAdminMessageLayout;

  @NonNull
  public final TextView secondAdminTextDate;

  @NonNull
  public final TextView secondAdminTextMessage;

  @NonNull
  public final RelativeLayout secondUserBubbleLayout;

  @NonNull
  public final ImageView secondUserImageMargin;

  @NonNull
  public final ImageView secondUserImageView3;

  @NonNull
  public final ImageView secondUserImageView4;

  @NonNull
  public final RelativeLayout secondUserMessageLayout;

  @NonNull
  public final TextView secondUserTextDate;

  @NonNull
  public final TextView secondUserTextMessage;

  @NonNull
  public final TextView textAdminTitle;

  @NonNull
  public final TextView textAvatar;

  /**
   * Only assigns and checks nothing, so the non-null guarantee on every field rests on bind having
   * found each view before calling it.
   */
  private InboxCardTalkContentBinding(@NonNull CardView rootView, @NonNull Button btnYesNo,
      @NonNull RelativeLayout cardButtonsLayout, @NonNull CardView cardView,
      @NonNull RelativeLayout firstAdminBubbleLayout, @NonNull ImageView firstAdminImageMargin,
      @NonNull ImageView firstAdminImageView5, @NonNull ImageView firstAdminImageView6,
      @NonNull RelativeLayout firstAdminMessageLayout, @NonNull TextView firstAdminTextDate,
      @NonNull TextView firstAdminTextMessage, @NonNull RelativeLayout firstUserBubbleLayout,
      @NonNull ImageView firstUserImageMargin, @NonNull ImageView firstUserImageView3,
      @NonNull ImageView firstUserImageView4, @NonNull RelativeLayout firstUserMessageLayout,
      @NonNull TextView firstUserTextDate, @NonNull TextView firstUserTextMessage,
      @NonNull ImageView imageAvatar, @NonNull RelativeLayout layoutAdminHeader,
      @NonNull LinearLayout layoutCardContent, @NonNull RelativeLayout layoutCardView,
      @NonNull RelativeLayout secondAdminBubbleLayout, @NonNull ImageView secondAdminImageMargin,
      @NonNull ImageView secondAdminImageView5, @NonNull ImageView secondAdminImageView6,
      @NonNull RelativeLayout secondAdminMessageLayout, @NonNull TextView secondAdminTextDate,
      @NonNull TextView secondAdminTextMessage, @NonNull RelativeLayout secondUserBubbleLayout,
      @NonNull ImageView secondUserImageMargin, @NonNull ImageView secondUserImageView3,
      @NonNull ImageView secondUserImageView4, @NonNull RelativeLayout secondUserMessageLayout,
      @NonNull TextView secondUserTextDate, @NonNull TextView secondUserTextMessage,
      @NonNull TextView textAdminTitle, @NonNull TextView textAvatar) {
    this.rootView = rootView;
    this.btnYesNo = btnYesNo;
    this.cardButtonsLayout = cardButtonsLayout;
    this.cardView = cardView;
    this.firstAdminBubbleLayout = firstAdminBubbleLayout;
    this.firstAdminImageMargin = firstAdminImageMargin;
    this.firstAdminImageView5 = firstAdminImageView5;
    this.firstAdminImageView6 = firstAdminImageView6;
    this.firstAdminMessageLayout = firstAdminMessageLayout;
    this.firstAdminTextDate = firstAdminTextDate;
    this.firstAdminTextMessage = firstAdminTextMessage;
    this.firstUserBubbleLayout = firstUserBubbleLayout;
    this.firstUserImageMargin = firstUserImageMargin;
    this.firstUserImageView3 = firstUserImageView3;
    this.firstUserImageView4 = firstUserImageView4;
    this.firstUserMessageLayout = firstUserMessageLayout;
    this.firstUserTextDate = firstUserTextDate;
    this.firstUserTextMessage = firstUserTextMessage;
    this.imageAvatar = imageAvatar;
    this.layoutAdminHeader = layoutAdminHeader;
    this.layoutCardContent = layoutCardContent;
    this.layoutCardView = layoutCardView;
    this.secondAdminBubbleLayout = secondAdminBubbleLayout;
    this.secondAdminImageMargin = secondAdminImageMargin;
    this.secondAdminImageView5 = secondAdminImageView5;
    this.secondAdminImageView6 = secondAdminImageView6;
    this.secondAdminMessageLayout = secondAdminMessageLayout;
    this.secondAdminTextDate = secondAdminTextDate;
    this.secondAdminTextMessage = secondAdminTextMessage;
    this.secondUserBubbleLayout = secondUserBubbleLayout;
    this.secondUserImageMargin = secondUserImageMargin;
    this.secondUserImageView3 = secondUserImageView3;
    this.secondUserImageView4 = secondUserImageView4;
    this.secondUserMessageLayout = secondUserMessageLayout;
    this.secondUserTextDate = secondUserTextDate;
    this.secondUserTextMessage = secondUserTextMessage;
    this.textAdminTitle = textAdminTitle;
    this.textAvatar = textAvatar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the root stored at construction, the same CardView exposed as cardView. Whether it
    // has a parent depends on how the binding was created.
    return rootView;
  }

  @NonNull
  public static InboxCardTalkContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached, and the inflater has no
    // container from which to build layout parameters for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardTalkContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the card root itself rather
    // than the parent, which bind needs. The parent is still passed so the root receives layout
    // parameters that this parent type understands.
    View root = inflater.inflate(R.layout.inbox_card_talk_content, parent, false);
    // Attaching by hand keeps the card root as the return value. If attachToParent is true while
    // parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCardTalkContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that just failed. The code after the block turns that ID into a name for the error message.
    int id;
    // Every failed lookup breaks out of this block to the throw after it; control reaches the
    // return inside only when all required children were found. Lookups run in field order, so the
    // first missing ID is the one reported: if both btn_yes_no and text_avatar are absent, the
    // error names only btn_yes_no.
    missingId: {
      id = R.id.btn_yes_no;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when no view carries the ID. The result is typed by the
      // assignment, so a view of another class under this ID fails with a ClassCastException.
      Button btnYesNo = ViewBindings.findChildViewById(rootView, id);
      if (btnYesNo == null) {
        break missingId;
      }

      id = R.id.card_buttons_layout;
      RelativeLayout cardButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardButtonsLayout == null) {
        break missingId;
      }

      // The root is taken as the card itself, with no ID lookup. This cast happens between
      // lookups, so a root of the wrong type fails here even if later children are also missing.
      CardView cardView = (CardView) rootView;

      id = R.id.first_admin_bubble_layout;
      RelativeLayout firstAdminBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminBubbleLayout == null) {
        break missingId;
      }

      id = R.id.first_admin_image_margin;
      ImageView firstAdminImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminImageMargin == null) {
        break missingId;
      }

      id = R.id.first_admin_imageView5;
      ImageView firstAdminImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminImageView5 == null) {
        break missingId;
      }

      id = R.id.first_admin_imageView6;
      ImageView firstAdminImageView6 = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminImageView6 == null) {
        break missingId;
      }

      id = R.id.first_admin_message_layout;
      RelativeLayout firstAdminMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminMessageLayout == null) {
        break missingId;
      }

      id = R.id.first_admin_text_date;
      TextView firstAdminTextDate = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminTextDate == null) {
        break missingId;
      }

      id = R.id.first_admin_text_message;
      TextView firstAdminTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstAdminTextMessage == null) {
        break missingId;
      }

      id = R.id.first_user_bubble_layout;
      RelativeLayout firstUserBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstUserBubbleLayout == null) {
        break missingId;
      }

      id = R.id.first_user_image_margin;
      ImageView firstUserImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (firstUserImageMargin == null) {
        break missingId;
      }

      id = R.id.first_user_imageView3;
      ImageView firstUserImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (firstUserImageView3 == null) {
        break missingId;
      }

      id = R.id.first_user_imageView4;
      ImageView firstUserImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (firstUserImageView4 == null) {
        break missingId;
      }

      id = R.id.first_user_message_layout;
      RelativeLayout firstUserMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstUserMessageLayout == null) {
        break missingId;
      }

      id = R.id.first_user_text_date;
      TextView firstUserTextDate = ViewBindings.findChildViewById(rootView, id);
      if (firstUserTextDate == null) {
        break missingId;
      }

      id = R.id.first_user_text_message;
      TextView firstUserTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstUserTextMessage == null) {
        break missingId;
      }

      // imageAvatar, layoutAdminHeader, layoutCardContent and layoutCardView sit between the first
      // and second bubble groups because fields and lookups follow the alphabetical order of their
      // names. A renamed ID would shift which missing view gets reported first.
      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.layout_admin_header;
      RelativeLayout layoutAdminHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminHeader == null) {
        break missingId;
      }

      id = R.id.layout_card_content;
      LinearLayout layoutCardContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardContent == null) {
        break missingId;
      }

      id = R.id.layout_card_view;
      RelativeLayout layoutCardView = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardView == null) {
        break missingId;
      }

      id = R.id.second_admin_bubble_layout;
      RelativeLayout secondAdminBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminBubbleLayout == null) {
        break missingId;
      }

      id = R.id.second_admin_image_margin;
      ImageView secondAdminImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminImageMargin == null) {
        break missingId;
      }

      id = R.id.second_admin_imageView5;
      ImageView secondAdminImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminImageView5 == null) {
        break missingId;
      }

      id = R.id.second_admin_imageView6;
      ImageView secondAdminImageView6 = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminImageView6 == null) {
        break missingId;
      }

      id = R.id.second_admin_message_layout;
      RelativeLayout secondAdminMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminMessageLayout == null) {
        break missingId;
      }

      id = R.id.second_admin_text_date;
      TextView secondAdminTextDate = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminTextDate == null) {
        break missingId;
      }

      id = R.id.second_admin_text_message;
      TextView secondAdminTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondAdminTextMessage == null) {
        break missingId;
      }

      id = R.id.second_user_bubble_layout;
      RelativeLayout secondUserBubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondUserBubbleLayout == null) {
        break missingId;
      }

      id = R.id.second_user_image_margin;
      ImageView secondUserImageMargin = ViewBindings.findChildViewById(rootView, id);
      if (secondUserImageMargin == null) {
        break missingId;
      }

      id = R.id.second_user_imageView3;
      ImageView secondUserImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (secondUserImageView3 == null) {
        break missingId;
      }

      id = R.id.second_user_imageView4;
      ImageView secondUserImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (secondUserImageView4 == null) {
        break missingId;
      }

      id = R.id.second_user_message_layout;
      RelativeLayout secondUserMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondUserMessageLayout == null) {
        break missingId;
      }

      id = R.id.second_user_text_date;
      TextView secondUserTextDate = ViewBindings.findChildViewById(rootView, id);
      if (secondUserTextDate == null) {
        break missingId;
      }

      id = R.id.second_user_text_message;
      TextView secondUserTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondUserTextMessage == null) {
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

      // rootView is cast to CardView a second time here for the private root field; it is the same
      // object already passed as cardView.
      return new InboxCardTalkContentBinding((CardView) rootView, btnYesNo, cardButtonsLayout,
          cardView, firstAdminBubbleLayout, firstAdminImageMargin, firstAdminImageView5,
          firstAdminImageView6, firstAdminMessageLayout, firstAdminTextDate, firstAdminTextMessage,
          firstUserBubbleLayout, firstUserImageMargin, firstUserImageView3, firstUserImageView4,
          firstUserMessageLayout, firstUserTextDate, firstUserTextMessage, imageAvatar,
          layoutAdminHeader, layoutCardContent, layoutCardView, secondAdminBubbleLayout,
          secondAdminImageMargin, secondAdminImageView5, secondAdminImageView6,
          secondAdminMessageLayout, secondAdminTextDate, secondAdminTextMessage,
          secondUserBubbleLayout, secondUserImageMargin, secondUserImageView3, secondUserImageView4,
          secondUserMessageLayout, secondUserTextDate, secondUserTextMessage, textAdminTitle,
          textAvatar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable entry such as btn_yes_no rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException thrown from bind, and also from inflate
    // since inflate calls bind. No partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
