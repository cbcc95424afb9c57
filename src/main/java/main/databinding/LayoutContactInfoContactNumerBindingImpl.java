/*
 * Binds one phone entry and a context to the contact-number row. Each setter stores its value,
 * sets a dirty bit (0x1 for the number, 0x2 for the context, 0x4 for a full invalidation) and
 * requests a rebind. executeBindings later takes and clears those bits and refreshes only the
 * views that depend on them. The call button gets clickCallback, built with this object as its
 * Listener, and _internalCallbackOnClick dials the entry held at click time.
 */
package main.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.generated.callback.OnClickListener;
import main.objects.ContactEntry;

public class LayoutContactInfoContactNumerBindingImpl extends LayoutContactInfoContactNumerBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id rather than by binding tag and stored at the given
        // slot of the bindings array; the constructor reads the spinner from slot 7 and the end
        // image from slot 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_select_zone, 7);
        sViewsWithIds.put(R.id.img_end, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout containerTime;
    @NonNull
    private final android.widget.TextView txtNumber;
    @NonNull
    private final android.widget.TextView txtTime;
    private final android.view.View.OnClickListener clickCallback;

    public LayoutContactInfoContactNumerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, slots 0 to 8, matching the highest slot the
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutContactInfoContactNumerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 registers no observable fields, and onFieldChange reports no change. The slots map
        // to end image 8, flag 1, call button 2, spinner 7 and type text 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.imgFlag.setTag(null);
        this.imgbtnCall.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtNumber = (android.widget.TextView) bindings[4];
        this.txtNumber.setTag(null);
        this.txtTime = (android.widget.TextView) bindings[5];
        this.txtTime.setTag(null);
        this.containerTime = (android.widget.RelativeLayout) bindings[6];
        this.containerTime.setTag(null);
        this.txtType.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        // Makes the first bind set every view, including the click listener, which only the 0x4
        // bit installs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x4 alone passes every test in executeBindings
                // (0x7, 0x5 and 0x4).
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
        // Id 10 goes to setNumber and id 3 to setContext; any other id returns false. A value of
        // the wrong type fails at the cast with a ClassCastException.
        if (10 == variableId) {
            setNumber((ContactEntry.ContactPhone) variable);
        }
        else if (3 == variableId) {
            setContext((Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNumber(@Nullable ContactEntry.ContactPhone Number) {
        this.mNumber = Number;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setContext(@Nullable Context Context) {
        this.mContext = Context;
        synchronized(this) {
            // A context change alone (flags 0x2) refreshes the flag image, time text and time
            // visibility but leaves txtNumber and txtType untouched.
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
            // Reads and zeroes the flags in one locked step, so a setter called while bindings run
            // sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String numberNumber = null;
        java.lang.String numberTimeStringNumberContext = null;
        boolean numberIsSingleTimeContext = false;
        ContactEntry.ContactPhone number = mNumber;
        java.lang.String numberNumberType = null;
        android.content.Context context = mContext;
        java.lang.String contextGetFlagUrlForPhoneNumberNumber = null;
        int containerTimeVISIBLEContainerTimeGONE = 0;

        // 0x7 covers number, context or full invalidation. Example: after setContext alone the
        // flags are 0x2, this block runs and reads the entry again, while the 0x5 blocks below are
        // skipped.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null entry the number and time strings stay null and isSingleTime stays
                // false, so the flag URL is computed from a null number and the time container
                // stays visible.
                if (number != null) {
                    // read number.number
                    numberNumber = number.getNumber();
                    // read number.isSingleTime(context)
                    numberIsSingleTimeContext = number.isSingleTime(context);
                    // read number.getTimeString(context)
                    numberTimeStringNumberContext = number.getTimeString(context);
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(numberIsSingleTimeContext) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // read ContactUtils.GetFlagUrlForPhoneNumber(number.number, context)
                contextGetFlagUrlForPhoneNumberNumber = main.ContactUtils.GetFlagUrlForPhoneNumber(numberNumber, context);


                // read number.isSingleTime(context) ? View.GONE : View.VISIBLE
                containerTimeVISIBLEContainerTimeGONE = ((numberIsSingleTimeContext) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {



                if (number != null) {
                    // read number.type
                    numberNumberType = number.getType();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            main.utils.Utils.loadImage(this.imgFlag, contextGetFlagUrlForPhoneNumberNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTime, numberTimeStringNumberContext);
            this.containerTime.setVisibility(containerTimeVISIBLEContainerTimeGONE);
        }
        // Only full invalidation installs the listener, so a number or context change does not
        // reattach it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.imgbtnCall.setOnClickListener(clickCallback);
        }
        // Number and type depend on the entry alone, so they refresh for bits 0x1 or 0x4.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtNumber, numberNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtType, numberNumberType);
        }
    }
    /**
     * Reads mNumber and mContext at click time, so it dials whatever entry is current even if no
     * rebind has run yet. sourceId is not consulted, and a null entry makes the click do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // number != null
        boolean numberJavaLangObjectNull = false;
        // number
        ContactEntry.ContactPhone number = mNumber;
        // context
        android.content.Context context = mContext;



        numberJavaLangObjectNull = (number) != (null);
        if (numberJavaLangObjectNull) {


            number.dialMe(context);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
