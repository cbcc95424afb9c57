/*
 * Binds one RateEntry to a row made of a flag image, a destination text and a sub-list shown only
 * while the entry is expanded. setRate stores the entry, sets bit 0x1 and requests a rebind.
 * executeBindings clears the bits under the lock and, when either bit was set, reads all three
 * values and writes them to the views.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.objects.RateEntry;
import main.utils.Utils;

/**
 * Dirty bits: 0x1 rate, 0x2 full invalidate. Slots: 0 root, 1 flag, 2 destination, 3 sub-list,
 * and 4 the holder, which has an id but no expression.
 */
public class LayoutRateBindingImpl extends LayoutRateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 4 is the holder passed to super as a RelativeLayout.
        sViewsWithIds.put(R.id.rel_holder, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public LayoutRateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: root, flag, text, sub-list and holder.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutRateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // Clears the tags mapBindings used to find the views.
        this.imgFlag.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rcvSubList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the full-invalidate bit, which the 0x3 test in
                // executeBindings covers.
                mDirtyFlags = 0x2L;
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
        // Id 15 is the rate variable, the same id setRate passes to notifyPropertyChanged. Any
        // other id returns false and changes nothing.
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
        // The value is stored before the bit is set, so the rebind reads the new entry.
        this.mRate = Rate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so toggling the entry's expanded state shows or hides the sub-list
        // only after setRate is called again or invalidateAll runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the bits out under the lock means a setRate during binding triggers another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RateEntry rate = mRate;
        java.lang.String rateGenerateImageUrl = null;
        java.lang.String rateDisplay = null;
        boolean rateExpanded = false;
        int rateExpandedViewVISIBLEViewGONE = 0;

        // Either bit re-reads everything, since all three views depend only on the rate.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null rate there is no flag or text, and the sub-list is collapsed.
                if (rate != null) {
                    // read rate.generateImageUrl()
                    rateGenerateImageUrl = rate.generateImageUrl();
                    // read rate.display
                    rateDisplay = rate.getDisplay();
                    // read rate.expanded
                    rateExpanded = rate.isExpanded();
                }

                // read rate.expanded ? View.VISIBLE : View.GONE
                rateExpandedViewVISIBLEViewGONE = ((rateExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null rate the image loader gets a null url.
            Utils.loadImage(this.imgFlag, rateGenerateImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, rateDisplay);
            // Example: expanded true gives VISIBLE; expanded false or a null rate gives GONE.
            this.rcvSubList.setVisibility(rateExpandedViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rate
        flag 1 (0x2L): null
    flag mapping end*/
}
