/*
 * Holds the providers RecyclerView of layout_imtu_providers and offers static factories that
 * inflate that layout or wrap an existing view. Overloads without a component pass
 * DataBindingUtil's default component to their longer form. The longer form passes
 * R.layout.layout_imtu_providers to ViewDataBinding.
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

public abstract class LayoutImtuProvidersBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view the subclass mapped.
     */
    @NonNull
    public final RecyclerView rcvProviders;

    protected LayoutImtuProvidersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rcvProviders
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rcvProviders = rcvProviders;
    }

    @NonNull
    public static LayoutImtuProvidersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutImtuProvidersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutImtuProvidersBinding>inflateInternal(inflater, R.layout.layout_imtu_providers, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutImtuProvidersBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes on to the overload below, which inflates with no parent and without attaching, so
        // the caller adds the root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutImtuProvidersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutImtuProvidersBinding>inflateInternal(inflater, R.layout.layout_imtu_providers, null, false, component);
    }

    public static LayoutImtuProvidersBinding bind(@NonNull View view) {
        // Wraps a view already inflated from layout_imtu_providers, cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutImtuProvidersBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutImtuProvidersBinding)bind(component, view, R.layout.layout_imtu_providers);
    }

}
