/*
 * Declares the typed binding for the contact-number row layout. It exposes the row's end image,
 * flag image, call button, zone spinner and type text as fields, and holds a bindable phone entry
 * and context whose setters are abstract, so a subclass decides how a change reaches the views.
 * The static inflate and bind methods create an instance either by inflating
 * layout_contact_info_contact_numer or by attaching to a view already inflated from it, and each
 * ends in the AndroidX ViewDataBinding helpers.
 */
package main.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.objects.ContactEntry;

public abstract class LayoutContactInfoContactNumerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgEnd;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final ImageButton imgbtnCall;

  @NonNull
  public final Spinner spinnerSelectZone;

  @NonNull
  public final TextView txtType;

  /**
   * Last phone entry stored by a subclass's setNumber; getNumber returns it as is, possibly null.
   */
  @Bindable
  protected ContactEntry.ContactPhone mNumber;

  @Bindable
  protected Context mContext;

  /**
   * Views arrive already located, in the order imgEnd, imgFlag, imgbtnCall, spinnerSelectZone,
   * txtType; passing them in another order would wire the fields to the wrong views.
   */
  protected LayoutContactInfoContactNumerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgEnd, ImageView imgFlag, ImageButton imgbtnCall,
      Spinner spinnerSelectZone, TextView txtType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgEnd = imgEnd;
    this.imgFlag = imgFlag;
    this.imgbtnCall = imgbtnCall;
    this.spinnerSelectZone = spinnerSelectZone;
    this.txtType = txtType;
  }

  public abstract void setNumber(@Nullable ContactEntry.ContactPhone number);

  @Nullable
  public ContactEntry.ContactPhone getNumber() {
    return mNumber;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  @NonNull
  public static LayoutContactInfoContactNumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContactInfoContactNumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutContactInfoContactNumerBinding>inflateInternal(inflater, R.layout.layout_contact_info_contact_numer, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutContactInfoContactNumerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContactInfoContactNumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<LayoutContactInfoContactNumerBinding>inflateInternal(inflater, R.layout.layout_contact_info_contact_numer, null, false, component);
  }

  public static LayoutContactInfoContactNumerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContactInfoContactNumerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from layout_contact_info_contact_numer.
    return (LayoutContactInfoContactNumerBinding)bind(component, view, R.layout.layout_contact_info_contact_numer);
  }
}
