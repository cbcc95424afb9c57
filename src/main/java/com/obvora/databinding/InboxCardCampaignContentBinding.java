/*
 * Holds typed references to every view of the inbox_card_campaign_content layout, whose root is a
 * CardView, so callers reach the card's buttons, images, texts and sub-layouts without repeated id
 * lookups. Both inflate overloads turn the layout into a view tree and hand its root to bind. bind
 * resolves each id under that root and either returns a fully populated instance or throws, naming
 * the first id it could not find. Instances are immutable once built and share no state.
 * InboxCardCampaignParentBinding also calls bind on the card_content view it finds in its own
 * layout.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

/**
 * Instances come only from bind, since the constructor is private. Every public field is final and
 * has already been checked for null, so a caller holding a binding can use any of them directly.
 */
public final class InboxCardCampaignContentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind fills it with the same object as cardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final Button btnYesNo;

  @NonNull
  public final ConstraintLayout cardButtonsLayout;

  /**
   * Not looked up by id: bind stores the root view itself, cast to CardView, so cardView and
   * getRoot() are one object.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemImageBackground;

  @NonNull
  public final ImageView itemImageProgress;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final TextView itemTextHeader;

  @NonNull
  public final ConstraintLayout layoutAdminHeader;

  @NonNull
  public final LinearLayout layoutCardContent;

  @NonNull
  public final RelativeLayout layoutCardView;

  @NonNull
  public final ConstraintLayout layoutHeadline;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final ConstraintLayout layoutText;

  @NonNull
  public final TextView textAdminTitle;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final TextView textMessage;

  /**
   * Stores the views exactly as bind resolved them and checks nothing itself; bind has already
   * rejected missing views before calling it.
   */
  private InboxCardCampaignContentBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull Button btnNo, @NonNull Button btnYes, @NonNull Button btnYesNo,
      @NonNull ConstraintLayout cardButtonsLayout, @NonNull CardView cardView,
      @NonNull View dividerView, @NonNull ImageView imageAvatar, @NonNull ImageView itemImage,
      @NonNull ImageView itemImageBackground, @NonNull ImageView itemImageProgress,
      @NonNull TextView itemText, @NonNull TextView itemTextHeader,
      @NonNull ConstraintLayout layoutAdminHeader, @NonNull LinearLayout layoutCardContent,
      @NonNull RelativeLayout layoutCardView, @NonNull ConstraintLayout layoutHeadline,
      @NonNull ConstraintLayout layoutImage, @NonNull ConstraintLayout layoutText,
      @NonNull TextView textAdminTitle, @NonNull TextView textAvatar, @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.btnYesNo = btnYesNo;
    this.cardButtonsLayout = cardButtonsLayout;
    this.cardView = cardView;
    this.dividerView = dividerView;
    this.imageAvatar = imageAvatar;
    this.itemImage = itemImage;
    this.itemImageBackground = itemImageBackground;
    this.itemImageProgress = itemImageProgress;
    this.itemText = itemText;
    this.itemTextHeader = itemTextHeader;
    this.layoutAdminHeader = layoutAdminHeader;
    this.layoutCardContent = layoutCardContent;
    this.layoutCardView = layoutCardView;
    this.layoutHeadline = layoutHeadline;
    this.layoutImage = layoutImage;
    this.layoutText = layoutText;
    this.textAdminTitle = textAdminTitle;
    this.textAvatar = textAvatar;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes get no container to build layout
   * parameters from, and the view is not attached anywhere.
   */
  @NonNull
  public static InboxCardCampaignContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardCampaignContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated CardView itself rather than the
    // parent. The parent, when given, only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.inbox_card_campaign_content, parent, false);
    // Attaching is done here instead, so when attachToParent is true the parent must not be null,
    // or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required id throws even though its view
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static InboxCardCampaignContentBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break the code below the block
    // knows which view was missing.
    int id;
    // Every lookup that returns null breaks out of this labeled block; only a run in which all
    // lookups succeed reaches the return inside it. Lookups run in the order written, so if both
    // btn_yes and text_avatar were absent, the exception would name btn_yes.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches beneath rootView, so the root itself is never matched. The
      // result type is taken from the variable, so a view of another class under this id fails
      // with ClassCastException rather than coming back null.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_no;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.btn_yes_no;
      Button btnYesNo = ViewBindings.findChildViewById(rootView, id);
      if (btnYesNo == null) {
        break missingId;
      }

      id = R.id.card_buttons_layout;
      ConstraintLayout cardButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardButtonsLayout == null) {
        break missingId;
      }

      // The root is bound by a cast instead of a lookup. A root that is not a CardView throws
      // ClassCastException here instead of the missing-id error.
      CardView cardView = (CardView) rootView;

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

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_background;
      ImageView itemImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemImageBackground == null) {
        break missingId;
      }

      id = R.id.item_image_progress;
      ImageView itemImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemImageProgress == null) {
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

      id = R.id.layout_admin_header;
      ConstraintLayout layoutAdminHeader = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.layout_headline;
      ConstraintLayout layoutHeadline = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadline == null) {
        break missingId;
      }

      id = R.id.layout_image;
      ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_text;
      ConstraintLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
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

      // The root is cast again for the rootView field, so rootView and cardView refer to the same
      // CardView.
      return new InboxCardCampaignContentBinding((CardView) rootView, barrier, btnNo, btnYes,
          btnYesNo, cardButtonsLayout, cardView, dividerView, imageAvatar, itemImage,
          itemImageBackground, itemImageProgress, itemText, itemTextHeader, layoutAdminHeader,
          layoutCardContent, layoutCardView, layoutHeadline, layoutImage, layoutText,
          textAdminTitle, textAvatar, textMessage);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, for example one ending in id/text_message when textMessage was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying that name, so the message shows
    // which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
