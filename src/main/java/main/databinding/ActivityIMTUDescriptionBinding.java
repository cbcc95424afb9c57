/*
 * Declares the abstract binding for the activity_i_m_t_u_description layout. It exposes the
 * cbNeverAgain check box and holds an IMTUDescriptionActivity as its bindable viewmodel, which the
 * concrete subclass both reads and writes. The static inflate methods create an instance by
 * inflating the layout, and the bind methods wrap a view that is already inflated. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the ones that take
 * one.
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
import main.imtu.IMTUDescriptionActivity;

public abstract class ActivityIMTUDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbNeverAgain;

  /**
   * Protected so the subclass can read it when it binds and when it handles events; callers change
   * it only through setViewmodel.
   */
  @Bindable
  protected IMTUDescriptionActivity mViewmodel;

  protected ActivityIMTUDescriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbNeverAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbNeverAgain = cbNeverAgain;
  }

  /**
   * Abstract so the subclass can mark the viewmodel dirty and schedule a rebind, not just store
   * the reference.
   */
  public abstract void setViewmodel(@Nullable IMTUDescriptionActivity viewmodel);

  @Nullable
  public IMTUDescriptionActivity getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityIMTUDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIMTUDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments behave as in LayoutInflater: with attachToRoot false,
    // root only supplies layout parameters.
    return ViewDataBinding.<ActivityIMTUDescriptionBinding>inflateInternal(inflater, R.layout.activity_i_m_t_u_description, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIMTUDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIMTUDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned hierarchy has no parent, so the caller
    // must attach it (for example with setContentView).
    return ViewDataBinding.<ActivityIMTUDescriptionBinding>inflateInternal(inflater, R.layout.activity_i_m_t_u_description, null, false, component);
  }

  public static ActivityIMTUDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIMTUDescriptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view hierarchy that was inflated from activity_i_m_t_u_description; the cast expects
    // the binding that matches that layout.
    return (ActivityIMTUDescriptionBinding)bind(component, view, R.layout.activity_i_m_t_u_description);
  }
}
