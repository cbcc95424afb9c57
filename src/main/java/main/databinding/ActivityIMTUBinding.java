/*
 * Abstract data-binding type for the activity_i_m_t_u layout. It exposes the layout's search
 * field, submit button, images, containers and text views as final fields, plus two nested
 * bindings for the included products and providers layouts. It holds two bindable variables: the
 * selected SuggestionNumber and an IMTUActivity named model. The getters are concrete while both
 * setters are abstract, so the implementation owns how changes are queued and applied. All static
 * inflate and bind overloads reach ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_i_m_t_u, using DataBindingUtil's default component when none is passed.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import main.objects.SuggestionNumber;

public abstract class ActivityIMTUBinding extends ViewDataBinding {
  @NonNull
  public final AutoCompleteTextView autoCompleteTextSearch;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCountry;

  @NonNull
  public final ImageView imgLogoO1;

  /**
   * This is a binding object rather than a view. It belongs to the included products layout and
   * carries that layout's own fields.
   */
  @NonNull
  public final LayoutImtuProductsBinding layoutImtuProducts;

  /**
   * Likewise a nested binding, here for the included providers layout.
   */
  @NonNull
  public final LayoutImtuProvidersBinding layoutImtuProviders;

  @NonNull
  public final RelativeLayout relContainer;

  @NonNull
  public final RelativeLayout relImg;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNoCredDesc;

  @NonNull
  public final TextView txtNoNo;

  @NonNull
  public final TextView txtNumber;

  @NonNull
  public final TextView txtTopupClick;

  @NonNull
  public final RelativeLayout viewSelected;

  /**
   * Both bindable variables start as null, as Java fields do, until their abstract setters run,
   * and the getters may return null.
   */
  @Bindable
  protected SuggestionNumber mSelectedNumber;

  @Bindable
  protected IMTUActivity mModel;

  /**
   * Every argument is stored exactly as given, so callers must keep this order. Two views of the
   * same type swapped would still compile but point a field at the wrong view.
   */
  protected ActivityIMTUBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView autoCompleteTextSearch, Button btnSubmit, ImageView imgAvatar,
      ImageView imgCountry, ImageView imgLogoO1, LayoutImtuProductsBinding layoutImtuProducts,
      LayoutImtuProvidersBinding layoutImtuProviders, RelativeLayout relContainer,
      RelativeLayout relImg, TextView txtName, TextView txtNoCredDesc, TextView txtNoNo,
      TextView txtNumber, TextView txtTopupClick, RelativeLayout viewSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoCompleteTextSearch = autoCompleteTextSearch;
    this.btnSubmit = btnSubmit;
    this.imgAvatar = imgAvatar;
    this.imgCountry = imgCountry;
    this.imgLogoO1 = imgLogoO1;
    this.layoutImtuProducts = layoutImtuProducts;
    this.layoutImtuProviders = layoutImtuProviders;
    this.relContainer = relContainer;
    this.relImg = relImg;
    this.txtName = txtName;
    this.txtNoCredDesc = txtNoCredDesc;
    this.txtNoNo = txtNoNo;
    this.txtNumber = txtNumber;
    this.txtTopupClick = txtTopupClick;
    this.viewSelected = viewSelected;
  }

  public abstract void setSelectedNumber(@Nullable SuggestionNumber selectedNumber);

  @Nullable
  public SuggestionNumber getSelectedNumber() {
    return mSelectedNumber;
  }

  public abstract void setModel(@Nullable IMTUActivity model);

  @Nullable
  public IMTUActivity getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityIMTUBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIMTUBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIMTUBinding>inflateInternal(inflater, R.layout.activity_i_m_t_u, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIMTUBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIMTUBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the layout with no parent and without attaching it.
    return ViewDataBinding.<ActivityIMTUBinding>inflateInternal(inflater, R.layout.activity_i_m_t_u, null, false, component);
  }

  public static ActivityIMTUBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIMTUBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view that was already inflated from this layout.
    return (ActivityIMTUBinding)bind(component, view, R.layout.activity_i_m_t_u);
  }
}
