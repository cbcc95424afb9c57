/*
 * Declares the binding type for the view_double_operator layout. It exposes the two logo image
 * views, holds three bindable variables (two Operator values and an IMTUActivity) and offers
 * static inflate and bind helpers. The setters are abstract so that the concrete binding can mark
 * its dirty bits and schedule a rebind, while the getters only return the stored field.
 */
package main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import main.R;

public abstract class ViewDoubleOperatorBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView imgLogoO1;

	@NonNull
	public final android.widget.ImageView imgLogoO2;

	/**
	 * Set through the abstract setters, which also schedule the rebind; writing the field directly
	 * would leave the views unchanged until some other change triggers a pass.
	 */
	@Bindable
	protected main.imtu.Operator mOperator1;

	@Bindable
	protected main.imtu.Operator mOperator2;

	@Bindable
	protected main.imtu.IMTUActivity mImtua;

	protected ViewDoubleOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.ImageView imgLogoO1
		, android.widget.ImageView imgLogoO2
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imgLogoO1 = imgLogoO1;
		this.imgLogoO2 = imgLogoO2;
	}

	public abstract void setOperator1(@Nullable main.imtu.Operator operator1);

	@Nullable
	public main.imtu.Operator getOperator1() {
		return mOperator1;
	}

	public abstract void setOperator2(@Nullable main.imtu.Operator operator2);

	@Nullable
	public main.imtu.Operator getOperator2() {
		return mOperator2;
	}

	public abstract void setImtua(@Nullable main.imtu.IMTUActivity imtua);

	@Nullable
	public main.imtu.IMTUActivity getImtua() {
		return mImtua;
	}

	/**
	 * Uses the default binding component; attachToRoot decides whether the inflated view is added
	 * to root, as with LayoutInflater.
	 */
	@NonNull
	public static ViewDoubleOperatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static ViewDoubleOperatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		return (ViewDoubleOperatorBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_double_operator, root, attachToRoot, bindingComponent);
	}
	@NonNull
	public static ViewDoubleOperatorBinding inflate(@NonNull android.view.LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflates with no parent and without attaching, so the caller must add the returned root view
	 * to a container itself.
	 */
	@NonNull
	@Deprecated
	public static ViewDoubleOperatorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
		return (ViewDoubleOperatorBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_double_operator, null, false, bindingComponent);
	}
	/**
	 * Binds a view already inflated from view_double_operator instead of inflating a new one.
	 */
	@NonNull
	public static ViewDoubleOperatorBinding bind(@NonNull android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static ViewDoubleOperatorBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
		return (ViewDoubleOperatorBinding)bind(bindingComponent, view, R.layout.view_double_operator);
	}
	}
