/*
 * Holds typed references to the tab strip and page swiper of the contact_info_pt layout, plus the
 * contact and activity variables that the layout's expressions read. It also offers static entry
 * points that either inflate that layout or attach to a view already inflated from it. The setters
 * are abstract, so a concrete subclass must store each new value and schedule a rebind, while the
 * getters here only return the last stored value. Every inflate and bind overload ends in the data
 * binding library with R.layout.contact_info_pt, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import main.R;
import main.activities.ContactInfoActivity;
import main.objects.ContactEntry;

public abstract class ContactInfoPtBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabFragmentTabs;

  @NonNull
  public final ViewPager2 viewPagerFragments;

  /**
   * Last value passed to setContact; it stays null until a contact is set.
   */
  @Bindable
  protected ContactEntry mContact;

  @Bindable
  protected ContactInfoActivity mActivity;

  /**
   * Both views arrive already located by the caller, and _localFieldCount is handed straight to
   * ViewDataBinding.
   */
  protected ContactInfoPtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabFragmentTabs, ViewPager2 viewPagerFragments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabFragmentTabs = tabFragmentTabs;
    this.viewPagerFragments = viewPagerFragments;
  }

  public abstract void setContact(@Nullable ContactEntry contact);

  @Nullable
  public ContactEntry getContact() {
    return mContact;
  }

  public abstract void setActivity(@Nullable ContactInfoActivity activity);

  @Nullable
  public ContactInfoActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ContactInfoPtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactInfoPtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters and the new view is not added
    // to it, as with LayoutInflater.
    return ViewDataBinding.<ContactInfoPtBinding>inflateInternal(inflater, R.layout.contact_info_pt, root, attachToRoot, component);
  }

  @NonNull
  public static ContactInfoPtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactInfoPtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the inflated root stays detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<ContactInfoPtBinding>inflateInternal(inflater, R.layout.contact_info_pt, null, false, component);
  }

  public static ContactInfoPtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactInfoPtBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call returns a plain ViewDataBinding for the layout id, so the result is cast to
    // this type.
    return (ContactInfoPtBinding)bind(component, view, R.layout.contact_info_pt);
  }
}
