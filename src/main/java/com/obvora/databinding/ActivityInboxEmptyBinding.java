/*
 * Binds the R.layout.activity_inbox_empty tree, a RelativeLayout root holding one image and six
 * text views. ActivityInboxContentBinding builds this binding from its included view. inflate
 * creates the tree and passes its root to bind. bind checks the seven child ids in a fixed order
 * and either returns an immutable binding or throws an exception naming the first id it could not
 * find.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityInboxEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aieImageEmptyFeed;

  /**
   * Refers to the same RelativeLayout as rootView; it is taken by casting the root, so bind runs
   * no id check for it.
   */
  @NonNull
  public final RelativeLayout aieLayout;

  @NonNull
  public final TextView aieTextEmptyFeed1;

  @NonNull
  public final TextView aieTextEmptyFeed2;

  @NonNull
  public final TextView aieTextEmptyFeed3;

  @NonNull
  public final TextView aieTextEmptyFeed4;

  @NonNull
  public final TextView aieTextEmptyFeed5;

  @NonNull
  public final TextView aieTextView2;

  private ActivityInboxEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aieImageEmptyFeed, @NonNull RelativeLayout aieLayout,
      @NonNull TextView aieTextEmptyFeed1, @NonNull TextView aieTextEmptyFeed2,
      @NonNull TextView aieTextEmptyFeed3, @NonNull TextView aieTextEmptyFeed4,
      @NonNull TextView aieTextEmptyFeed5, @NonNull TextView aieTextView2) {
    this.rootView = rootView;
    this.aieImageEmptyFeed = aieImageEmptyFeed;
    this.aieLayout = aieLayout;
    this.aieTextEmptyFeed1 = aieTextEmptyFeed1;
    this.aieTextEmptyFeed2 = aieTextEmptyFeed2;
    this.aieTextEmptyFeed3 = aieTextEmptyFeed3;
    this.aieTextEmptyFeed4 = aieTextEmptyFeed4;
    this.aieTextEmptyFeed5 = aieTextEmptyFeed5;
    this.aieTextView2 = aieTextView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the returned binding wraps the inflated layout. It
    // is added to parent only on request, and that request requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_inbox_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it names the failing view. For example, if
    // aie_text_empty_feed_3 is absent, feeds 1 and 2 are found, the block stops at 3, and the
    // message names aie_text_empty_feed_3.
    missingId: {
      id = R.id.aie_image_empty_feed;
      ImageView aieImageEmptyFeed = ViewBindings.findChildViewById(rootView, id);
      if (aieImageEmptyFeed == null) {
        break missingId;
      }

      // Casting the root replaces a lookup, so this step cannot break the block, though it throws
      // ClassCastException when the root is not a RelativeLayout.
      RelativeLayout aieLayout = (RelativeLayout) rootView;

      id = R.id.aie_text_empty_feed_1;
      TextView aieTextEmptyFeed1 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed1 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_2;
      TextView aieTextEmptyFeed2 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed2 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_3;
      TextView aieTextEmptyFeed3 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed3 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_4;
      TextView aieTextEmptyFeed4 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed4 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_5;
      TextView aieTextEmptyFeed5 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed5 == null) {
        break missingId;
      }

      id = R.id.aie_textView2;
      TextView aieTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextView2 == null) {
        break missingId;
      }

      return new ActivityInboxEmptyBinding((RelativeLayout) rootView, aieImageEmptyFeed, aieLayout,
          aieTextEmptyFeed1, aieTextEmptyFeed2, aieTextEmptyFeed3, aieTextEmptyFeed4,
          aieTextEmptyFeed5, aieTextView2);
    }
    // The id is resolved through the root's Resources into its package:type/entry name, so the
    // message shows a readable name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
