/*
 * Fills one contact suggestion row from a SuggestionNumber and a Context. setData sets bit 0x1,
 * setContext sets 0x2 and invalidateAll sets 0x4. executeBindings reads those bits, clears them
 * and refreshes the views that depend on them. Name, type, clean number, avatar and their
 * visibilities depend only on data, so they refresh under mask 0x5. The country icon depends on
 * the number and the context, so it refreshes under 0x7. TransferCreditUtils chooses the icon and
 * loads both images.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.imtu.TransferCreditUtils;
import main.objects.SuggestionNumber;

public class AutoCompleteSearchContactSuggestionBindingImpl extends AutoCompleteSearchContactSuggestionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Replaced with 0x4 by the invalidateAll call in the constructor.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AutoCompleteSearchContactSuggestionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 the avatar, 2 the name, 3 the type, 4 the number and 5 the
        // country image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AutoCompleteSearchContactSuggestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here follows the superclass constructor, not the index order. For example,
        // txtNumber is index 4 and txtType is index 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.imgAvatar.setTag(null);
        this.imgCountry.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtName.setTag(null);
        this.txtNumber.setTag(null);
        this.txtType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 4 selects data and id 3 selects context, matching the ids their setters notify.
        if (4 == variableId) {
            setData((SuggestionNumber) variable);
        }
        else if (3 == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable SuggestionNumber Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 falls inside both the 0x5 and 0x7 masks, so a data change refreshes the
            // whole row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x2 is only in the 0x7 mask, so a context change recomputes and reloads just the
            // country icon.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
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
            mDirtyFlags = 0;
        }
        SuggestionNumber data = mData;
        java.lang.String dataNumberClean = null;
        java.lang.String dataNumber = null;
        java.lang.String dataName = null;
        android.content.Context context = mContext;
        java.lang.String dataAvatarUrl = null;
        java.lang.String dataType = null;
        int dataNumberCleanNullViewINVISIBLEViewVISIBLE = 0;
        int dataNumberCleanNullViewGONEViewVISIBLE = 0;
        boolean dataNumberCleanNull = false;
        int transferCreditUtilsGetIconForNumberContextDataNumber = 0;


        // Any of data, context or full rebind gets past this point. The inner check then skips the
        // data-only fields when only the context changed.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                    if (data != null) {
                        // read data.getType()
                        dataType = data.getType();
                        // read data.getAvatarUrl()
                        dataAvatarUrl = data.getAvatarUrl();
                        // read data.getName()
                        dataName = data.getName();
                        // read data.getNumberClean()
                        dataNumberClean = data.getNumberClean();
                    }


                    // read data.getNumberClean() == null
                    dataNumberCleanNull = (dataNumberClean) == (null);
                if((dirtyFlags & 0x5L) != 0) {
                    if(dataNumberCleanNull) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read data.getNumberClean() == null ? View.INVISIBLE : View.VISIBLE
                    dataNumberCleanNullViewINVISIBLEViewVISIBLE = ((dataNumberCleanNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                    // read data.getNumberClean() == null ? View.GONE : View.VISIBLE
                    dataNumberCleanNullViewGONEViewVISIBLE = ((dataNumberCleanNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

                // The number is read outside the 0x5 block because the icon must also be
                // recomputed when only the context changed. With null data, a null number is
                // passed on.
                if (data != null) {
                    // read data.getNumber()
                    dataNumber = data.getNumber();
                }
                // read TransferCreditUtils.getIconForNumber(context, data.getNumber())
                transferCreditUtilsGetIconForNumberContextDataNumber = TransferCreditUtils.getIconForNumber(context, dataNumber);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The avatar URL and all data-derived views update together, so they never show values
            // from different suggestions.
            TransferCreditUtils.loadImage(this.imgAvatar, dataAvatarUrl);
            this.imgAvatar.setVisibility(dataNumberCleanNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, dataName);
            this.txtNumber.setVisibility(dataNumberCleanNullViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtNumber, dataNumberClean);
            this.txtType.setVisibility(dataNumberCleanNullViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtType, dataType);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Receives whatever value getIconForNumber returned for the current context and
                // number, even when data is null.
                TransferCreditUtils.loadImage(this.imgCountry, transferCreditUtilsGetIconForNumberContextDataNumber);
        }
    }
}
