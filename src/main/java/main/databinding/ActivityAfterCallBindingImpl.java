/*
 * Concrete binding for the after-call screen. It keeps the views in step with three variables
 * through a bit mask of dirty flags. Each setter stores its value, sets its bit, announces the
 * change and requests a rebind. executeBindings later reads and clears the mask and refreshes only
 * the views whose inputs changed. Bit 0x8 stands for the one-time listener setup; it is set by
 * invalidateAll, which the constructor calls. Clicks on the add button and on mboundView5 both
 * reach _internalCallbackOnClick, which calls the activity only when one is set.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import main.R;
import main.generated.callback.OnClickListener;

public class ActivityAfterCallBindingImpl extends ActivityAfterCallBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that carry no binding expression to their slots in the bindings
        // array. This lets mapBindings also find the logo, the info container and the country
        // image, in slots 6, 7 and 8.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.img_logo_top, 6);
        sparseIntArray.put(R.id.ll_called_info, 7);
        sparseIntArray.put(R.id.img_country, 8);
        sViewsWithIds = sparseIntArray;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public ActivityAfterCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array: slots 0 to 5 hold the bound views and slots 6 to 8
        // come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityAfterCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.imgAddButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        mCallback11 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set here, but each text mask in executeBindings (0x9, 0xa and 0xc)
                // includes it. A full invalidation therefore attaches the listeners and refreshes
                // all three texts.
                mDirtyFlags = 0x8L;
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
        // Ids 5, 6 and 1 match the ids passed to notifyPropertyChanged by the setters. Any other
        // id leaves everything unchanged and returns false.
        if (5 == variableId) {
            setDestination((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setDurationandcost((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setActivity((main.activities.AfterCallActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDestination(@Nullable java.lang.String Destination) {
        this.mDestination = Destination;
        synchronized(this) {
            // OR keeps bits already pending from other setters, so several changes made before one
            // rebind are all applied together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setDurationandcost(@Nullable java.lang.String Durationandcost) {
        this.mDurationandcost = Durationandcost;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable main.activities.AfterCallActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
            // The mask is copied and zeroed under the lock. A setter that runs while binding is in
            // progress sets a fresh bit and triggers its own rebind, so its change is not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String destination = mDestination;
        java.lang.String durationandcost = mDurationandcost;
        main.activities.AfterCallActivity activity = mActivity;
        java.lang.String activityAddButtonText = null;

        // Each mask pairs one variable's bit with the setup bit 0x8: destination (0x1) drives
        // mboundView1, durationandcost (0x2) drives mboundView2, and activity (0x4) drives
        // mboundView4. For example, after setDestination alone the mask is 0x1, so only
        // mboundView1 is updated.
        long dirtyFlagsOrItems = dirtyFlags & 0x9L;
        long dirtyFlagsAndOrItems = dirtyFlags & 0xaL;
        long dirtyFlagsAndOrItemsactivity = dirtyFlags & 0xcL;

        if ((dirtyFlagsAndOrItemsactivity) != 0) {
            // Without an activity the button text stays null, and mboundView4 is given null text.
            if (activity != null) {
                // read activity.addButtonText()
                activityAddButtonText = activity.addButtonText();
            }
        }
        // Listeners are attached only on the setup pass, not on every variable change.
        if ((dirtyFlags & 0x8L) != 0) {


            this.imgAddButton.setOnClickListener(mCallback10);
            this.mboundView5.setOnClickListener(mCallback11);
        }
        if ((dirtyFlagsOrItems) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, destination);
        }
        if ((dirtyFlagsAndOrItems) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, durationandcost);
        }
        if ((dirtyFlagsAndOrItemsactivity) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, activityAddButtonText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        main.activities.AfterCallActivity activity = mActivity;



        switch(sourceId) {
            // Source id 1 comes from mCallback10 on the add button.
            case 1: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.addButtonClick();
                }
                break;
            }
            // Source id 2 comes from mCallback11 on mboundView5 and forwards to the activity's
            // onBackPressed.
            case 2: {
                // activity != null
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onBackPressed();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): destination
        flag 1 (0x2L): durationandcost
        flag 2 (0x4L): activity
        flag 3 (0x8L): null
    flag mapping end*/
}
