/*
 * Declares the abstract binding for the alert_dialog_imtu_finished layout. It exposes the done
 * button, the share button and the container, and holds five bindable values: success, title,
 * text, pin and share. The subclass turns these values into view state when it binds. Each setter
 * is abstract so the subclass can mark its own dirty bit and request a rebind. The static inflate
 * and bind methods create or wrap the layout, and the overloads without a component argument use
 * the default component.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;

public abstract class AlertDialogImtuFinishedBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Boxed so it can be null; the subclass treats a null success or share as false.
   */
  @Bindable
  protected Boolean mSuccess;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mText;

  /**
   * Shown as text in the layout, and hidden or shown together with the share button.
   */
  @Bindable
  protected String mPin;

  @Bindable
  protected Boolean mShare;

  protected AlertDialogImtuFinishedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDone, Button btnShare, LinearLayout llContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.btnShare = btnShare;
    this.llContainer = llContainer;
  }

  /**
   * Each setter stores its value and triggers a rebind; the getters return the stored field with
   * no conversion.
   */
  public abstract void setSuccess(@Nullable Boolean success);

  @Nullable
  public Boolean getSuccess() {
    return mSuccess;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  public abstract void setPin(@Nullable String pin);

  @Nullable
  public String getPin() {
    return mPin;
  }

  public abstract void setShare(@Nullable Boolean share);

  @Nullable
  public Boolean getShare() {
    return mShare;
  }

  @NonNull
  public static AlertDialogImtuFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogImtuFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<AlertDialogImtuFinishedBinding>inflateInternal(inflater, R.layout.alert_dialog_imtu_finished, root, attachToRoot, component);
  }

  @NonNull
  public static AlertDialogImtuFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDialogImtuFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned hierarchy has no parent until the caller attaches it, for example as a dialog's
    // content.
    return ViewDataBinding.<AlertDialogImtuFinishedBinding>inflateInternal(inflater, R.layout.alert_dialog_imtu_finished, null, false, component);
  }

  public static AlertDialogImtuFinishedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertDialogImtuFinishedBinding bind(@NonNull View view, @Nullable Object component) {
    return (AlertDialogImtuFinishedBinding)bind(component, view, R.layout.alert_dialog_imtu_finished);
  }
}
