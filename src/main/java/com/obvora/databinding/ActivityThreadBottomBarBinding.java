/*
 * Gives typed access to the views of the activity_thread_bottom_bar layout, whose root is a
 * ConstraintLayout. It is used on its own through inflate and also as a nested binding, since
 * ActivityThreadContentBinding.bind passes the root of the included bar to bind here. bind takes
 * the root as bottomMessageBar and checks seven child ids in order. It builds the instance only
 * when none of them is missing; otherwise it throws and names the first missing id.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityThreadBottomBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomMessageBar;

  @NonNull
  public final EditText messageText;

  @NonNull
  public final ImageButton sendBtn;

  @NonNull
  public final TextView sendingStatus;

  @NonNull
  public final TextView sendingTextview;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final View view;

  private ActivityThreadBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomMessageBar, @NonNull EditText messageText,
      @NonNull ImageButton sendBtn, @NonNull TextView sendingStatus,
      @NonNull TextView sendingTextview, @NonNull TextView textAvatar,
      @NonNull ImageView userAvatar, @NonNull View view) {
    this.rootView = rootView;
    this.bottomMessageBar = bottomMessageBar;
    this.messageText = messageText;
    this.sendBtn = sendBtn;
    this.sendingStatus = sendingStatus;
    this.sendingTextview = sendingTextview;
    this.textAvatar = textAvatar;
    this.userAvatar = userAvatar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent so it gets layout params for that parent, but never attached by
    // the inflater. Attaching happens below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_thread_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadBottomBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with a
      // ClassCastException before any id is checked.
      ConstraintLayout bottomMessageBar = (ConstraintLayout) rootView;

      id = R.id.messageText;
      EditText messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      ImageButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.sending_status;
      TextView sendingStatus = ViewBindings.findChildViewById(rootView, id);
      if (sendingStatus == null) {
        break missingId;
      }

      id = R.id.sending_textview;
      TextView sendingTextview = ViewBindings.findChildViewById(rootView, id);
      if (sendingTextview == null) {
        break missingId;
      }

      id = R.id.text_avatar;
      TextView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only once all seven lookups have returned non-null views.
      return new ActivityThreadBottomBarBinding((ConstraintLayout) rootView, bottomMessageBar,
          messageText, sendBtn, sendingStatus, sendingTextview, textAvatar, userAvatar, view);
    }
    // Example: if messageText and sendBtn are found but sending_status is not, id is
    // R.id.sending_status at the break, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
