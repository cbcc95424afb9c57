/*
 * Declares the typed binding for the IMTU product row. It exposes the accordion image, container
 * layout and price text, and holds a bindable product and activity whose setters are left abstract
 * for a subclass. The static inflate and bind methods create an instance from layout_imtu_product
 * or attach to a view already inflated from it, each ending in the AndroidX ViewDataBinding
 * helpers.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.imtu.IMTUActivity;
import main.imtu.IMTUProduct;

public abstract class LayoutImtuProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAccordion;

  @NonNull
  public final RelativeLayout relContainer;

  @NonNull
  public final TextView txtPrice;

  /**
   * Product shown by the row; getData returns it as stored, possibly null.
   */
  @Bindable
  protected IMTUProduct mData;

  /**
   * Activity held for the row; only a subclass's setActivity writes it.
   */
  @Bindable
  protected IMTUActivity mActivity;

  /**
   * Views arrive already located, in the order imgAccordion, relContainer, txtPrice; passing them
   * in another order would wire the fields to the wrong views.
   */
  protected LayoutImtuProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAccordion, RelativeLayout relContainer, TextView txtPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAccordion = imgAccordion;
    this.relContainer = relContainer;
    this.txtPrice = txtPrice;
  }

  public abstract void setData(@Nullable IMTUProduct data);

  @Nullable
  public IMTUProduct getData() {
    return mData;
  }

  public abstract void setActivity(@Nullable IMTUActivity activity);

  @Nullable
  public IMTUActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static LayoutImtuProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImtuProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutImtuProductBinding>inflateInternal(inflater, R.layout.layout_imtu_product, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutImtuProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutImtuProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<LayoutImtuProductBinding>inflateInternal(inflater, R.layout.layout_imtu_product, null, false, component);
  }

  public static LayoutImtuProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutImtuProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from layout_imtu_product.
    return (LayoutImtuProductBinding)bind(component, view, R.layout.layout_imtu_product);
  }
}
