/*
 * Implements the product-group binding, which shows the group's product type in a TextView.
 * setProdGrp stores the group, sets dirty bit 0x1 and requests a rebind. The constructor's
 * invalidateAll sets bit 0x2, so the first pass always runs. executeBindings takes the bits under
 * the object lock and clears them. When either bit is set, it copies getProductType into the text
 * view, or null if there is no group.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.imtu.IMTUProductsApiResponse;

public class ViewImtuProductGroupBindingImpl extends ViewImtuProductGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView needs an id lookup; the LinearLayout and TextView fill binding
        // slots 0 and 1, and this puts the list in slot 2.
        sViewsWithIds.put(R.id.rcv_imtu_products, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ViewImtuProductGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: 0 root LinearLayout, 1 TextView, 2 RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewImtuProductGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are tracked, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tags on the bound views once they have been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the TextView is written even if no group is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the "all" flag. It is inside the 0x3 mask that executeBindings tests,
                // so the text is set even with a null group.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the generated variable id for prodGrp; any other id leaves state untouched and
        // returns false.
        if (14 == variableId) {
            setProdGrp((IMTUProductsApiResponse.ProductGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProdGrp(@Nullable IMTUProductsApiResponse.ProductGroup ProdGrp) {
        this.mProdGrp = ProdGrp;
        synchronized(this) {
            // Bit 0x1 marks prodGrp as changed; it is ORed so a pending invalidateAll bit is kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of id 14 that the value changed, before the rebind is
        // requested.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshots and resets the flags under the lock, so a change made during this pass
            // schedules the next one instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String prodGrpProductType = null;
        IMTUProductsApiResponse.ProductGroup prodGrp = mProdGrp;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null group, prodGrpProductType stays null and the TextView receives null
                // text.
                if (prodGrp != null) {
                    // read prodGrp.productType
                    prodGrpProductType = prodGrp.getProductType();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, prodGrpProductType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): prodGrp
        flag 1 (0x2L): null
    flag mapping end*/
}
