/*
 * Binds the inbox_card_campaign_parent layout, a ConstraintLayout that holds a delete button and
 * two included sub-layouts, and exposes each include as its own binding object. bind finds the
 * root view of each include and passes it to InboxCardCampaignContentBinding.bind or
 * InboxCardDateBinding.bind. Building this binding therefore also validates both nested layouts,
 * and a failure in either one surfaces from that nested bind with its own message.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class InboxCardCampaignParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by the nested bind from the card_content view, so its getRoot() is that included
   * CardView.
   */
  @NonNull
  public final InboxCardCampaignContentBinding cardContent;

  @NonNull
  public final InboxCardDateBinding cardDate;

  @NonNull
  public final ImageButton imageButtonDelete;

  /**
   * The root itself, cast in bind, so mainLayout and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  private InboxCardCampaignParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InboxCardCampaignContentBinding cardContent, @NonNull InboxCardDateBinding cardDate,
      @NonNull ImageButton imageButtonDelete, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardDate = cardDate;
    this.imageButtonDelete = imageButtonDelete;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxCardCampaignParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardCampaignParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return this layout's root. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inbox_card_campaign_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCardCampaignParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_content;
      View cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }
      // The nested bind throws on its own if any id inside the included card is missing or its
      // root is not a CardView. That error escapes directly and never passes through the missingId
      // block here.
      InboxCardCampaignContentBinding binding_cardContent = InboxCardCampaignContentBinding.bind(cardContent);

      id = R.id.card_date;
      View cardDate = ViewBindings.findChildViewById(rootView, id);
      if (cardDate == null) {
        break missingId;
      }
      InboxCardDateBinding binding_cardDate = InboxCardDateBinding.bind(cardDate);

      id = R.id.image_button_delete;
      ImageButton imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new InboxCardCampaignParentBinding((ConstraintLayout) rootView, binding_cardContent,
          binding_cardDate, imageButtonDelete, mainLayout);
    }
    // Only the ids looked up directly in this layout end up here: card_content, card_date or
    // image_button_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
