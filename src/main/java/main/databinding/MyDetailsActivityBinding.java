/*
 * Declares the typed binding for my_details_activity. It exposes six views directly as final
 * fields and holds the MyDetailsActivity set through setActivity. The concrete subclass passes the
 * views to the constructor, which only stores them. Callers obtain the binding through the static
 * inflate and bind methods, which hand R.layout.my_details_activity to ViewDataBinding. Overloads
 * without a component use DataBindingUtil's default component.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.activities.MyDetailsActivity;

/**
 * Binding for my_details_activity: the call type and marketing checkboxes, the email field and the
 * push switch progress image, with the activity as its only variable.
 */
public abstract class MyDetailsActivityBinding extends ViewDataBinding {
  /**
   * These fields are public and final, so outside code reads and changes these views directly, and
   * the references cannot be replaced after construction.
   */
  @NonNull
  public final CheckBox cbAskEveryTime;

  @NonNull
  public final CheckBox cbMarketing;

  @NonNull
  public final CheckBox cbPstn;

  @NonNull
  public final CheckBox cbVoip;

  /**
   * The email text is read from this view directly. The binding keeps no separate copy of it.
   */
  @NonNull
  public final EditText etEmail;

  @NonNull
  public final ImageView pushSwitchLoading;

  /**
   * This is null until the subclass's setActivity stores an activity. getActivity returns it as it
   * is.
   */
  @Bindable
  protected MyDetailsActivity mActivity;

  /**
   * The views arrive already found in the inflated layout. The constructor assigns them in
   * parameter order, so a swapped argument would put the wrong view in a field.
   */
  protected MyDetailsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAskEveryTime, CheckBox cbMarketing, CheckBox cbPstn, CheckBox cbVoip,
      EditText etEmail, ImageView pushSwitchLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAskEveryTime = cbAskEveryTime;
    this.cbMarketing = cbMarketing;
    this.cbPstn = cbPstn;
    this.cbVoip = cbVoip;
    this.etEmail = etEmail;
    this.pushSwitchLoading = pushSwitchLoading;
  }

  /**
   * The concrete binding supplies the body. A null activity is allowed.
   */
  public abstract void setActivity(@Nullable MyDetailsActivity activity);

  @Nullable
  public MyDetailsActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static MyDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the layout is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyDetailsActivityBinding>inflateInternal(inflater, R.layout.my_details_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MyDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and is left unattached.
    return ViewDataBinding.<MyDetailsActivityBinding>inflateInternal(inflater, R.layout.my_details_activity, null, false, component);
  }

  public static MyDetailsActivityBinding bind(@NonNull View view) {
    // The view must have been inflated from my_details_activity.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyDetailsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding returning a binding for this layout id.
    return (MyDetailsActivityBinding)bind(component, view, R.layout.my_details_activity);
  }
}
