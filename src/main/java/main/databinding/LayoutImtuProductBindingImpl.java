/*
 * Binds one product row. It takes an IMTUProduct and an IMTUActivity and turns them into the name,
 * description, price, text colors, accordion icon and container background of six views. setData
 * and setActivity store their value, set a dirty bit and request a rebind. executeBindings later
 * takes and clears those bits and writes only the views they affect. The activity's
 * expandedProduct and selectedProduct, compared with equals against the product, decide whether
 * this row draws as expanded and as selected. Taps on the row and on the accordion icon go back to
 * the activity through _internalCallbackOnClick.
 */
package main.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import main.R;
import main.Settings;
import main.generated.callback.OnClickListener;
import main.imtu.IMTUActivity;
import main.imtu.IMTUProduct;

public class LayoutImtuProductBindingImpl extends LayoutImtuProductBinding implements OnClickListener.Listener {

    /**
     * Both stay null: the layout has no included layouts and no id-only views, so mapBindings gets
     * nothing extra to resolve for the six views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Shows the product name; its text color ends up black, gray or white depending on payability
     * and selection.
     */
    @NonNull
    private final TextView mboundView4;
    /**
     * Shows the extended description; it is GONE while the row is collapsed.
     */
    @NonNull
    private final TextView mboundView5;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback2;
    /**
     * Listener id 1 is set on relContainer and selects this row's product; mCallback2, id 2, is
     * set on imgAccordion and expands it.
     */
    @NonNull
    private final View.OnClickListener mCallback1;

