/*
 * Declares the data-binding class for the view_imtu_product_group layout. It exposes the layout's
 * RecyclerView and holds one bindable product group. Every static inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or bind with this layout id. The two-argument forms supply
 * DataBindingUtil's default component. A concrete subclass implements setProdGrp and applies the
 * value to the views.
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
import androidx.recyclerview.widget.RecyclerView;

import main.R;
import main.imtu.IMTUProductsApiResponse;

public abstract class ViewImtuProductGroupBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvImtuProducts;

  /**
   * Written only through the subclass's setProdGrp; getProdGrp returns null until a group is set.
   */
  @Bindable
  protected IMTUProductsApiResponse.ProductGroup mProdGrp;

  protected ViewImtuProductGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rcvImtuProducts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvImtuProducts = rcvImtuProducts;
  }

  public abstract void setProdGrp(@Nullable IMTUProductsApiResponse.ProductGroup prodGrp);

  @Nullable
  public IMTUProductsApiResponse.ProductGroup getProdGrp() {
    return mProdGrp;
  }

  @NonNull
  public static ViewImtuProductGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewImtuProductGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through unchanged, so the caller decides whether the inflated
    // view joins the parent.
    return ViewDataBinding.<ViewImtuProductGroupBinding>inflateInternal(inflater, R.layout.view_imtu_product_group, root, attachToRoot, component);
  }

  @NonNull
  public static ViewImtuProductGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewImtuProductGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<ViewImtuProductGroupBinding>inflateInternal(inflater, R.layout.view_imtu_product_group, null, false, component);
  }

  @NonNull
  public static ViewImtuProductGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewImtuProductGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from view_imtu_product_group, because the generic result is
    // cast to this type.
    return (ViewImtuProductGroupBinding)bind(component, view, R.layout.view_imtu_product_group);
  }
}
