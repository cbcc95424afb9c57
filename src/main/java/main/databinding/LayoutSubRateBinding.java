/*
 * Declares the typed binding for the rate row layout. Its static inflate and bind methods pass
 * R.layout.layout_sub_rate to ViewDataBinding, which returns the concrete subclass. The caller
 * then supplies the rate with setRate. Overloads without a component use DataBindingUtil's default
 * one.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.objects.RateEntry;

/**
 * Binding for layout_sub_rate, one row of a destination's rate list: destination and price, with
 * one RateEntry variable.
 */
public abstract class LayoutSubRateBinding extends ViewDataBinding {
  /**
   * Only the subclass's setRate writes this field. getRate returns it, null until a rate is set.
   */
  @Bindable
  protected RateEntry mRate;

  protected LayoutSubRateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete binding stores the rate and schedules a refresh of both texts. Null is allowed.
   */
  public abstract void setRate(@Nullable RateEntry rate);

  @Nullable
  public RateEntry getRate() {
    return mRate;
  }

  @NonNull
  public static LayoutSubRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSubRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSubRateBinding>inflateInternal(inflater, R.layout.layout_sub_rate, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSubRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSubRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row is inflated with no parent and is left unattached.
    return ViewDataBinding.<LayoutSubRateBinding>inflateInternal(inflater, R.layout.layout_sub_rate, null, false, component);
  }

  public static LayoutSubRateBinding bind(@NonNull View view) {
    // The view must come from layout_sub_rate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSubRateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding returning a binding for this layout id.
    return (LayoutSubRateBinding)bind(component, view, R.layout.layout_sub_rate);
  }
}
