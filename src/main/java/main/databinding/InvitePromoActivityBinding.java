/*
 * Gives typed access to the back and next buttons, the opt-out checkbox, the bottom holder and the
 * two text views of invite_promo_activity, plus the activity variable that its expressions read.
 * Static inflate and bind overloads create or attach the binding for that one layout, and those
 * without a component pass DataBindingUtil.getDefaultComponent(). setActivity is abstract, so a
 * subclass records the value and schedules a rebind, while getActivity returns the last stored
 * value.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.activities.InvitePromoActivity;

public abstract class InvitePromoActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox cbNevermore;

  @NonNull
  public final LinearLayout relBottomHolder;

  @NonNull
  public final TextView txtPrimary;

  @NonNull
  public final TextView txtSecondary;

  /**
   * Stays null until setActivity is called.
   */
  @Bindable
  protected InvitePromoActivity mActivity;

  /**
   * The fields are final and are set once here from views the subclass has already located.
   */
  protected InvitePromoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, Button btnNext, CheckBox cbNevermore, LinearLayout relBottomHolder,
      TextView txtPrimary, TextView txtSecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.cbNevermore = cbNevermore;
    this.relBottomHolder = relBottomHolder;
    this.txtPrimary = txtPrimary;
    this.txtSecondary = txtSecondary;
  }

  public abstract void setActivity(@Nullable InvitePromoActivity activity);

  @Nullable
  public InvitePromoActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static InvitePromoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvitePromoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root lends layout parameters, and the view is added to it only when attachToRoot is true.
    return ViewDataBinding.<InvitePromoActivityBinding>inflateInternal(inflater, R.layout.invite_promo_activity, root, attachToRoot, component);
  }

  @NonNull
  public static InvitePromoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvitePromoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the inflated root stays detached and gets no layout parameters from a
    // parent.
    return ViewDataBinding.<InvitePromoActivityBinding>inflateInternal(inflater, R.layout.invite_promo_activity, null, false, component);
  }

  public static InvitePromoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvitePromoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a plain ViewDataBinding for the layout id, so the result is cast to this
    // type.
    return (InvitePromoActivityBinding)bind(component, view, R.layout.invite_promo_activity);
  }
}
