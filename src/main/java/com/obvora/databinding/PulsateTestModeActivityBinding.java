/*
 * Builds and holds typed references to the views of the pulsate_test_mode_activity layout: a
 * ConstraintLayout root that contains one FragmentContainerView. Both inflate overloads create the
 * view tree and hand it to bind. bind looks up the child by id and throws if it is absent, so a
 * returned binding always holds both views.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class PulsateTestModeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView pulsateNavHostFragment;

  private PulsateTestModeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView pulsateNavHostFragment) {
    this.rootView = rootView;
    this.pulsateNavHostFragment = pulsateNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PulsateTestModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot false, so the inflater can build layout
   * params that suit the parent's type while this method decides whether to attach. When
   * attachToParent is true, parent must be non-null, or the addView call fails.
   */
  @NonNull
  public static PulsateTestModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pulsate_test_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulsateTestModeActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left early by the first lookup that returns null. At that point id
    // still names the missing view, so the code after the block can report it.
    missingId: {
      id = R.id.pulsate_nav_host_fragment;
      FragmentContainerView pulsateNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (pulsateNavHostFragment == null) {
        break missingId;
      }

      // The root is cast, not searched for. If the layout's root is not a ConstraintLayout, this
      // line throws ClassCastException instead of the missing-view message.
      return new PulsateTestModeActivityBinding((ConstraintLayout) rootView, pulsateNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
