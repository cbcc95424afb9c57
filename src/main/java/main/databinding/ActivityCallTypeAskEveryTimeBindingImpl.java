/*
 * Concrete binding for the call-type choice screen, driven by a two-bit dirty mask. Bit 0x1 means
 * the activity changed, and bit 0x2 means the one-time listener setup is pending. setActivity
 * stores the activity and sets 0x1, while invalidateAll, called from the constructor, sets 0x2.
 * executeBindings clears the mask, sets the connection text from the activity and, on the setup
 * pass, attaches three click listeners. Each click is routed by its source id through
 * _internalCallbackOnClick to a back, VOIP or PSTN handler on the activity.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import main.R;
import main.generated.callback.OnClickListener;

public class ActivityCallTypeAskEveryTimeBindingImpl extends ActivityCallTypeAskEveryTimeBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // The checkbox has no binding expression, so it is found by id and placed in slot 5, after
        // the bound views in slots 0 to 4.
        sparseIntArray.put(R.id.chk_remember, 5);
        sViewsWithIds = sparseIntArray;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageButton mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;

    public ActivityCallTypeAskEveryTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array size: slots 0 to 4 plus the checkbox in slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCallTypeAskEveryTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 3);
        mCallback20 = new OnClickListener(this, 2);
        mCallback19 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the setup bit is set, but the text mask 0x3 includes it, so a full
                // invalidation also refreshes the connection text.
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
        // Only variable id 1, the activity, belongs to this layout. Any other id returns false and
        // changes nothing.
        if (1 == variableId) {
            setActivity((main.activities.CallTypeAskEveryTimeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable main.activities.CallTypeAskEveryTimeActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // OR keeps a pending setup bit, so setting the activity before the first binding still
            // gets the listeners attached.
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        main.activities.CallTypeAskEveryTimeActivity activity = mActivity;
        java.lang.String activityConnectionText = null;

        // 0x3 covers both bits, so the text refreshes on an activity change or on setup, while 0x2
        // alone gates the listeners. For example, setActivity after the first binding leaves the
        // mask at 0x1: the text updates and the listeners stay as they are.
        long dirtyFlagsOrItemsAndOrItems = dirtyFlags & 0x3L;
        long dirtyFlagsAndOrItems = dirtyFlags & 0x2L;

        if ((dirtyFlagsOrItemsAndOrItems) != 0) {
            // Without an activity, mboundView3 is given null text.
            if (activity != null) {
                // read activity.connectionText()
                activityConnectionText = activity.connectionText();
            }
        }
        if ((dirtyFlagsAndOrItems) != 0) {


            this.mboundView1.setOnClickListener(mCallback19);
            this.mboundView2.setOnClickListener(mCallback20);
            this.mboundView4.setOnClickListener(mCallback21);
        }
        if ((dirtyFlagsOrItemsAndOrItems) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, activityConnectionText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        main.activities.CallTypeAskEveryTimeActivity activity = mActivity;



        switch(sourceId) {
            // Branches on the source id each listener was created with; an id with no case does
            // nothing.
            case 1: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.onBackPressed();
                }
                break;
            }
            case 2: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onVOIPClicked();
                }
                break;
            }
            case 3: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onPSTNClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
