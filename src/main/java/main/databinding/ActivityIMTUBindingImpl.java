/*
 * Binds the top-up screen from two variables, the chosen SuggestionNumber and the IMTUActivity
 * model. Each setter stores its value, sets a dirty bit and requests a rebind. executeBindings
 * then takes and clears the bits under the lock, reads every value it needs into locals, writes
 * them into the views, and rebinds the two included layouts last. Clicks on the operator row, the
 * top-up link and the submit button go through OnClickListener objects carrying ids 1 to 3 into
 * _internalCallbackOnClick, which calls the matching model method.
 */
package main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import main.R;
import main.imtu.IMTUActivity;
import main.imtu.Operator;
import main.imtu.TransferCreditUtils;
import main.objects.SuggestionNumber;

/**
 * Dirty bits: 0x1 selectedNumber, 0x2 model, 0x4 full invalidate. The operator and product lists
 * are included layouts with their own bindings, rebound after this one. Click ids: 1 selected
 * operator (removes it), 2 top-up link, 3 submit.
 */
public class ActivityIMTUBindingImpl extends ActivityIMTUBinding implements main.generated.callback.OnClickListener.Listener {

    /**
     * Describes the included layouts for mapBindings. The 18 here must match the slot count passed
     * to mapBindings in the public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both includes are direct children of the root (slot 0), in document order.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The includes fill slots 10 and 11, which the private constructor casts to the providers
        // and products bindings.
        sIncludes.setIncludes(0,
            new String[] {"layout_imtu_providers", "layout_imtu_products"},
            new int[] {10, 11},
            new int[] {R.layout.layout_imtu_providers,
                R.layout.layout_imtu_products});
        // rel_img has an id but no expression.
        sViewsWithIds = new SparseIntArray();
        // Slot 17 is the RelativeLayout passed to super as bindings[17].
        sViewsWithIds.put(R.id.rel_img, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the operator name in place of the logo when the operator has no image.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * The progress bar shown while the model reports loading.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView15;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    /**
     * mapBindings walks the view tree under root and fills an 18-entry array indexed by slot. The
     * private constructor casts each slot to its view type.
     */
    public ActivityIMTUBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityIMTUBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange never has
        // anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.AutoCompleteTextView) bindings[1]
            , (android.widget.Button) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (LayoutImtuProductsBinding) bindings[11]
            , (LayoutImtuProvidersBinding) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[2]
            );
        // Clears the tags that mapBindings used to find the views, once they have been mapped.
        this.autoCompleteTextSearch.setTag(null);
        this.btnSubmit.setTag(null);
        this.imgAvatar.setTag(null);
        this.imgCountry.setTag(null);
        this.imgLogoO1.setTag(null);
        // Registers the included bindings as contained in this one, so they are rebound through
        // it.
        setContainedBinding(this.layoutImtuProducts);
        setContainedBinding(this.layoutImtuProviders);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView15 = (android.widget.ProgressBar) bindings[15];
        this.mboundView15.setTag(null);
        this.relContainer.setTag(null);
        this.txtName.setTag(null);
        this.txtNoCredDesc.setTag(null);
        this.txtNoNo.setTag(null);
        this.txtNumber.setTag(null);
        this.txtTopupClick.setTag(null);
        this.viewSelected.setTag(null);
        // Ties the root view to this binding so the binding can be found again from its view.
        setRootTag(root);
        // listeners
        mCallback14 = new main.generated.callback.OnClickListener(this, 1);
        mCallback15 = new main.generated.callback.OnClickListener(this, 2);
        mCallback16 = new main.generated.callback.OnClickListener(this, 3);
        // The first bind is therefore a full one: every view is written and the three click
        // listeners are attached.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x4, which the 0x7 test in executeBindings also covers. The
     * included bindings are invalidated too, so all three repaint.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        layoutImtuProviders.invalidateAll();
        layoutImtuProducts.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or either included binding still has bits set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutImtuProviders.hasPendingBindings()) {
            return true;
        }
        if (layoutImtuProducts.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Id 16 is selectedNumber and id 9 is model, matching the ids the setters pass to
     * notifyPropertyChanged. Any other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setSelectedNumber((SuggestionNumber) variable);
        }
        else if (9 == variableId) {
            setModel((IMTUActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelectedNumber(@Nullable SuggestionNumber SelectedNumber) {
        this.mSelectedNumber = SelectedNumber;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable IMTUActivity Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner on, so both included layouts follow the same owner as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutImtuProviders.setLifecycleOwner(lifecycleOwner);
        layoutImtuProducts.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * No fields are observed, so changes made inside the SuggestionNumber or the model only reach
     * the screen when a setter is called again or invalidateAll runs.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the bits out under the lock means a setter called during binding sets a fresh
        // bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SuggestionNumber selectedNumber = mSelectedNumber;
        IMTUActivity model = mModel;
        boolean selectedNumberNull = false;
        java.lang.String selectedNumberName = null;
        java.lang.String selectedNumberNumberClean = null;
        java.lang.String selectedNumberAvatarUrl = null;
        java.lang.String selectedNumberNumber = null;
        int selectedNumberNumberCleanNullViewGONEViewVISIBLE = 0;
        int transferCreditUtilsGetIconForNumberContextSelectedNumberNumber = 0;
        Operator modelSelectedProvider = null;
        java.lang.String modelSelectedProviderLogo = null;
        java.lang.String modelSelectedProviderName = null;
        boolean modelSelectedProviderHasImg = false;
        boolean modelShowLoading = false;
        boolean modelShowNoCredit = false;
        boolean modelShowTextNoNo = false;
        boolean modelTransferEnabled = false;

        // Everything reads both variables, so any change re-evaluates the whole screen. A null
        // model shows only the search state.
        if ((dirtyFlags & 0x7L) != 0) {

                // read selectedNumber == null
                selectedNumberNull = (selectedNumber) == (null);
                // When no number is chosen, the name, number and avatar url stay null, the clean
                // number stays null so avatar and number become GONE, and getIconForNumber is
                // skipped in favour of icon 0.
                if (selectedNumber != null) {
                    // read selectedNumber.getName()
                    selectedNumberName = selectedNumber.getName();
                    // read selectedNumber.getNumberClean()
                    selectedNumberNumberClean = selectedNumber.getNumberClean();
                    // read selectedNumber.getAvatarUrl()
                    selectedNumberAvatarUrl = selectedNumber.getAvatarUrl();
                    // read selectedNumber.getNumber()
                    selectedNumberNumber = selectedNumber.getNumber();
                }
                // read selectedNumber.getNumberClean() == null ? View.GONE : View.VISIBLE
                selectedNumberNumberCleanNullViewGONEViewVISIBLE = ((selectedNumberNumberClean == null) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TransferCreditUtils.getIconForNumber(context, selectedNumber.getNumber())
                transferCreditUtilsGetIconForNumberContextSelectedNumberNumber = selectedNumberNull ? 0 : TransferCreditUtils.getIconForNumber(getRoot().getContext(), selectedNumberNumber);

                // With a null model all four flags stay false, so there is no spinner or no-credit
                // text and submit is disabled.
                if (model != null) {
                    // read model.selectedProvider
                    modelSelectedProvider = model.selectedProvider;
                    // read model.showLoading
                    modelShowLoading = model.showLoading;
                    // read model.showNoCredit
                    modelShowNoCredit = model.showNoCredit;
                    // read model.showTextNoNo()
                    modelShowTextNoNo = model.showTextNoNo();
                    // read model.transferEnabled()
                    modelTransferEnabled = model.transferEnabled();
                }
                // With no operator chosen, the logo url and name stay null and hasImg stays false.
                if (modelSelectedProvider != null) {
                    // read model.selectedProvider.getLogo()
                    modelSelectedProviderLogo = modelSelectedProvider.getLogo();
                    // read model.selectedProvider.getName()
                    modelSelectedProviderName = modelSelectedProvider.getName();
                    // read model.selectedProvider.hasImg()
                    modelSelectedProviderHasImg = modelSelectedProvider.hasImg();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The search bar and the chosen number take turns.
            this.autoCompleteTextSearch.setVisibility(selectedNumberNull ? android.view.View.VISIBLE : android.view.View.GONE);
            this.viewSelected.setVisibility(selectedNumberNull ? android.view.View.GONE : android.view.View.VISIBLE);
            // With no number chosen this gets a null url.
            TransferCreditUtils.loadImage(this.imgAvatar, selectedNumberAvatarUrl);
            // The avatar and the number text are hidden whenever getNumberClean returns null, even
            // when a number is chosen.
            this.imgAvatar.setVisibility(selectedNumberNumberCleanNullViewGONEViewVISIBLE);
            TransferCreditUtils.loadImage(this.imgCountry, transferCreditUtilsGetIconForNumberContextSelectedNumberNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, selectedNumberName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtNumber, selectedNumberNumberClean);
            this.txtNumber.setVisibility(selectedNumberNumberCleanNullViewGONEViewVISIBLE);
            // The chosen operator replaces the operator list; its logo shows once checkurl found it.
            this.relContainer.setVisibility(modelSelectedProvider != null ? android.view.View.VISIBLE : android.view.View.GONE);
            // When hasImg is false no image is loaded, and the view is only made INVISIBLE, so it
            // still takes its space in the layout.
            if (modelSelectedProviderHasImg) {
                IMTUActivity.loadImage(this.imgLogoO1, modelSelectedProviderLogo);
            }
            this.imgLogoO1.setVisibility(modelSelectedProviderHasImg ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
            // The name and the logo swap places: when hasImg is true the name is INVISIBLE, and
            // when it is false the name is VISIBLE and the logo INVISIBLE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, modelSelectedProviderName);
            this.mboundView9.setVisibility(modelSelectedProviderHasImg ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
            // Example: with a number chosen and no operator, the providers list is shown and the
            // products list is gone; once an operator is set, the providers list hides and the
            // products list and operator row show. With no number chosen, both lists are gone.
            this.layoutImtuProviders.getRoot().setVisibility(!selectedNumberNull && modelSelectedProvider == null ? android.view.View.VISIBLE : android.view.View.GONE);
            this.layoutImtuProducts.getRoot().setVisibility(modelSelectedProvider != null ? android.view.View.VISIBLE : android.view.View.GONE);
            this.txtNoNo.setVisibility(modelShowTextNoNo ? android.view.View.VISIBLE : android.view.View.GONE);
            // The no-credit description and the top-up link always show and hide together.
            this.txtNoCredDesc.setVisibility(modelShowNoCredit ? android.view.View.VISIBLE : android.view.View.GONE);
            this.txtTopupClick.setVisibility(modelShowNoCredit ? android.view.View.VISIBLE : android.view.View.GONE);
            this.mboundView15.setVisibility(modelShowLoading ? android.view.View.VISIBLE : android.view.View.GONE);
            // Submit takes its enabled state only from the model's transferEnabled.
            this.btnSubmit.setEnabled(modelTransferEnabled);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are attached only on a full rebind. They read mModel when clicked.
            this.relContainer.setOnClickListener(mCallback14);
            // The top-up link's listener is attached even while the link is hidden.
            this.txtTopupClick.setOnClickListener(mCallback15);
            this.btnSubmit.setOnClickListener(mCallback16);
        }
        // Both included layouts are rebound on every pass, even when this binding had no bits set.
        executeBindingsOn(layoutImtuProviders);
        executeBindingsOn(layoutImtuProducts);
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        IMTUActivity model = mModel;
        // A click before any model is set does nothing.
        if (model == null) {
            // Clicks before a model is set are dropped.
            return;
        }
        // An id other than 1, 2 or 3 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                model.removeSelectedOperator();
                break;
            }
            case 2: {
                model.doTopup();
                break;
            }
            case 3: {
                model.doTransfer();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectedNumber
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