    /**
     * Collects the six views of the row into an array indexed 0 to 5; index 0 is the root
     * RelativeLayout.
     */
    public LayoutImtuProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutImtuProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 2, 1 and 3 become imgAccordion, relContainer and txtPrice in the base class;
        // indexes 4 and 5 are kept here as the name and description views.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[3]
            );
        // The tag of each mapped view is cleared once mapBindings has found it.
        this.imgAccordion.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.relContainer.setTag(null);
        this.txtPrice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Bit 0x4 makes the first rebind attach the listeners and draw the row even before data or
        // activity are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 alone already drives every branch of
                // executeBindings, because each view-writing test includes it through the 0x4, 0x5
                // or 0x7 masks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit still waits for executeBindings to clear it.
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
        // Ids 4 and 1 are the ids setData and setActivity pass to notifyPropertyChanged. Any other
        // id returns false, and a value of the wrong type fails the cast.
        if (4 == variableId) {
            setData((IMTUProduct) variable);
        }
        else if (1 == variableId) {
            setActivity((IMTUActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable IMTUProduct Data) {
        // The product is stored before bit 0x1 is ORed in under the lock, so any later rebind sees
        // it; bits already pending are kept.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable IMTUActivity Activity) {
        // Same pattern with bit 0x2. A new activity redraws colors, icon and backgrounds but not
        // the texts, which are written only for bits 0x1 and 0x4.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setter that runs during binding
        // leaves a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IMTUProduct Data = mData;
        IMTUActivity Activity = mActivity;
        // Only the price text uses the currency, so it is read only when the product or everything
        // changed.
        String currency = (dirtyFlags & 0x5L) != 0 ? Settings.getVarientCurrency() : null;
        int accordionVisibility = View.VISIBLE;
        boolean DataCanIPayForThis = false;
        boolean isExpanded = false;
        boolean isSelected = false;
        String DataName = null;
        boolean hasExtendedDescription = false;
        String priceText = null;
        int descriptionVisibility = View.VISIBLE;
        String DataExtendedDescription = null;

        // Beyond the setter bits, this block and the next OR higher bits into dirtyFlags that
        // record which branch was taken. Later steps test those bits instead of the booleans. For
        // example, a payable, expanded, unselected product gets 0x40000, then 0x10 and 0x400, then
        // 0x20 and 0x80, then 0x800000 and 0x8000000.
        if ((dirtyFlags & 0x7L) != 0) {
                if (Data != null) {
                    // read Data.canIPayForThis()
                    DataCanIPayForThis = Data.canIPayForThis();
                }
            // On this first pass only the setter bits are present, so here just the 0x7 test
            // fires; the other tests take effect when they are repeated in the next block.
            if ((dirtyFlags & 0x200000L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x80L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x4000000L : 0x2000000L;
            }
            if ((dirtyFlags & 0x20L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x40000000L : 0x20000000L;
            }
            IMTUProduct ActivityExpandedProduct = null;
            IMTUProduct ActivitySelectedProduct = null;
                if (Activity != null) {
                    // read Activity.expandedProduct and Activity.selectedProduct
                    ActivityExpandedProduct = Activity.expandedProduct;
                    ActivitySelectedProduct = Activity.selectedProduct;
                }
                // With no activity or no expanded product the row counts as collapsed; a null Data
                // compares unequal.
                if (ActivityExpandedProduct != null) {
                    isExpanded = ActivityExpandedProduct.equals(Data);
                }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isExpanded ? (0x10L | 0x400L) : (0x8L | 0x200L);
            }
                if (ActivitySelectedProduct != null) {
                    isSelected = ActivitySelectedProduct.equals(Data);
                }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= isSelected ? (0x40L | 0x100L) : (0x20L | 0x80L);
            }
            if ((dirtyFlags & 0x8L) != 0) {
                dirtyFlags |= isSelected ? 0x400000L : 0x200000L;
            }
            if ((dirtyFlags & 0x10L) != 0) {
                dirtyFlags |= isSelected ? 0x1000000L : 0x800000L;
            }
            if ((dirtyFlags & 0x40000L) != 0) {
                dirtyFlags |= isSelected ? 0x10000000L : 0x8000000L;
            }
                // The description view is shown only while this row's product is the expanded one.
                descriptionVisibility = isExpanded ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x5L) != 0) {
                String DataPayAmount = null;
                if (Data != null) {
                    // read Data.extendedDescription
                    DataExtendedDescription = Data.getExtendedDescription();
                    // read Data.payAmount
                    DataPayAmount = Data.getPayAmount();
                    // read Data.name
                    DataName = Data.getName();
                }
                hasExtendedDescription = DataExtendedDescription != null;
                // Plain concatenation: currency "$" and pay amount "12.50" give "$12.50".
                priceText = currency + DataPayAmount;
                if ((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= hasExtendedDescription ? 0x10000L : 0x8000L;
                }
            }
        }

        Drawable accordionIcon = null;
        int nameColor = 0;
        Drawable accordionIconOpened = null;
        int priceColor = 0;
        // 0xa000a0 combines 0x20, 0x80, 0x200000 and 0x800000, and each of these is set only for
        // an unselected row. This block therefore picks the black or gray colors and the plain or
        // _s icons; selected rows get white variants further down.
        if ((dirtyFlags & 0xa000a0L) != 0) {
                if (Data != null) {
                    // read Data.canIPayForThis()
                    DataCanIPayForThis = Data.canIPayForThis();
                }
            if ((dirtyFlags & 0x200000L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x40000L : 0x20000L;
            }
            if ((dirtyFlags & 0x80L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x4000000L : 0x2000000L;
            }
            if ((dirtyFlags & 0x20L) != 0) {
                dirtyFlags |= DataCanIPayForThis ? 0x40000000L : 0x20000000L;
            }
            if ((dirtyFlags & 0x200000L) != 0) {
                // Collapsed icon: the plain drawable for a payable product, the _s drawable
                // otherwise.
                accordionIcon = AppCompatResources.getDrawable(this.imgAccordion.getContext(), (DataCanIPayForThis ? R.drawable.icon_accordion_closed : R.drawable.icon_accordion_closed_s));
            }
            if ((dirtyFlags & 0x80L) != 0) {
                nameColor = DataCanIPayForThis ? getColorFromResource(this.mboundView4, R.color.black) : getColorFromResource(this.mboundView4, R.color.gray);
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                accordionIconOpened = AppCompatResources.getDrawable(this.imgAccordion.getContext(), (DataCanIPayForThis ? R.drawable.icon_accordion_opened : R.drawable.icon_accordion_opened_s));
            }
            if ((dirtyFlags & 0x20L) != 0) {
                priceColor = DataCanIPayForThis ? getColorFromResource(this.txtPrice, R.color.black) : getColorFromResource(this.txtPrice, R.color.gray);
            }
        }

        boolean descriptionNotEmpty = false;
        if ((dirtyFlags & 0x10000L) != 0) {
            // Reached only when an extended description exists (bit 0x10000), so isEmpty is never
            // called on null here.
            descriptionNotEmpty = !(DataExtendedDescription != null ? DataExtendedDescription.isEmpty() : false);
        }
        // When neither data nor activity is dirty, the colors fall back to 0; they are written to
        // the views only under the same 0x7 test, so those zeros are never applied.
        if ((dirtyFlags & 0x7L) != 0) {
            // the selected product is drawn with white text
            if (isSelected) {
                priceColor = getColorFromResource(this.txtPrice, R.color.white);
            }
            if (isSelected) {
                nameColor = getColorFromResource(this.mboundView4, R.color.white);
            }
        } else {
            priceColor = 0;
            nameColor = 0;
        }
        // A missing or empty description hides the accordion icon with INVISIBLE, which keeps its
        // space. For example, description "" gives descriptionNotEmpty false and so INVISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
            if (!hasExtendedDescription) {
                descriptionNotEmpty = false;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= descriptionNotEmpty ? 0x1000L : 0x800L;
            }
            if (!descriptionNotEmpty) {
                accordionVisibility = View.INVISIBLE;
            }
        }
        // A selected, collapsed row uses the white closed icon; an unselected one keeps the icon
        // chosen in the block above.
        if ((dirtyFlags & 0x8L) != 0) {
            if (isSelected) {
                accordionIcon = AppCompatResources.getDrawable(this.imgAccordion.getContext(), R.drawable.icon_accordion_closed_w);
            }
        } else {
            accordionIcon = null;
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (isSelected) {
                accordionIconOpened = AppCompatResources.getDrawable(this.imgAccordion.getContext(), R.drawable.icon_accordion_opened_w);
            }
        } else {
            accordionIconOpened = null;
        }
        // The opened variant replaces the closed one when the row is expanded. The icon therefore
        // follows expanded first, then selected, then payable.
        long dirtyDataOrActivity = dirtyFlags & 0x7L;
        if (dirtyDataOrActivity != 0) {
            if (isExpanded) {
                accordionIcon = accordionIconOpened;
            }
        } else {
            accordionIcon = null;
        }
        Drawable payableBackground = null;
        // Bit 0x40000 marks a payable product: selected rows get red, unselected ones gray.
        if ((dirtyFlags & 0x40000L) != 0) {
            payableBackground = AppCompatResources.getDrawable(this.relContainer.getContext(), (isSelected ? R.drawable.not_so_rounded_rectangle_red : R.drawable.not_so_rounded_rectangle_gray));
        }
        // An unpayable product gets the not_so_gray background whether or not it is selected.
        Drawable containerBackground = dirtyDataOrActivity != 0
                ? (!DataCanIPayForThis ? AppCompatResources.getDrawable(this.relContainer.getContext(), R.drawable.not_so_rounded_rectangle_not_so_gray) : payableBackground)
                : null;

        // Listeners are attached only on full invalidation. They read mData and mActivity when
        // tapped, so later setter calls need no re-attach.
        if ((dirtyFlags & 0x4L) != 0) {
            this.imgAccordion.setOnClickListener(mCallback2);
            this.relContainer.setOnClickListener(mCallback1);
        }
        // Texts and icon visibility depend only on the product, so an activity-only change skips
        // them.
        if ((dirtyFlags & 0x5L) != 0) {
            this.imgAccordion.setVisibility(accordionVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, DataName);
            TextViewBindingAdapter.setText(this.mboundView5, DataExtendedDescription);
            TextViewBindingAdapter.setText(this.txtPrice, priceText);
        }
        if (dirtyDataOrActivity != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imgAccordion, accordionIcon);
            this.mboundView4.setTextColor(nameColor);
            this.mboundView5.setVisibility(descriptionVisibility);
            ViewBindingAdapter.setBackground(this.relContainer, containerBackground);
            this.txtPrice.setTextColor(priceColor);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads the current fields at tap time; with no activity the tap does nothing.
        IMTUActivity Activity1 = mActivity;
        IMTUProduct Data1 = mData;
        // Activity != null
        boolean ActivityJavaLangObjectNull2 = (Activity1) != (null);
        // Id 1 comes from the row container and selects the product; id 2 comes from the accordion
        // icon and makes the product the expanded one.
        switch(sourceId) {
            case 1: {
                if (ActivityJavaLangObjectNull2) {
                    // Activity.setSelectedProduct(Data)
                    Activity1.setSelectedProduct(Data1);
                }
                break;
            }
            case 2: {
                if (ActivityJavaLangObjectNull2) {
                    // Activity.setExpandedProduct(Data)
                    Activity1.setExpandedProduct(Data1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
