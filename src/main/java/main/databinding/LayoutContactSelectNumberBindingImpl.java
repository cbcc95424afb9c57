/*
 * Binds a phone entry to the number-selection row, showing its number and type in two text views.
 * setNumber stores the entry, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets
 * 0x4. executeBindings takes and clears the bits and rewrites both texts when either bit is
 * present. The context is stored for getContext but reaches no view.
 */
package main.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import main.objects.ContactEntry;

public class LayoutContactSelectNumberBindingImpl extends LayoutContactSelectNumberBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id-only views, all three views are found through the layout's binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView txtNumber;
    @NonNull
    private final android.widget.TextView txtType;

    public LayoutContactSelectNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array size: root at slot 0, type text at 1, number text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutContactSelectNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtNumber = (android.widget.TextView) bindings[2];
        this.txtNumber.setTag(null);
        this.txtType = (android.widget.TextView) bindings[1];
        this.txtType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough to rewrite the texts, since executeBindings tests 0x5,
                // which includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 goes to setNumber and id 3 to setContext; other ids return false. A value of the
        // wrong type fails at the cast with a ClassCastException.
        if (10 == variableId) {
            setNumber((ContactEntry.ContactPhone) variable);
        }
        else if (3 == variableId) {
            setContext((Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNumber(@Nullable ContactEntry.ContactPhone Number) {
        this.mNumber = Number;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setContext(@Nullable Context Context) {
        // Only stores the context: it sets no dirty bit, requests no rebind, and executeBindings
        // never reads mContext.
        this.mContext = Context;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock means a setNumber during binding marks a new pass
            // rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        java.lang.String numberNumber = null;
        java.lang.String numberType = null;
        ContactEntry.ContactPhone number = mNumber;

        // A null entry leaves both strings null, so both text views are given null text.
        if ((dirtyFlags & 0x5L) != 0 && number != null) {
            // read number.number
            numberNumber = number.getNumber();
            // read number.type
            numberType = number.getType();
        }

        // Example: after setNumber the flags are 0x1, 0x1 & 0x5 is nonzero, and both texts are
        // rewritten; a setContext call leaves the flags at 0, so nothing here runs.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtNumber, numberNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtType, numberType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
