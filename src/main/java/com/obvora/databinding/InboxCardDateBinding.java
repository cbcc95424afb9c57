/*
 * Binds the inbox_card_date layout, a CardView holding one date TextView. The layout is either
 * inflated here or, through bind, found as an include inside InboxCardCampaignParentBinding.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class InboxCardDateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not a separate view: bind stores the root itself, so dateCardView and getRoot() are the same
   * CardView.
   */
  @NonNull
  public final CardView dateCardView;

  @NonNull
  public final TextView textDate;

  private InboxCardDateBinding(@NonNull CardView rootView, @NonNull CardView dateCardView,
      @NonNull TextView textDate) {
    this.rootView = rootView;
    this.dateCardView = dateCardView;
    this.textDate = textDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxCardDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the CardView itself. Attaching happens next and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.inbox_card_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCardDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class fails with ClassCastException
      // rather than the missing-id message.
      CardView dateCardView = (CardView) rootView;

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      // text_date is the only lookup, so the exception below can name no other id.
      if (textDate == null) {
        break missingId;
      }

      return new InboxCardDateBinding((CardView) rootView, dateCardView, textDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
