/*
 * Binds the inbox_card_talk_parent layout, whose ConstraintLayout root holds an ImageButton and
 * two included sub-layouts, each wrapped in its own nested binding. bind finds the included roots
 * by ID and binds them at once through InboxCardDateBinding.bind and
 * InboxCardTalkContentBinding.bind. One call therefore resolves the whole card tree or throws on
 * the first missing view.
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

public final class InboxCardTalkParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These two fields hold nested bindings rather than raw views, so callers reach the date and
   * talk views through cardDate and cardTalkContent.
   */
  @NonNull
  public final InboxCardDateBinding cardDate;

  @NonNull
  public final InboxCardTalkContentBinding cardTalkContent;

  @NonNull
  public final ImageButton imageButtonDelete;

  @NonNull
  public final ConstraintLayout mainLayout;

  private InboxCardTalkParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InboxCardDateBinding cardDate, @NonNull InboxCardTalkContentBinding cardTalkContent,
      @NonNull ImageButton imageButtonDelete, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.cardDate = cardDate;
    this.cardTalkContent = cardTalkContent;
    this.imageButtonDelete = imageButtonDelete;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxCardTalkParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardTalkParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inbox_card_talk_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCardTalkParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_date;
      View cardDate = ViewBindings.findChildViewById(rootView, id);
      if (cardDate == null) {
        break missingId;
      }
      // The nested bind runs before card_talk_content is even looked up. If a view inside the
      // included date layout is missing, that bind throws with its own ID, and this method's error
      // path is never reached.
      InboxCardDateBinding binding_cardDate = InboxCardDateBinding.bind(cardDate);

      id = R.id.card_talk_content;
      View cardTalkContent = ViewBindings.findChildViewById(rootView, id);
      if (cardTalkContent == null) {
        break missingId;
      }
      InboxCardTalkContentBinding binding_cardTalkContent = InboxCardTalkContentBinding.bind(cardTalkContent);

      id = R.id.image_button_delete;
      ImageButton imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      // mainLayout is the root itself, cast only after all lookups. A root of another type
      // therefore fails with a ClassCastException only once every child was found.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new InboxCardTalkParentBinding((ConstraintLayout) rootView, binding_cardDate,
          binding_cardTalkContent, imageButtonDelete, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
