/*
 * Holds the RecyclerView of the layout_imtu_products layout and offers static factories that
 * inflate that layout or wrap an already inflated view. Each overload without a component passes
 * DataBindingUtil's default component to the matching longer form. The longer form hands
 * R.layout.layout_imtu_products to ViewDataBinding.
 */
package main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import main.R;

public abstract class LayoutImtuProductsBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view the subclass mapped.
     */
    @NonNull
    public final RecyclerView rcvImtuProductGroups;

    protected LayoutImtuProductsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rcvImtuProductGroups
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rcvImtuProductGroups = rcvImtuProductGroups;
    }

    @NonNull
    public static LayoutImtuProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutImtuProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutImtuProductsBinding>inflateInternal(inflater, R.layout.layout_imtu_products, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutImtuProductsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes on to the overload below, which inflates with no parent and without attaching, so
        // the caller must add the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutImtuProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutImtuProductsBinding>inflateInternal(inflater, R.layout.layout_imtu_products, null, false, component);
    }

    public static LayoutImtuProductsBinding bind(@NonNull View view) {
        // Wraps a view already inflated from layout_imtu_products; the result is cast to this
        // type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutImtuProductsBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutImtuProductsBinding)bind(component, view, R.layout.layout_imtu_products);
    }

}
