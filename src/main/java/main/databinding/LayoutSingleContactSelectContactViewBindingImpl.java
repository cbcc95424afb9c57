/*
 * Keeps the contact row's avatar and name in step with the contact. setContact and invalidateAll
 * set a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears the flags
 * under the lock, then writes the views. Either bit leads to the same work, so either one repaints
 * both views. The constructor maps the three views and ends fully invalidated, so the first pass
 * runs even before any contact is set.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.objects.ContactEntry;

/**
 * Dirty bits: 0x1 contact, 0x2 full invalidate. Slots: 0 root, 1 avatar, 2 name.
 */
public class LayoutSingleContactSelectContactViewBindingImpl extends LayoutSingleContactSelectContactViewBinding {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public LayoutSingleContactSelectContactViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three is the number of bound views: the root at slot 0, the avatar at slot 1 and the
        // name at slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutSingleContactSelectContactViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing inside the contact is observed, which is why
        // onFieldChange can simply return false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // This sets the 0x2 bit, so the first executeBindings writes the views even while mContact
        // is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending 0x1 bit. That is harmless, since
                // 0x2 triggers exactly the same writes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable this layout accepts. Any other id returns false. A value that
        // is not a ContactEntry under id 2 throws ClassCastException.
        if (2 == variableId) {
            setContact((ContactEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable ContactEntry Contact) {
        // The field is written before the flag is set, so the rebind that reads mContact sees the
        // new contact.
        this.mContact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This uses the same id, 2, that setVariable accepts.
        notifyPropertyChanged(2);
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
            // The flags are read and zeroed in one locked step. A setContact during the pass sets
            // a fresh bit and schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactEntry contact = mContact;
        java.lang.String contactName = null;

        // The mask 0x3 covers both bits. For example, flags 0x1 after setContact give 0x1 & 0x3 =
        // 0x1, so the name is read.
        if ((dirtyFlags & 0x3L) != 0) {

                if (contact != null) {
                    // read contact.name
                    contactName = contact.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The photo, or the initials of the name while it loads; nothing is loaded without a
            // contact.
            if (contact != null) {
                main.activities.ContactInfoActivity.loadImage(this.mboundView1, contact);
            }
            // A null name sets empty text, so a null contact clears the name, while the avatar is
            // not touched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, contactName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): null
    flag mapping end*/
}
