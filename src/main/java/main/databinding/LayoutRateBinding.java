/*
 * Holds the flag image, nested RecyclerView and container of layout_rate together with the bound
 * RateEntry. It offers static factories that inflate layout_rate or wrap an existing view.
 * Overloads without a component pass DataBindingUtil's default component to their longer form.
 * setRate is left to subclasses, and getRate returns mRate, which is null until set.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import main.R;
import main.objects.RateEntry;

public abstract class LayoutRateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final RecyclerView rcvSubList;

  @NonNull
  public final RelativeLayout relHolder;

  @Bindable
  protected RateEntry mRate;

  protected LayoutRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFlag, RecyclerView rcvSubList, RelativeLayout relHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFlag = imgFlag;
    this.rcvSubList = rcvSubList;
    this.relHolder = relHolder;
  }

  /**
   * Each concrete binding decides how a new rate is stored and applied to the views.
   */
  public abstract void setRate(@Nullable RateEntry rate);

  @Nullable
  public RateEntry getRate() {
    return mRate;
  }

  @NonNull
  public static LayoutRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; root may be null.
    return ViewDataBinding.<LayoutRateBinding>inflateInternal(inflater, R.layout.layout_rate, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller adds the returned root view itself.
    return ViewDataBinding.<LayoutRateBinding>inflateInternal(inflater, R.layout.layout_rate, null, false, component);
  }

  public static LayoutRateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRateBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from layout_rate, cast to this type.
    return (LayoutRateBinding)bind(component, view, R.layout.layout_rate);
  }
}
