/*
 * Declares the abstract binding for one row of the contact search suggestions. It exposes the
 * avatar and country images and the name, number and type texts. It holds a SuggestionNumber as
 * its data and a Context that the subclass uses when it picks the country icon. The abstract
 * setters let the subclass mark each variable dirty and rebind. The static inflate and bind
 * methods create or wrap the row layout, with default-component overloads.
 */
package main.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.objects.SuggestionNumber;

public abstract class AutoCompleteSearchContactSuggestionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCountry;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNumber;

  @NonNull
  public final TextView txtType;

  @Bindable
  protected SuggestionNumber mData;

  /**
   * Needed alongside mData because the country icon depends on both of them. A new context alone
   * triggers a rebind of that icon.
   */
  @Bindable
  protected Context mContext;

  protected AutoCompleteSearchContactSuggestionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgAvatar, ImageView imgCountry, TextView txtName,
      TextView txtNumber, TextView txtType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAvatar = imgAvatar;
    this.imgCountry = imgCountry;
    this.txtName = txtName;
    this.txtNumber = txtNumber;
    this.txtType = txtType;
  }

  /**
   * Setting data refreshes every text and image in the row, while setting only the context
   * refreshes just the country icon.
   */
  public abstract void setData(@Nullable SuggestionNumber data);

  @Nullable
  public SuggestionNumber getData() {
    return mData;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  @NonNull
  public static AutoCompleteSearchContactSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoCompleteSearchContactSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // In list adapters this is typically called with the parent and attachToRoot false; the
    // adapter then attaches the row.
    return ViewDataBinding.<AutoCompleteSearchContactSuggestionBinding>inflateInternal(inflater, R.layout.auto_complete_search_contact_suggestion, root, attachToRoot, component);
  }

  @NonNull
  public static AutoCompleteSearchContactSuggestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoCompleteSearchContactSuggestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The hierarchy comes back with no parent and default layout parameters.
    return ViewDataBinding.<AutoCompleteSearchContactSuggestionBinding>inflateInternal(inflater, R.layout.auto_complete_search_contact_suggestion, null, false, component);
  }

  public static AutoCompleteSearchContactSuggestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AutoCompleteSearchContactSuggestionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated row, for example one reused by an adapter; the view must come from
    // this layout.
    return (AutoCompleteSearchContactSuggestionBinding)bind(component, view, R.layout.auto_complete_search_contact_suggestion);
  }
}
