/*
 * Binds a scrollable layout of 17 views to a MyDetailsActivity. It fills text fields, checkboxes
 * and visibilities from the activity's getters, and routes clicks on eight views back to activity
 * methods. setActivity and invalidateAll mark bits in mDirtyFlags and request a rebind;
 * executeBindings then takes and clears those bits under the object lock and applies only the
 * groups they select. Bit 0x1 means the activity changed and bit 0x2 means a full refresh, and
 * only a full refresh sets the three call-type checkboxes and attaches the click listeners. Each
 * click listener carries a source id that _internalCallbackOnClick switches on to call the
 * matching activity method.
 */
package main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import main.utils.PreferredCallTypeUtils;

/**
 * Implements the listener interface so that the click listener objects created in the constructor
 * can call back into _internalCallbackOnClick with their source id.
 */
public class MyDetailsActivityBindingImpl extends MyDetailsActivityBinding implements main.generated.callback.OnClickListener.Listener {

    /**
     * Both static tables are null because the layout has no included layouts and no extra id-only
     * views, so mapBindings finds every one of the 17 views by its binding index.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Pending-change bits, guarded by synchronized(this). The all-ones start value is replaced by
     * 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.RelativeLayout mboundView15;
    @NonNull
    private final android.widget.RelativeLayout mboundView16;
    @NonNull
    private final android.widget.EditText mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * mapBindings walks the inflated tree from root and returns an array of 17 views indexed by
     * binding position, which the private constructor then splits up.
     */
    public MyDetailsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MyDetailsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six of the 17 views (indices 9, 6, 11, 13, 2 and 7) go to the superclass, and the
        // remaining eleven are kept in the mboundView fields here. Each cast must match the view
        // type in the layout, or a ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[7]
            );
        // Each view's tag is reset to null now that the view has been captured in a field.
        this.cbAskEveryTime.setTag(null);
        this.cbMarketing.setTag(null);
        this.cbPstn.setTag(null);
        this.cbVoip.setTag(null);
        this.etEmail.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.RelativeLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.pushSwitchLoading.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback27 = new main.generated.callback.OnClickListener(this, 6);
        // Source ids 1 to 8 are each used once. executeBindings attaches them as: 1 to
        // mboundView1, 2 to the mboundView4 button, 3 to mboundView5, 4 to mboundView8, 5 to
        // mboundView10, 6 to mboundView12, 7 to mboundView15 and 8 to mboundView16. A click on
        // each view therefore reaches the case with the same id.
        mCallback25 = new main.generated.callback.OnClickListener(this, 4);
        mCallback23 = new main.generated.callback.OnClickListener(this, 2);
        mCallback29 = new main.generated.callback.OnClickListener(this, 8);
        mCallback28 = new main.generated.callback.OnClickListener(this, 7);
        mCallback26 = new main.generated.callback.OnClickListener(this, 5);
        mCallback24 = new main.generated.callback.OnClickListener(this, 3);
        mCallback22 = new main.generated.callback.OnClickListener(this, 1);
        // Marks a full refresh so that the first executeBindings sets the checkboxes, texts,
        // visibilities and click listeners.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it in. A pending 0x1 can be dropped without loss, because
     * every activity-driven check in executeBindings uses mask 0x3, which 0x2 also satisfies.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is, from a setActivity or invalidateAll until the
     * executeBindings pass that consumes it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 1 is routed to setActivity; any other id returns false so the caller knows it
     * was not applied. A non-null value of another type fails with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((main.activities.MyDetailsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written outside the lock and only the dirty bit is set under it.
     * notifyPropertyChanged(1) informs registered observers before the rebind is requested.
     */
    @Override
    public void setActivity(@Nullable main.activities.MyDetailsActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields are tracked; the constructor passed 0 as the
     * local field count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step, so a setActivity arriving during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String activityVersionNumber = null;
        java.lang.String activityGetEmail = null;
        boolean activityIsAboutYouExpanded = false;
        int aboutYouVisibility = 0;
        java.lang.String activityGetCli = null;
        boolean activityIsMarketingOptIn = false;
        int cbMarketingVisibility = 0;
        int pushSwitchLoadingVisibility = 0;
        // Read once into a local so that the whole pass uses one activity even if setActivity runs
        // at the same time.
        main.activities.MyDetailsActivity activity = mActivity;
        boolean activityIsSavingPushNotifications = false;

        // Runs on an activity change or a full refresh. With a null activity every value keeps its
        // default above: null texts, an unchecked marketing box, GONE for the about-you views, a
        // VISIBLE marketing box and an INVISIBLE loading view.
        if ((dirtyFlags & 0x3L) != 0) {



                if (activity != null) {
                    // read activity.versionNumber
                    activityVersionNumber = activity.getVersionNumber();
                    // read activity.email
                    activityGetEmail = activity.getEmail();
                    // read activity.isAboutYouExpanded
                    activityIsAboutYouExpanded = activity.isAboutYouExpanded;
                    // read activity.cli
                    activityGetCli = activity.getCli();
                    // read activity.marketingOptIn
                    activityIsMarketingOptIn = activity.isMarketingOptIn();
                    // read activity.isSavingPushNotifications
                    activityIsSavingPushNotifications = activity.isSavingPushNotifications;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(activityIsAboutYouExpanded) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // val activity.isAboutYouExpanded ? View.VISIBLE : View.GONE
                aboutYouVisibility = ((activityIsAboutYouExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // isSavingPushNotifications swaps two views. When it is true, the marketing checkbox
            // becomes INVISIBLE and pushSwitchLoading becomes VISIBLE; when it is false, the
            // reverse happens.
            if((dirtyFlags & 0x3L) != 0) {
                if(activityIsSavingPushNotifications) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
                // val activity.isSavingPushNotifications ? View.INVISIBLE : View.VISIBLE
                cbMarketingVisibility = ((activityIsSavingPushNotifications) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // val activity.isSavingPushNotifications ? View.VISIBLE : View.INVISIBLE
                pushSwitchLoadingVisibility = ((activityIsSavingPushNotifications) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // Only a full refresh (bit 0x2) reads the preferred call type from PreferredCallTypeUtils,
        // so setActivity alone never updates these three checkboxes; they change only on
        // invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.cbAskEveryTime, PreferredCallTypeUtils.GetAskEveryTime());
            CompoundButtonBindingAdapter.setChecked(this.cbPstn, PreferredCallTypeUtils.GetPSTN());
            CompoundButtonBindingAdapter.setChecked(this.cbVoip, PreferredCallTypeUtils.GetVOIP());
            // Clicks are taken on the mboundView containers and the button, not on the checkboxes
            // themselves. The listeners read the activity at click time, so attaching them once is
            // enough.
            this.mboundView1.setOnClickListener(mCallback22);
            this.mboundView10.setOnClickListener(mCallback26);
            this.mboundView12.setOnClickListener(mCallback27);
            this.mboundView15.setOnClickListener(mCallback28);
            this.mboundView16.setOnClickListener(mCallback29);
            this.mboundView4.setOnClickListener(mCallback23);
            this.mboundView5.setOnClickListener(mCallback24);
            this.mboundView8.setOnClickListener(mCallback25);
        }
        // The email field, the mboundView3 field holding getCli and the mboundView4 button (which
        // calls saveEmail) all share aboutYouVisibility, so toggling isAboutYouExpanded shows or
        // hides them together.
        if ((dirtyFlags & 0x3L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.cbMarketing, activityIsMarketingOptIn);
            this.cbMarketing.setVisibility(cbMarketingVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, activityGetEmail);
            this.etEmail.setVisibility(aboutYouVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, activityVersionNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, activityGetCli);
            this.mboundView3.setVisibility(aboutYouVisibility);
            this.mboundView4.setVisibility(aboutYouVisibility);
            this.pushSwitchLoading.setVisibility(pushSwitchLoadingVisibility);
        }
    }

    /**
     * Dispatches a click by source id to one activity method. With a null activity the click is
     * ignored, and ids outside 1 to 8 match no case and do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        main.activities.MyDetailsActivity activity = mActivity;



        switch(sourceId) {
            case 6: {
                if (activity != null) {
                        activity.clickCBWIFI();

                }
            }
            break;
            case 4: {
                if (activity != null) {
                        activity.clickCBAsk();

                }
            }
            break;
            // Id 2 comes from the mboundView4 button, which is visible only while
            // isAboutYouExpanded is true.
            case 2: {
                if (activity != null) {
                        activity.saveEmail();

                }
            }
            break;
            case 8: {
                if (activity != null) {
                        activity.termsClick();

                }
            }
            break;
            case 7: {
                if (activity != null) {
                        activity.privacyClick();

                }
            }
            break;
            case 5: {
                if (activity != null) {
                        activity.clickCBPSTN();

                }
            }
            break;
            case 3: {
                if (activity != null) {
                        activity.marketingClick();

                }
            }
            break;
            // Nothing here sets dirty bits, so a new isAboutYouExpanded value reaches the views
            // only at the next rebind.
            case 1: {
                if (activity != null) {
                        activity.toggleAboutYouExpanded();

                }
            }
            break;
        }
    }

}
