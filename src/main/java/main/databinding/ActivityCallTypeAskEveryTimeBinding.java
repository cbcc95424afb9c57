/*
 * Abstract data-binding type for the activity_call_type_ask_every_time layout. It exposes the
 * remember checkbox as a final field and holds one bindable CallTypeAskEveryTimeActivity variable.
 * The getter is concrete while setActivity is abstract, which leaves the dirty-flag handling to
 * the implementation. The static inflate and bind overloads all end in ViewDataBinding's
 * inflateInternal or bind with this layout's id, defaulting to DataBindingUtil's default
 * component.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.activities.CallTypeAskEveryTimeActivity;

public abstract class ActivityCallTypeAskEveryTimeBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox chkRemember;

  /**
   * Null is allowed. The implementation then leaves the connection text null and ignores clicks.
   */
  @Bindable
  protected CallTypeAskEveryTimeActivity mActivity;

  /**
   * The checkbox is stored exactly as passed in by the implementation's constructor.
   */
  protected ActivityCallTypeAskEveryTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox chkRemember) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chkRemember = chkRemember;
  }

  public abstract void setActivity(@Nullable CallTypeAskEveryTimeActivity activity);

  @Nullable
  public CallTypeAskEveryTimeActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityCallTypeAskEveryTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallTypeAskEveryTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCallTypeAskEveryTimeBinding>inflateInternal(inflater, R.layout.activity_call_type_ask_every_time, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCallTypeAskEveryTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallTypeAskEveryTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root has no parent.
    return ViewDataBinding.<ActivityCallTypeAskEveryTimeBinding>inflateInternal(inflater, R.layout.activity_call_type_ask_every_time, null, false, component);
  }

  public static ActivityCallTypeAskEveryTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallTypeAskEveryTimeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from this layout through
    // ViewDataBinding.bind.
    return (ActivityCallTypeAskEveryTimeBinding)bind(component, view, R.layout.activity_call_type_ask_every_time);
  }
}
