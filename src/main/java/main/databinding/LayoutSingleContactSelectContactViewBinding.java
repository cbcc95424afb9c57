/*
 * Declares the typed binding for the contact row layout, with its static inflate and bind entry
 * points. Each entry point hands R.layout.layout_single_contact_select_contact_view to
 * ViewDataBinding, which returns the concrete subclass. Callers then pass the contact with
 * setContact. Overloads that take no component use DataBindingUtil's default component.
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
import main.objects.ContactEntry;

/**
 * Binding for layout_single_contact_select_contact_view, one contact row: avatar and name, with
 * one ContactEntry variable.
 */
public abstract class LayoutSingleContactSelectContactViewBinding extends ViewDataBinding {
  /**
   * Only the subclass's setContact writes this field. getContact returns it as it is, so it is
   * null until a contact is set.
   */
  @Bindable
  protected ContactEntry mContact;

  protected LayoutSingleContactSelectContactViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete binding stores the contact and schedules a refresh of the views. Null is allowed.
   */
  public abstract void setContact(@Nullable ContactEntry contact);

  @Nullable
  public ContactEntry getContact() {
    return mContact;
  }

  @NonNull
  public static LayoutSingleContactSelectContactViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSingleContactSelectContactViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSingleContactSelectContactViewBinding>inflateInternal(inflater, R.layout.layout_single_contact_select_contact_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSingleContactSelectContactViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSingleContactSelectContactViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The row is inflated with no parent and is not attached, so the caller must add it to a view
    // itself.
    return ViewDataBinding.<LayoutSingleContactSelectContactViewBinding>inflateInternal(inflater, R.layout.layout_single_contact_select_contact_view, null, false, component);
  }

  public static LayoutSingleContactSelectContactViewBinding bind(@NonNull View view) {
    // The view must have been inflated from this same layout resource.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSingleContactSelectContactViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on ViewDataBinding returning a binding for this layout id.
    return (LayoutSingleContactSelectContactViewBinding)bind(component, view, R.layout.layout_single_contact_select_contact_view);
  }
}
