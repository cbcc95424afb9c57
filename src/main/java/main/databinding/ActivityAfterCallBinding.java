/*
 * Abstract data-binding type for the activity_after_call layout. It exposes the layout's add
 * button, country image, top logo and called-info container as final view fields. It also holds
 * three bindable variables: the AfterCallActivity, a destination string and a duration-and-cost
 * string. Each variable has a concrete getter and an abstract setter, so the implementation class
 * decides how a change is queued for rebinding. The static inflate and bind overloads end in
 * ViewDataBinding's inflateInternal or bind with this layout's id, using DataBindingUtil's default
 * component when none is given.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.activities.AfterCallActivity;

public abstract class ActivityAfterCallBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imgAddButton;

  @NonNull
  public final ImageView imgCountry;

  @NonNull
  public final ImageView imgLogoTop;

  @NonNull
  public final LinearLayout llCalledInfo;

  /**
   * Null is allowed. The implementation then leaves the add button text null and ignores clicks.
   */
  @Bindable
  protected AfterCallActivity mActivity;

  @Bindable
  protected String mDestination;

  @Bindable
  protected String mDurationandcost;

  /**
   * The view arguments are stored exactly as given, so they must be passed in this order. Two of
   * the same type swapped would still compile but point a field at the wrong view.
   */
  protected ActivityAfterCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imgAddButton, ImageView imgCountry, ImageView imgLogoTop,
      LinearLayout llCalledInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAddButton = imgAddButton;
    this.imgCountry = imgCountry;
    this.imgLogoTop = imgLogoTop;
    this.llCalledInfo = llCalledInfo;
  }

  public abstract void setActivity(@Nullable AfterCallActivity activity);

  @Nullable
  public AfterCallActivity getActivity() {
    return mActivity;
  }

  public abstract void setDestination(@Nullable String destination);

  @Nullable
  public String getDestination() {
    return mDestination;
  }

  public abstract void setDurationandcost(@Nullable String durationandcost);

  @Nullable
  public String getDurationandcost() {
    return mDurationandcost;
  }

  @NonNull
  public static ActivityAfterCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAfterCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAfterCallBinding>inflateInternal(inflater, R.layout.activity_after_call, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAfterCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAfterCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attach set to false, so the returned root view has no parent.
    return ViewDataBinding.<ActivityAfterCallBinding>inflateInternal(inflater, R.layout.activity_after_call, null, false, component);
  }

  public static ActivityAfterCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAfterCallBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view of the activity_after_call layout through
    // ViewDataBinding.bind.
    return (ActivityAfterCallBinding)bind(component, view, R.layout.activity_after_call);
  }
}
