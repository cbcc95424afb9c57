/*
 * Keeps the rate row's destination and price texts in step with the rate. setRate and
 * invalidateAll set a bit in mDirtyFlags and ask for a rebind. executeBindings then swaps the
 * flags out under the lock. If either bit is set, it reads both strings from the rate and writes
 * them to the two text views. The constructor maps the three views and starts with the
 * full-invalidate bit, so the first pass runs before any rate arrives.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.objects.RateEntry;

/**
 * Dirty bits: 0x1 rate, 0x2 full invalidate. Slots: 0 root, 1 destination, 2 price.
 */
public class LayoutSubRateBindingImpl extends LayoutSubRateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public LayoutSubRateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three is the count of bound views: the root, then the destination and price texts at
        // slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutSubRateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields, the binding does not watch the RateEntry itself. A change inside
        // it shows only after setRate or invalidateAll.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // mDirtyFlags becomes 0x2 here, so a full pass is queued even before setRate is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits. 0x2 alone rewrites both texts, so losing the
                // rate bit changes nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 15 is the rate's variable id, and it is also sent by notifyPropertyChanged. Other ids
        // return false. A value that is not a RateEntry under id 15 throws ClassCastException.
        if (15 == variableId) {
            setRate((RateEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRate(@Nullable RateEntry Rate) {
        // The rate is assigned before the flag is set, so the next executeBindings reads the new
        // rate.
        this.mRate = Rate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step, so a setRate made during the pass
            // leaves its own bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RateEntry rate = mRate;
        java.lang.String rateDestination = null;
        java.lang.String ratePriceFormatted = null;

        // With a null rate both texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                // Both getters run on every pass that has either bit set, including a pass caused
                // only by invalidateAll.
                if (rate != null) {
                    // read rate.destination
                    rateDestination = rate.getDestination();
                    // read rate.getPriceFormatted()
                    ratePriceFormatted = rate.getPriceFormatted();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after setRate the flags are 0x1, and 0x1 & 0x3 is non-zero, so both texts
            // are written in the same pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, rateDestination);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ratePriceFormatted);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rate
        flag 1 (0x2L): null
    flag mapping end*/
}
