/*
 * Binds the finished-alert layout to five values. Each setter stores its value, sets one bit in
 * mDirtyFlags (success 0x1, pin 0x2, share 0x4, text 0x8, title 0x10) and requests a rebind, and
 * invalidateAll sets 0x20. executeBindings takes and clears the bits, then computes derived values
 * only for the groups whose own bit or 0x20 is set. It then applies them: the result icon, the
 * visibility of the share button and pin, the title, the text with its visibility, and the pin
 * text.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.R;

public class AlertDialogImtuFinishedBindingImpl extends AlertDialogImtuFinishedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ll_container and btn_done are found by their view ids and placed at indices 6 and 7.
        // That is why mapBindings is called with 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_container, 6);
        sViewsWithIds.put(R.id.btn_done, 7);
    }
    /**
     * Replaced with 0x20 by the invalidateAll call at the end of the constructor.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView5;

    public AlertDialogImtuFinishedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AlertDialogImtuFinishedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index-to-field mapping: 7 is btnDone, 4 is btnShare, 6 is llContainer. The views at 1,
        // 2, 3 and 5 are the title, text, pin and icon.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Only btnShare gets its tag cleared here. btnDone and llContainer were located by id
        // rather than by tag.
        this.btnShare.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Each id matches the one its setter notifies, for example 18 for success and 13 for pin.
        // An unknown id returns false.
        if (18 == variableId) {
            setSuccess((Boolean) variable);
        }
        else if (13 == variableId) {
            setPin((String) variable);
        }
        else if (17 == variableId) {
            setShare((Boolean) variable);
        }
        else if (19 == variableId) {
            setText((String) variable);
        }
        else if (20 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSuccess(@Nullable Boolean Success) {
        this.mSuccess = Success;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setPin(@Nullable String Pin) {
        this.mPin = Pin;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setShare(@Nullable Boolean Share) {
        this.mShare = Share;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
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
        // Fields are copied once so that every view in this pass uses the same values, even if a
        // setter runs on another thread meanwhile.
        java.lang.Boolean success = mSuccess;
        java.lang.String pin = mPin;
        java.lang.Boolean share = mShare;
        java.lang.String text = mText;
        java.lang.String title = mTitle;
        android.graphics.drawable.Drawable androidxAppcompatContentResResourcesGetDrawableMboundView5AndroidContentContextSuccessInt01 = null;
        int shareViewVISIBLEViewGONE = 0;
        int textViewVISIBLEViewGONE = 0;
        boolean successUnboxed = false;
        boolean shareUnboxed = false;
        boolean textNotNull = false;
        boolean textIsEmpty = false;
        boolean textNotEmpty = false;

        // 0x21 is the success bit plus the full-rebind bit.
        if ((dirtyFlags & 0x21L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(success)
                successUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(success);

                if((dirtyFlags & 0x21L) != 0) {
                    if(successUnboxed) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read success ? R.drawable.transfer_icon_good : R.drawable.transfer_icon_fail
                androidxAppcompatContentResResourcesGetDrawableMboundView5AndroidContentContextSuccessInt01 = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), successUnboxed ? R.drawable.transfer_icon_good : R.drawable.transfer_icon_fail);
        }
        if ((dirtyFlags & 0x24L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(share)
                shareUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(share);

                if((dirtyFlags & 0x24L) != 0) {
                    if(shareUnboxed) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                // read share ? View.VISIBLE : View.GONE
                shareViewVISIBLEViewGONE = (shareUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // 0x28 is the text bit plus the full-rebind bit; title and pin are handled separately.
        if ((dirtyFlags & 0x28L) != 0) {
                // read text != null
                textNotNull = (text) != (null);

                if((dirtyFlags & 0x28L) != 0) {
                    if(textNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        // Bit 0x80 is set only above, when text is non-null in this pass, so isEmpty is never
        // called on null.
        if ((dirtyFlags & 0x80L) != 0) {
                if (text != null) {
                    // read text.isEmpty()
                    textIsEmpty = text.isEmpty();
                }
                textNotEmpty = !textIsEmpty;
        }
        if ((dirtyFlags & 0x28L) != 0) {
                // read text != null ? !text.isEmpty() : false
                textNotEmpty = (textNotNull) ? (textNotEmpty) : (false);

                if((dirtyFlags & 0x28L) != 0) {
                    if(textNotEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                // an empty or missing text hides its view
                textViewVISIBLEViewGONE = (textNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.btnShare.setVisibility(shareViewVISIBLEViewGONE);
            // The pin view shares the share flag's visibility, so the pin is only shown when
            // sharing is offered.
            this.mboundView3.setVisibility(shareViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Runs only when the title bit (0x10) or the full-rebind bit (0x20) is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.mboundView2.setVisibility(textViewVISIBLEViewGONE);
            // The text is assigned even when the view is hidden, so a later non-empty value only
            // changes visibility.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, text);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The pin text is refreshed on its own bit 0x2, independent of whether the share flag
            // currently hides it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, pin);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The drawable chosen above is applied under the same 0x21 mask, so it is never stale
            // with respect to success.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, androidxAppcompatContentResResourcesGetDrawableMboundView5AndroidContentContextSuccessInt01);
        }
    }
}
