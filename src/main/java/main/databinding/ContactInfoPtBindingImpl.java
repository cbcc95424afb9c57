/*
 * Shows a contact's photo, name and favourite state on the contact_info_pt views, applies an
 * activity's mobile-number check, and routes three click targets to that activity. Each setter
 * stores its variable, sets its bit in mDirtyFlags and requests a rebind. Later, executeBindings
 * snapshots and clears the bits under the lock and refreshes only the views whose inputs changed.
 * Bit 0x1 marks the contact, 0x2 marks the activity, and 0x4 marks a full refresh that also
 * attaches the click listeners. Clicks arrive through _internalCallbackOnClick, keyed by the
 * source ids 1 to 3 given to the listeners.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.activities.ContactInfoActivity;
import main.objects.ContactEntry;

public class ContactInfoPtBindingImpl extends ContactInfoPtBinding implements main.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Lists views that have an id but no expression; each value is a slot in the bindings array,
    // so the tabs land at 7 and the pager at 8, after the seven expression-bound views at 0 to 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tab_fragment_tabs, 7);
    sViewsWithIds.put(R.id.view_pager_fragments, 8);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @NonNull
  private final android.widget.ImageView mboundView1;

  @NonNull
  private final android.widget.TextView mboundView2;

  @NonNull
  private final android.widget.LinearLayout mboundView3;

  @NonNull
  private final android.widget.LinearLayout mboundView4;

  @NonNull
  private final android.widget.ImageView mboundView5;

  @NonNull
  private final android.widget.TextView mboundView6;

  @Nullable
  private final android.view.View.OnClickListener mCallback5;

  @Nullable
  private final android.view.View.OnClickListener mCallback6;

  @Nullable
  private final android.view.View.OnClickListener mCallback4;

  /**
   * Starts with all bits set, but the constructor's invalidateAll replaces that with 0x4 before
   * any binding runs.
   */
  private long mDirtyFlags = -1L;

  public ContactInfoPtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and fills a nine-slot array: slots 0 to 6 hold the tagged views, and
    // slots 7 and 8 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ContactInfoPtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means no observable object is watched, which is why onFieldChange returns
    // false.
    super(bindingComponent, root, 0
        , (com.google.android.material.tabs.TabLayout) bindings[7]
        , (androidx.viewpager2.widget.ViewPager2) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The tag only marked the view for mapBindings, so it is cleared once the view has been
    // captured.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.ImageView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    setRootTag(root);
    // listeners
    mCallback5 = new main.generated.callback.OnClickListener(this, 2);
    mCallback6 = new main.generated.callback.OnClickListener(this, 3);
    mCallback4 = new main.generated.callback.OnClickListener(this, 1);
    // Sets the full-refresh bit so the first pass attaches the listeners even before any variable
    // is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because every mask executeBindings tests (0x5, 0x6 and 0x4)
        // includes 0x4, so this single bit runs all three branches.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true while a pass is pending, for example 0x1 right after setContact and before
      // executeBindings has run.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // These ids match the ones the setters pass to notifyPropertyChanged: 2 for the contact and 1
    // for the activity. Any other id returns false so the caller can tell the variable is not part
    // of this layout.
    if (2 == variableId) {
      // A value of the wrong type throws ClassCastException here.
      setContact((ContactEntry) variable);
    }
    else if (1 == variableId) {
      setActivity((ContactInfoActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setContact(@Nullable ContactEntry Contact) {
    this.mContact = Contact;
    synchronized(this) {
      // OR keeps any other pending bits; setting the contact and then the activity before a pass
      // leaves 0x3, so both branches run.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    // Only schedules a pass; the views change when executeBindings runs, not inside this call.
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable ContactInfoActivity Activity) {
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
    synchronized(this) {
      // Copying and zeroing under the lock means a setter that runs during this pass sets a fresh
      // bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean Post_isFave = false;
    java.lang.String Contact_Name = null;
    java.lang.String Post_isFaveText = null;
    android.graphics.drawable.Drawable androidxAppCompatContentResResDrawableCompatGetDrawableMboundView5ContextIconAddIconRemove = null;
    boolean activityHasMobileNumber = false;
    main.objects.ContactEntry Contact = mContact;
    main.activities.ContactInfoActivity Activity = mActivity;

    int activityHasMobileNumberViewVISIBLEViewGONE = 0;

    // Mask 0x5 covers a new contact or a full refresh; either one recomputes the name, the
    // favourite text and the icon.
    if ((dirtyFlags & 0x5L) != 0) {



        // With a null contact, the name and text stay null and isFave stays false, so the add icon
        // is chosen.
        if (Contact != null) {
          // read Contact.Name
          Contact_Name = Contact.getName();
          // read Contact.isFave
          Post_isFave = Contact.isFave();
          // read Contact.isFaveText
          Post_isFaveText = Contact.isFaveText();
        }
        if((dirtyFlags & 0x5L) != 0) {
          if(Post_isFave) {
                dirtyFlags |= 0x40L;
          }
          else {
                dirtyFlags |= 0x20L;
          }
        }


        // read androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), Contact.isFave ? R.drawable.icn_fave_remove : R.drawable.icn_fave_add)
        androidxAppCompatContentResResDrawableCompatGetDrawableMboundView5ContextIconAddIconRemove = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), Post_isFave ? R.drawable.icn_fave_remove : R.drawable.icn_fave_add);
    }
    // Mask 0x6 covers a new activity or a full refresh; with a null activity the check stays false
    // and both rows become GONE.
    if ((dirtyFlags & 0x6L) != 0) {



        if (Activity != null) {
          // read Activity.hasMobileNumber()
          activityHasMobileNumber = Activity.hasMobileNumber();
        }
        if((dirtyFlags & 0x6L) != 0) {
          if(activityHasMobileNumber) {
                dirtyFlags |= 0x10L;
          }
          else {
                dirtyFlags |= 0x8L;
          }
        }


        // read Activity.hasMobileNumber() ? View.VISIBLE : View.GONE
        activityHasMobileNumberViewVISIBLEViewGONE = ((activityHasMobileNumber) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {

      // The contact is passed as it is, possibly null, to the activity's static loadImage.
      main.activities.ContactInfoActivity.loadImage(this.mboundView1, Contact);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, Contact_Name);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, androidxAppCompatContentResResDrawableCompatGetDrawableMboundView5ContextIconAddIconRemove);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, Post_isFaveText);
    }
    // Listeners are attached only on a full refresh; they read mActivity at click time, so a later
    // setActivity needs no reattach.
    if ((dirtyFlags & 0x4L) != 0) {

      this.mboundView3.setOnClickListener(mCallback4);
      this.mboundView4.setOnClickListener(mCallback5);
      this.mboundView5.setOnClickListener(mCallback6);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // Views 3 and 4 carry the invite and SMS clicks, so both are shown or hidden together by the
      // mobile-number check.
      this.mboundView3.setVisibility(activityHasMobileNumberViewVISIBLEViewGONE);
      this.mboundView4.setVisibility(activityHasMobileNumberViewVISIBLEViewGONE);
    }
  }
  // Listener Stub Implementations
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 2: {
        // localize variables for thread safety
        // Activity
        main.activities.ContactInfoActivity Activity = mActivity;


        boolean JavaLangObjectNull = false;

        // mActivity is read once into a local so the null check and the call see the same object;
        // a tap before an activity is set does nothing.
        JavaLangObjectNull = (Activity) != (null);
        if (JavaLangObjectNull) {




          Activity.sendSmsToContact();
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        // Activity
        main.activities.ContactInfoActivity Activity = mActivity;


        boolean JavaLangObjectNull = false;

        JavaLangObjectNull = (Activity) != (null);
        if (JavaLangObjectNull) {




          Activity.toggleFave();
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        // Activity
        main.activities.ContactInfoActivity Activity = mActivity;
        // Activity != null
        boolean JavaLangObjectNull = false;
        // Activity.inviteThisContact()
        // Activity != null
        JavaLangObjectNull = (Activity) != (null);
        if (JavaLangObjectNull) {




          Activity.inviteThisContact();
        }
        break;
      }
    }
  }
}
