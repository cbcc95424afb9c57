/*
 * Declares the typed binding for the number-selection row layout. It holds a bindable phone entry
 * and context with abstract setters left to a subclass, and exposes no view fields. The static
 * inflate and bind methods create an instance from layout_contact_select_number or attach to a
 * view already inflated from it, each delegating to the AndroidX ViewDataBinding helpers.
 */
package main.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.objects.ContactEntry;

public abstract class LayoutContactSelectNumberBinding extends ViewDataBinding {
  /**
   * Entry shown by the row; getNumber returns it as stored, possibly null.
   */
  @Bindable
  protected ContactEntry.ContactPhone mNumber;

  /**
   * Returned by getContext; only a subclass's setContext writes it.
   */
  @Bindable
  protected Context mContext;

  /**
   * Passes _localFieldCount straight to ViewDataBinding; no views are handed over because this
   * layout exposes none as fields.
   */
  protected LayoutContactSelectNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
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
  public static LayoutContactSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContactSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutContactSelectNumberBinding>inflateInternal(inflater, R.layout.layout_contact_select_number, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutContactSelectNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutContactSelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<LayoutContactSelectNumberBinding>inflateInternal(inflater, R.layout.layout_contact_select_number, null, false, component);
  }

  public static LayoutContactSelectNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutContactSelectNumberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from layout_contact_select_number.
    return (LayoutContactSelectNumberBinding)bind(component, view, R.layout.layout_contact_select_number);
  }
}
