/*
 * Binds a layout with two operator slots to two Operator values and an IMTUActivity. Each slot
 * shows either its logo image or its name text. The image is shown only when the operator is
 * non-null, has a non-null and non-empty logo, and hasImg() returns true; otherwise the name is
 * shown. Setters mark bits 0x1 (operator1), 0x2 (imtua) and 0x4 (operator2), and invalidateAll
 * sets 0x8. executeBindings refreshes the operator1 views under mask 0x9, the operator2 views
 * under 0xc, and the click listeners under 0x8 alone.
 */
package main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the listener interface so that the two click listeners can call
 * _internalCallbackOnClick with source id 1 or 2.
 */
public class ViewDoubleOperatorBindingImpl extends ViewDoubleOperatorBinding implements main.generated.callback.OnClickListener.Listener {

	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = null;
	}
	/**
	 * Pending-change bits under synchronized(this). After the constructor's invalidateAll, only
	 * bits 0x1 to 0x8 are stored here, and higher bits appear only in the local copy during a
	 * pass.
	 */
	private long mDirtyFlags = -1L;
	// views
	@NonNull
	private final android.widget.RelativeLayout mboundView1;
	@NonNull
	private final android.widget.TextView mboundView2;
	@NonNull
	private final android.widget.RelativeLayout mboundView4;
	@NonNull
	private final android.widget.TextView mboundView5;
	@NonNull
	private final android.widget.LinearLayout mboundView0;
	// callbacks
	@Nullable
	private final android.view.View.OnClickListener mCallback13;
	@Nullable
	private final android.view.View.OnClickListener mCallback12;

	/**
	 * mapBindings returns 7 views. Indices 3 and 6 become the two logo images in the superclass,
	 * and the other five go to fields here.
	 */
	public ViewDoubleOperatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private ViewDoubleOperatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[3]
			, (android.widget.ImageView) bindings[6]
			);
		this.imgLogoO1.setTag(null);
		this.imgLogoO2.setTag(null);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (android.widget.TextView) bindings[5];
		this.mboundView5.setTag(null);
		setRootTag(root);
		// listeners
		mCallback13 = new main.generated.callback.OnClickListener(this, 2);
		// executeBindings attaches id 1 to mboundView1 (operator1's slot) and id 2 to mboundView4
		// (operator2's slot).
		mCallback12 = new main.generated.callback.OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs 0x8. Masks 0x9 and 0xc both include 0x8, so a full
				// refresh still covers both operators.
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

	/**
	 * Ids 11, 8 and 12 select operator1, imtua and operator2, which are the same ids each setter
	 * passes to notifyPropertyChanged; any other id returns false.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (11 == variableId) {
			setOperator1((main.imtu.Operator) variable);
		}
		else if (8 == variableId) {
			setImtua((main.imtu.IMTUActivity) variable);
		}
		else if (12 == variableId) {
			setOperator2((main.imtu.Operator) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setOperator1(@Nullable main.imtu.Operator Operator1) {
		this.mOperator1 = Operator1;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}
	/**
	 * Bit 0x2 is in none of the masks that executeBindings checks, so setting imtua changes no
	 * view; the click handler reads mImtua at click time instead.
	 */
	@Override
	public void setImtua(@Nullable main.imtu.IMTUActivity Imtua) {
		this.mImtua = Imtua;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(8);
		super.requestRebind();
	}
	@Override
	public void setOperator2(@Nullable main.imtu.Operator Operator2) {
		this.mOperator2 = Operator2;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(12);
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
		// Snapshots the three variables so that one pass sees a consistent set even if a setter
		// runs meanwhile.
		main.imtu.Operator operator1 = mOperator1;
		main.imtu.IMTUActivity imtua = mImtua;
		main.imtu.Operator operator2 = mOperator2;
		boolean operator1NotNull = false;
		java.lang.String operator1GetLogo = null;
		java.lang.String operator1GetName = null;
		boolean operator2NotNull = false;
		boolean operator2Null = false;
		java.lang.String operator2GetLogo = null;
		java.lang.String operator2GetName = null;
		int operator2Visibility = 0;
		java.lang.String operator1Logo = null;
		boolean operator1HasLogo = false;
		boolean operator2HasLogo = false;
		boolean operator1LogoNotEmpty = false;
		boolean operator2LogoNotEmpty = false;
		boolean operator1HasImg = false;
		boolean operator2HasImg = false;
		int imgLogoO1Visibility = 0;
		int operator1NameVisibility = 0;
		int imgLogoO2Visibility = 0;
		int operator2NameVisibility = 0;

		// Operator1 branch, taken on bit 0x1 or a full refresh. Local bit 0x80000 records a
		// non-null operator1 and gates the later logo re-read.
		if ((dirtyFlags & 0x9L) != 0) {

				// read operator1 != null
				operator1NotNull = (operator1) != (null);
			if((dirtyFlags & 0x9L) != 0) {
				if(operator1NotNull) {
						dirtyFlags |= 0x80000L;
				}
				else {
						dirtyFlags |= 0x40000L;
				}
			}
				if (operator1 != null) {
					// read operator1.logo
					operator1GetLogo = operator1.getLogo();
					// read operator1.name
					operator1GetName = operator1.getName();
				}
		}
		// Operator2 branch. Its slot mboundView4 turns INVISIBLE when operator2 is null and
		// VISIBLE otherwise, and local bit 0x800 records a non-null operator2.
		if ((dirtyFlags & 0xcL) != 0) {

				if (operator2 != null) {
					// read operator2.name
					operator2GetName = operator2.getName();
					// read operator2.logo
					operator2GetLogo = operator2.getLogo();
				}
				// read operator2 == null
				operator2Null = (operator2) == (null);
				// read operator2 != null
				operator2NotNull = (operator2) != (null);
			if((dirtyFlags & 0xcL) != 0) {
				if(operator2Null) {
						dirtyFlags |= 0x2000L;
				}
				else {
						dirtyFlags |= 0x1000L;
				}
			}
			if((dirtyFlags & 0xcL) != 0) {
				if(operator2NotNull) {
						dirtyFlags |= 0x800L;
				}
				else {
						dirtyFlags |= 0x400L;
				}
			}
				// val operator2 == null ? View.INVISIBLE : View.VISIBLE
				operator2Visibility = ((operator2Null) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
		}
		// read operator2.logo != null
		operator2HasLogo = ((dirtyFlags & 0x800L) != 0) && (operator2GetLogo != null);
		if ((dirtyFlags & 0x80000L) != 0) {

				if (operator1 != null) {
					// read operator1.getLogo()
					operator1Logo = operator1.getLogo();
				}
				// read operator1.getLogo() != null
				operator1HasLogo = (operator1Logo) != (null);
		}
		// Each step of the chain is forced false when the step before it failed, so no step keeps
		// a stale value. A null operator gives no logo, no logo gives not-empty false, and
		// not-empty false gives no image.
		if ((dirtyFlags & 0xcL) != 0) {

				if (!operator2NotNull) {
					operator2HasLogo = false;
				}
			if((dirtyFlags & 0xcL) != 0) {
				if(operator2HasLogo) {
						dirtyFlags |= 0x200L;
				}
				else {
						dirtyFlags |= 0x100L;
				}
			}
		}
		else {
				operator2HasLogo = false;
		}
		if ((dirtyFlags & 0x9L) != 0) {

				if (!operator1NotNull) {
					operator1HasLogo = false;
				}
			if((dirtyFlags & 0x9L) != 0) {
				if(operator1HasLogo) {
						dirtyFlags |= 0x200000L;
				}
				else {
						dirtyFlags |= 0x100000L;
				}
			}
		}
		else {
				operator1HasLogo = false;
		}
		// The expression below yields true for a null logo, so the guard at the next operator1
		// step resets it to false whenever operator1HasLogo is false.
		if ((dirtyFlags & 0x200000L) != 0) {

				if (operator1 != null) {
					// read operator1.getLogo()
					operator1Logo = operator1.getLogo();
				}
				// read !operator1.getLogo().isEmpty()
				operator1LogoNotEmpty = !((operator1Logo != null) ? operator1Logo.isEmpty() : false);
		}
		if ((dirtyFlags & 0x200L) != 0) {

				// read !operator2.logo.isEmpty()
				operator2LogoNotEmpty = !((operator2GetLogo != null) ? operator2GetLogo.isEmpty() : false);
		}
		if ((dirtyFlags & 0xcL) != 0) {

				if (!operator2HasLogo) {
					operator2LogoNotEmpty = false;
				}
			if((dirtyFlags & 0xcL) != 0) {
				if(operator2LogoNotEmpty) {
						dirtyFlags |= 0x20L;
				}
				else {
						dirtyFlags |= 0x10L;
				}
			}
		}
		else {
				operator2LogoNotEmpty = false;
		}
		if ((dirtyFlags & 0x9L) != 0) {

				if (!operator1HasLogo) {
					operator1LogoNotEmpty = false;
				}
			if((dirtyFlags & 0x9L) != 0) {
				if(operator1LogoNotEmpty) {
						dirtyFlags |= 0x800000L;
				}
				else {
						dirtyFlags |= 0x400000L;
				}
			}
		}
		else {
				operator1LogoNotEmpty = false;
		}
		// hasImg() is called only when the operator is non-null and its logo is non-empty;
		// otherwise operator1HasImg stays false.
		if ((dirtyFlags & 0x800000L) != 0 && operator1 != null) {

				// read operator1.hasImg()
				operator1HasImg = operator1.hasImg();
		}
		if ((dirtyFlags & 0x20L) != 0 && operator2 != null) {

				// read operator2.hasImg()
				operator2HasImg = operator2.hasImg();
		}
		// Worked case: a non-null operator2 whose getLogo() returns null fails the logo check.
		// operator2HasImg is then false, imgLogoO2 becomes INVISIBLE and the name in mboundView5
		// becomes VISIBLE. With a non-empty logo and hasImg() true, the two swap.
		if ((dirtyFlags & 0xcL) != 0) {

				if (!operator2LogoNotEmpty) {
					operator2HasImg = false;
				}
			if((dirtyFlags & 0xcL) != 0) {
				if(operator2HasImg) {
						dirtyFlags |= 0x8000L;
						dirtyFlags |= 0x20000L;
				}
				else {
						dirtyFlags |= 0x4000L;
						dirtyFlags |= 0x10000L;
				}
			}
				// val operator2 shows an image ? View.VISIBLE : View.INVISIBLE
				imgLogoO2Visibility = ((operator2HasImg) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
				// val operator2 shows an image ? View.INVISIBLE : View.VISIBLE
				operator2NameVisibility = ((operator2HasImg) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
		}
		if ((dirtyFlags & 0x9L) != 0) {

				if (!operator1LogoNotEmpty) {
					operator1HasImg = false;
				}
			if((dirtyFlags & 0x9L) != 0) {
				if(operator1HasImg) {
						dirtyFlags |= 0x80L;
						dirtyFlags |= 0x2000000L;
				}
				else {
						dirtyFlags |= 0x40L;
						dirtyFlags |= 0x1000000L;
				}
			}
				// val operator1 shows an image ? View.VISIBLE : View.INVISIBLE
				imgLogoO1Visibility = ((operator1HasImg) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
				// val operator1 shows an image ? View.INVISIBLE : View.VISIBLE
				operator1NameVisibility = ((operator1HasImg) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
		}

		// loadImage receives the logo string on every refresh of this slot, even while the image
		// view is hidden, and receives null when operator1 is null.
		if ((dirtyFlags & 0x9L) != 0) {

			this.imgLogoO1.setVisibility(imgLogoO1Visibility);
			main.imtu.IMTUActivity.loadImage(imgLogoO1, operator1GetLogo);
			this.mboundView2.setVisibility(operator1NameVisibility);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, operator1GetName);
		}
		// mboundView4 both follows operator2Visibility and carries the second click listener, so
		// the container that hides for a null operator2 is also its click target.
		if ((dirtyFlags & 0xcL) != 0) {

			this.imgLogoO2.setVisibility(imgLogoO2Visibility);
			main.imtu.IMTUActivity.loadImage(imgLogoO2, operator2GetLogo);
			this.mboundView4.setVisibility(operator2Visibility);
			this.mboundView5.setVisibility(operator2NameVisibility);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, operator2GetName);
		}
		// Listeners are attached only on a full refresh. They read the variables at click time, so
		// later setter calls need no re-attach.
		if ((dirtyFlags & 0x8L) != 0) {

			this.mboundView1.setOnClickListener(mCallback12);
			this.mboundView4.setOnClickListener(mCallback13);
		}
	}

	/**
	 * Reads all three variables once. Id 1 passes operator1 and id 2 passes operator2 to
	 * selectOperator, and either may be null if that operator was never set. A null imtua ignores
	 * the click.
	 */
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// localize variables for thread safety
		main.imtu.IMTUActivity imtua = mImtua;
		main.imtu.Operator operator2 = mOperator2;
		main.imtu.Operator operator1 = mOperator1;
		// imtua != null
		boolean imtuaNotNull = false;



		switch(sourceId) {
			case 1: {
				imtuaNotNull = (imtua) != (null);
				if(imtuaNotNull) {

						imtua.selectOperator(operator1);
				}
			}
			break;
			case 2: {
				imtuaNotNull = (imtua) != (null);
				if(imtuaNotNull) {

						imtua.selectOperator(operator2);
				}
			}
			break;
		}
	}

}
