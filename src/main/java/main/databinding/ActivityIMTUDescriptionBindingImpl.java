/*
 * Keeps the cbNeverAgain check box and the viewmodel's showAgain field in step in both directions,
 * and sends clicks on the button to the viewmodel's btnContinue. setViewmodel and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and pushes only the affected values to the views. User changes to the check box
 * go back through the inverse listener, and clicks go through mCallback9 into
 * _internalCallbackOnClick. Both read mViewmodel at event time, so while no viewmodel is set the
 * event is dropped.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import main.generated.callback.OnClickListener;
import main.imtu.IMTUDescriptionActivity;

public class ActivityIMTUDescriptionBindingImpl extends ActivityIMTUDescriptionBinding implements OnClickListener.Listener {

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
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView2;
    // listeners
    private final View.OnClickListener mCallback9;
    /**
     * Copies the check box's checked state into viewmodel.showAgain whenever the user toggles it.
     * It is installed only in the full-binding pass, when bit 0x2 is set.
     */
    private InverseBindingListener cbNeverAgainandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.showAgain
            //         is cbNeverAgain.isChecked()
            boolean viewmodelShowAgain = cbNeverAgain.isChecked();
            // localize variables for thread safety
            IMTUDescriptionActivity viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.showAgain = viewmodelShowAgain;
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor calls invalidateAll, which replaces that
     * value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityIMTUDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with a count of 3 fills indices 0 to 2, which the private constructor reads
        // as root, check box and button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityIMTUDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views, so they are left with no tag.
        this.cbNeverAgain.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. Together with the viewmodel bit 0x1 it forms the 0x3
                // mask used in executeBindings.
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
        // Only id 21, the same id that setViewmodel notifies, is accepted. Any other id returns
        // false to tell the caller this binding has no such variable.
        if (21 == variableId) {
            setViewmodel((IMTUDescriptionActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable IMTUDescriptionActivity Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x1 records a viewmodel change. It makes the next pass refresh the checked state
            // but not reinstall the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock means a setter called during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewmodelShowAgain = false;
        main.imtu.IMTUDescriptionActivity viewmodel = mViewmodel;

        // Example: after setViewmodel alone, dirtyFlags is 0x1, so only the check box state is
        // refreshed. After invalidateAll it is 0x2, so both blocks run. A null viewmodel leaves
        // showAgain false, which unchecks the box.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.showAgain
                    viewmodelShowAgain = viewmodel.showAgain;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbNeverAgain, viewmodelShowAgain);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Installed once per full rebind because neither listener depends on the current
            // viewmodel; each reads mViewmodel when it fires.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbNeverAgain, null, cbNeverAgainandroidCheckedAttrChanged);
            this.mboundView2.setOnClickListener(mCallback9);
        }
    }
    // callback impls
	@Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        main.imtu.IMTUDescriptionActivity viewmodel = mViewmodel;



        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {


            viewmodel.btnContinue();
        }
    }
}
