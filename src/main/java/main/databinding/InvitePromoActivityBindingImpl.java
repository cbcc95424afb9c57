/*
 * Fills the invite promo screen's image and its primary and secondary texts from the activity, and
 * wires the back and next buttons to that activity's onBack and onNext. setActivity sets dirty bit
 * 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings snapshots and clears
 * the bits under the lock and re-reads the three values when either bit is set. It attaches the
 * listeners only when 0x2 is set. The checkbox and the bottom holder are exposed through the base
 * class but receive no values here.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import main.R;
import main.activities.InvitePromoActivity;

public class InvitePromoActivityBindingImpl extends InvitePromoActivityBinding implements main.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The holder and the checkbox have ids but no expressions, so they take slots 6 and 7, after
    // the expression-bound views at 0 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rel_bottom_holder, 6);
    sViewsWithIds.put(R.id.cb_nevermore, 7);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  @NonNull
  private final android.widget.ImageView mboundView5;

  @Nullable
  private final android.view.View.OnClickListener mCallback7;

  @Nullable
  private final android.view.View.OnClickListener mCallback8;

  private long mDirtyFlags = -1L;

  public InvitePromoActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots: 0 root, 1 back, 2 next, 3 secondary text, 4 primary text, 5 image, 6 holder and
    // 7 checkbox.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private InvitePromoActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[2]
        , (android.widget.CheckBox) bindings[7]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.btnBack.setTag(null);
    this.btnNext.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (android.widget.ImageView) bindings[5];
    this.mboundView5.setTag(null);
    this.txtPrimary.setTag(null);
    this.txtSecondary.setTag(null);
    setRootTag(root);
    // listeners
    mCallback7 = new main.generated.callback.OnClickListener(this, 1);
    mCallback8 = new main.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 meets both the 0x3 and the 0x2 masks, so the first pass loads the texts and the
        // image and also attaches the listeners.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 1 is the id setActivity passes to notifyPropertyChanged; any other id returns false and
    // leaves the binding unchanged.
    if (1 == variableId) {
      setActivity((InvitePromoActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable InvitePromoActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // OR keeps a pending full refresh, so 0x2 becomes 0x3 and the listeners are still attached.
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
      // Taking and zeroing the bits under the lock lets a setActivity during this pass schedule
      // another pass instead of being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String ActivityGetSecondaryText = null;
    // Stays 0 when no activity is set, and loadImage then receives 0.
    int ActivityImageUrl = 0;
    java.lang.String ActivityGetPrimaryText = null;
    main.activities.InvitePromoActivity Activity = mActivity;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null activity both texts stay null and the image value stays 0.
        if (Activity != null) {
          // read Activity.getSecondaryText()
          ActivityGetSecondaryText = Activity.getSecondaryText();
          // read Activity.getPrimaryText()
          ActivityGetPrimaryText = Activity.getPrimaryText();
          // read Activity.getImageUrl()
          ActivityImageUrl = Activity.getImageUrl();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // Runs on every pass with bit 0x1 or 0x2 set, so setting the same activity again reloads the
      // image and texts.
      main.activities.InvitePromoActivity.loadImage(this.mboundView5, ActivityImageUrl);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPrimary, ActivityGetPrimaryText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSecondary, ActivityGetSecondaryText);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      // Attached only on a full refresh; the listeners read mActivity at click time, so a new
      // activity needs no reattach.
      this.btnBack.setOnClickListener(mCallback7);
      this.btnNext.setOnClickListener(mCallback8);
    }
  }
  // Listener Stub Implementations
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 2: {
        // localize variables for thread safety
        // Activity
        main.activities.InvitePromoActivity Activity = mActivity;


        boolean JavaLangObjectNull = false;

        JavaLangObjectNull = (Activity) != (null);
        // mActivity was read once into a local so the null check and the call see the same object;
        // taps before setActivity do nothing.
        if (JavaLangObjectNull) {




          Activity.onNext();
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        // Activity
        main.activities.InvitePromoActivity Activity = mActivity;


        boolean JavaLangObjectNull = false;

        JavaLangObjectNull = (Activity) != (null);
        if (JavaLangObjectNull) {




          Activity.onBack();
        }
        break;
      }
    }
  }
}
