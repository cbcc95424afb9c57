/*
 * Runs the mobile airtime top-up screen. The user picks a phone number, either passed in the
 * launching intent or chosen from device contacts filtered by IMTUUtils.canIMTU, then an operator,
 * then an affordable product, and finally sends the transfer. Each step triggers the next:
 * setSelected calls getProviders, a single returned operator is selected automatically,
 * selectOperator fetches that operator's products, and doTransfer reports through
 * handleTransferResponse. The activity is itself the data-binding model, so its public fields
 * (lists, selections, showLoading, showNoCredit) are the state the layout reads, and each change
 * is followed by binding.invalidateAll() to redraw. Server calls run on the io scheduler, and
 * their JSON is parsed with Gson on the main thread.
 */
package main.imtu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;

import main.API;
import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.activities.BaseActivity;
import main.adapters.ContactSuggestionAdapter;
import main.databinding.ActivityIMTUBinding;
import main.objects.SuggestionNumber;

public class IMTUActivity extends BaseActivity {

    /**
     * Autocomplete source for the search bar; it starts empty and is filled with contact
     * suggestions when GetContactsTask finishes.
     */
    ContactSuggestionAdapter adapter;
    /**
     * Chip showing the chosen number; tapping it clears the selection unless isPreset is true.
     */
    View viewSelected;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_READ_CONTACTS = 888;
    /**
     * When true, setSelected attaches no click listener, so the chosen number cannot be cleared by
     * tapping the chip.
     */
    boolean isPreset = false;

    public ActivityIMTUBinding binding;
    public AutoCompleteTextView searchBar;
    /**
     * Operators for the selected number; null before any lookup and after the selection is
     * cleared.
     */
    public LinkedList<Operator> providerList = null;
    /**
     * Product groups for the selected operator; null means nothing is loaded, while an empty list
     * means the server offered no products (see showTextNoNo).
     */
    public LinkedList<IMTUProductsApiResponse.ProductGroup> productGroups = null;
    public Operator selectedProvider = null;
    /**
     * Set only by setSelectedProduct, and only to a product that passed canIPayForThis;
     * transferEnabled and doTransfer check the balance again before use.
     */
    public IMTUProduct selectedProduct = null;
    /**
     * Product whose details are open in the list; setExpandedProduct toggles it.
     */
    public IMTUProduct expandedProduct = null;
    /**
     * Layout flags: showLoading covers server calls in flight, and showNoCredit is set when the
     * user picks a product the balance cannot cover.
     */
    public boolean showLoading = false;
    public boolean showNoCredit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_i_m_t_u);
        binding.setModel(this);
        searchBar = binding.autoCompleteTextSearch;

        // A number handed in by the caller is preselected by checkIntent, so no typing is needed;
        // otherwise the search bar takes focus and the keyboard is raised.
        if (getIntent().hasExtra("PHONE_EXTRA_KEY")) {
            closeKeyboard();
        } else {
            openKeyboard();
        }

        viewSelected = binding.viewSelected;

        setActionBar(R.string.mobile_airtime_topup, 0, true, -1);

        LinkedList<SuggestionNumber> numbers = new LinkedList<>();

        // The adapter must be attached before getContacts runs, because the task's onPostExecute
        // pushes the loaded numbers into this same adapter.
        adapter = new ContactSuggestionAdapter(this, R.layout.auto_complete_search_contact_suggestion, numbers);
        searchBar.setAdapter(adapter);
        getContacts();

        searchBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the adapter's filtered list, because position refers to the rows
                // currently shown, not the full contact list.
                setSelected(adapter.filteredNumbers.get(position));
                // The view has just replaced its text with the completed item; this puts back the
                // text the adapter last filtered on.
                searchBar.setText(adapter.lastText);
            }
        });

        // Runs last so that the search bar and adapter already exist when a passed number is
        // selected.
        checkIntent();
    }

    private void checkIntent() {
        // Null or empty extras are ignored, and the screen waits for the user to pick a number.
        String passedNumber = getIntent().getStringExtra("PHONE_EXTRA_KEY");
        if (passedNumber != null && !passedNumber.equals("")) {

            SuggestionNumber number = SuggestionNumber.FROM_STRING(passedNumber);

            searchBar.setText(number.getName());
            setSelected(number);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // grantResults[0] is READ_CONTACTS, the first permission requested in
                    // getContacts; when it is granted, the retry passes the permission check and
                    // starts GetContactsTask. If it is denied, no suggestions are loaded.
                    getContacts();
                }
            }

            break;
        }
    }

    /**
     * Clears the chosen product and the no-credit message, then redraws both the main layout and
     * the product group list.
     */
    public void deselectProduct() {
        selectedProduct = null;
        showNoCredit = false;
        binding.invalidateAll();
        try {
            // Before any products are loaded, the recycler has no adapter, so getAdapter returns
            // null and invalidateAll throws; the catch lets the method still redraw the main
            // layout.
            ProductGroupAdapter groupAdapter = (ProductGroupAdapter) binding.layoutImtuProducts.rcvImtuProductGroups.getAdapter();
            groupAdapter.invalidateAll();
        } catch (Exception e) {
        }
    }

    /**
     * Accepts the product only if the balance covers it; otherwise it leaves nothing selected and
     * raises showNoCredit for the layout. For example, a balance of 3.00 and a product costing
     * 5.00 give selectedProduct null and showNoCredit true.
     */
    public void setSelectedProduct(IMTUProduct product) {
        showNoCredit = false;
        if (product.canIPayForThis())
            selectedProduct = product;
        else {
            showNoCredit = true;
            selectedProduct = null;
        }

        binding.invalidateAll();
        try {
            ProductGroupAdapter groupAdapter = (ProductGroupAdapter) binding.layoutImtuProducts.rcvImtuProductGroups.getAdapter();
            groupAdapter.invalidateAll();
        } catch (Exception e) {
        }
    }

    /**
     * Tapping the product that is already expanded collapses it, and tapping an affordable product
     * expands it instead. Tapping a product the balance cannot cover collapses everything.
     */
    public void setExpandedProduct(IMTUProduct product) {

        if (expandedProduct != null && expandedProduct.equals(product)) {
            expandedProduct = null;
        } else if (product.canIPayForThis()) {
            expandedProduct = product;
        } else {
            expandedProduct = null;
        }

        try {
            ProductGroupAdapter groupAdapter = (ProductGroupAdapter) binding.layoutImtuProducts.rcvImtuProductGroups.getAdapter();
            groupAdapter.invalidateAll();
        } catch (Exception e) {
        }
        binding.invalidateAll();
    }

    /**
     * Shows the chosen number in place of the search bar and starts the operator lookup, which
     * drives the rest of the flow.
     */
    private void setSelected(SuggestionNumber number) {
        binding.setSelectedNumber(number);
        viewSelected.setOnClickListener(isPreset ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chip undoes the whole chain: the number, operators, chosen operator
                // and products are cleared, and the search bar is made usable again.
                searchBar.setEnabled(true);
                binding.setSelectedNumber(null);
                binding.invalidateAll();
                binding.txtName.invalidate();
                setProvidersList(null);
                removeSelectedOperator();
                setProductsList(null);
                openKeyboard();
            }
        });
        searchBar.setVisibility(View.GONE);
        searchBar.setEnabled(false);
        viewSelected.setVisibility(View.VISIBLE);
        binding.invalidateAll();

        // Must follow setSelectedNumber, because getProviders reads the number back from the
        // binding.
        getProviders();
    }

    /**
     * Fetches the operators that serve the selected number. The API call runs inside map on an io
     * thread, and the result's string form is parsed as IMTUApiResponse and passed to
     * setProvidersList. On error only the spinner is hidden, so the operator list stays as it was.
     */
    private void getProviders() {
        Observable.just(binding.getSelectedNumber())
                .map(n -> API.getIMTUOperators(Settings.getRegistrationId(), Settings.getCLI(), CallingCardApplication.getSavedHandsetId(),
                        n.getNumberCC(this), n.getNumberShort(this), Settings.getCountryCode(), Settings.getLanguage(), Settings.getProductName(this)))
                .doOnSubscribe(disposable -> {
                    showLoading = true;
                    binding.invalidateAll();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            showLoading = false;
                            binding.invalidateAll();

                            Gson gson = new Gson();
                            IMTUApiResponse parsedResult = gson.fromJson(result.toString(), IMTUApiResponse.class);
                            setProvidersList(parsedResult);
                        },
                        error -> {
                            showLoading = false;
                            binding.invalidateAll();
                        }
                );
    }

    /**
     * Returns without a request when no operator is selected, because the provider code is part of
     * the request.
     */
    private void getTopupForProvider() {
        if (selectedProvider == null)
            return;

        Observable.just(binding.getSelectedNumber())
                .map(n -> API.getIMTUTopupProducts(Settings.getRegistrationId(), Settings.getCLI(), CallingCardApplication.getSavedHandsetId(),
                        n.getNumberCC(this), n.getNumberShort(this), Settings.getCountryCode(), Settings.getLanguage(), selectedProvider.getProviderCode(), Settings.getProductName(this)))
                .doOnSubscribe(disposable -> {
                    showLoading = true;
                    binding.invalidateAll();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            Gson gson = new Gson();
                            // Products come back already grouped by type, and setProductsList
                            // builds the list from these groups.
                            IMTUProductsApiResponse productsApiResponse = gson.fromJson(result.toString(), IMTUProductsApiResponse.class);

                            showLoading = false;
                            setProductsList(productsApiResponse);

                            binding.invalidateAll();
                        },
                        error -> {
                            showLoading = false;
                            binding.invalidateAll();
                        }
                );
    }

    /**
     * A null response or missing groups sets productGroups to null and returns early, which leaves
     * any attached adapter in place. Otherwise a new ProductGroupAdapter is built from the groups
     * and attached.
     */
    private void setProductsList(IMTUProductsApiResponse productsApiResponse) {
        productGroups = productsApiResponse == null ? null : productsApiResponse.getGroupedTopupProducts();
        if (productGroups == null)
            return;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.layoutImtuProducts.rcvImtuProductGroups.setLayoutManager(linearLayoutManager);


        ProductGroupAdapter groupAdapter = new ProductGroupAdapter();
        groupAdapter.setData(productsApiResponse.getGroupedTopupProducts(), this);
        binding.layoutImtuProducts.rcvImtuProductGroups.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
        binding.invalidateAll();
    }

    /**
     * Unlike setProductsList, this method still installs a fresh adapter when the response is
     * null, handing it a null list.
     */
    private void setProvidersList(IMTUApiResponse providersApiResponse) {
        providerList = providersApiResponse == null ? null : providersApiResponse.getTopupOperators();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.layoutImtuProviders.rcvProviders.setLayoutManager(linearLayoutManager);

        OperatorAdapter adapter = new OperatorAdapter();
        adapter.setOperators(providerList, this);

        binding.layoutImtuProviders.rcvProviders.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        binding.invalidateAll();

        // With exactly one operator there is nothing to choose, so that operator is selected at
        // once and its products are fetched.
        if (providerList != null && providerList.size() == 1)
            selectOperator(providerList.getFirst());
    }

    /**
     * Stores the operator and fetches its products. If an operator is set, it then runs checkurl
     * off the main thread and redraws whether the call succeeds or fails.
     */
    public void selectOperator(Operator providerCode) {
        selectedProvider = providerCode;
        binding.invalidateAll();
        getTopupForProvider();

        if (selectedProvider != null)
            Single.fromCallable(() -> selectedProvider.checkurl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                        Log.e("imgChk", String.valueOf(throwable.getMessage()));
                    })
                    .subscribe(
                            imgResult -> {
                                binding.invalidateAll();
                            },
                            throwable -> binding.invalidateAll());
    }

    /**
     * Always clears the product. The operator is kept when it is the only one, because
     * setProvidersList selected it automatically and the list offers no other choice.
     */
    public void removeSelectedOperator() {
        binding.txtNoNo.getVisibility();
        deselectProduct();
        if (providerList != null && providerList.size() == 1)
            return;

        selectedProvider = null;
        setProductsList(null);
        binding.invalidateAll();
    }

    /**
     * Checks the balance again each time the binding reads this value, so a drop in balance after
     * selection disables the transfer.
     */
    public boolean transferEnabled() {
        return selectedProduct != null && selectedProduct.canIPayForThis();
    }

    /**
     * Sends the selected product's id, currency and two-decimal pay amount for the selected
     * number. If the call fails, the app does not know the outcome, so the dialog asks the user to
     * check the balance instead of reporting a failure.
     */
    public void doTransfer() {
        if (selectedProduct != null && selectedProduct.canIPayForThis()) {
            Observable.just(binding.getSelectedNumber())
                    .map(n -> API.IMTUTopupNumber(Settings.getRegistrationId(), Settings.getCLI(), CallingCardApplication.getSavedHandsetId(),
                            n.getNumberCC(this), n.getNumberShort(this), Settings.getCountryCode(), selectedProduct.getProductId(),
                            selectedProduct.getPayCurrency(), selectedProduct.getPayAmount()))
                    .doOnSubscribe(disposable -> {
                        showLoading = true;
                        binding.invalidateAll();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                Gson gson = new Gson();
                                IMTUTransferResponse transferResponse = gson.fromJson(result.toString(), IMTUTransferResponse.class);

                                showLoading = false;
                                binding.invalidateAll();
                                handleTransferResponse(transferResponse);
                            },
                            error -> {
                                showLoading = false;
                                binding.invalidateAll();
                                new AlertDialog.Builder(this)
                                        .setMessage("The transfer result could not be confirmed. Please check your balance before trying again.")
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
                            }
                    );
        }
    }

    /**
     * On success, sets the Settings flag for a balance update, then builds the result dialog.
     */
    public void handleTransferResponse(IMTUTransferResponse transferResponse) {

        if (transferResponse.isSuccess())
            Settings.setLoginForBalanceUpdate(true);

        // Dialog content depends on the outcome and on whether the product has activation
        // instructions. A failure shows a generic retry message; a success shows the instructions
        // if present, or otherwise an empty message plus the receipt PIN when one was returned.
        // For example, success with no instructions and pin "1234" passes "", "1234" and false.
        IMTUUtils.getIMTUFinishedDialog(
                this,
                binding.getRoot(),
                transferResponse.IsSuccess,
                transferResponse.isSuccess() ? "Transaction successful" : "Transfer failed",
                !transferResponse.isSuccess() ? "Please try again later or contact customer services if you continue to experience issues" :
                        (selectedProduct.getProductActivationInstructions() == null || selectedProduct.getProductActivationInstructions().isEmpty()) ? "" : selectedProduct.getProductActivationInstructions(),
                (selectedProduct.getProductActivationInstructions() == null || selectedProduct.getProductActivationInstructions().isEmpty()) && transferResponse.getReceiptParams() != null && transferResponse.getReceiptParams().pin != null ? transferResponse.getReceiptParams().pin : null,
                !(selectedProduct.getProductActivationInstructions() == null || selectedProduct.getProductActivationInstructions().isEmpty())
        ).show();
    }


    public void doTopup() {

    }

    public boolean isValid(String s) {
        return true;
    }

    /**
     * Loads suggestions only when READ_CONTACTS is granted. Otherwise it asks for read and write
     * access, and onRequestPermissionsResult calls back here once access is granted.
     */
    private void getContacts() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {

            new GetContactsTask(this).execute();
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    PERMISSION_REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Reads the device's phone numbers off the main thread behind a loading dialog, then hands the
     * filtered list to the search adapter.
     */
    private class GetContactsTask extends AsyncTask<Void, Void, LinkedList<SuggestionNumber>> {

        private Context context;

        GetContactsTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            // Stored in the activity's dialog field so that onPostExecute can dismiss it.
            dialog = TransferCreditUtils.getLoadingContactsDialog(context);
            dialog.show();

            super.onPreExecute();
        }

        @Override
        protected LinkedList<SuggestionNumber> doInBackground(Void... voids) {
            return getContacts();
        }

        @Override
        public void onPostExecute(LinkedList<SuggestionNumber> contacts) {
            super.onPostExecute(contacts);

            dialog.dismiss();

            adapter.setNumbers(contacts);
        }

        /**
         * Each row of the phone table is one number, so a contact with two numbers yields two
         * suggestions, in localized name order. Numbers that IMTUUtils.canIMTU rejects are
         * dropped.
         */
        private LinkedList<SuggestionNumber> getContacts() {

            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = new String[] {
                    ContactsContract.Contacts.Photo.CONTACT_ID,
                    ContactsContract.Contacts.Photo.LOOKUP_KEY,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.LABEL,
            };

            LinkedList<SuggestionNumber> contacts = new LinkedList<>();

            String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

            Cursor people = context.getContentResolver().query(uri, projection, null, null, sortOrder);

            try {
                while (people.moveToNext()) {

                    // For example, "+1 (555) 010-9999" becomes "+15550109999". A missing number
                    // becomes an empty string and still goes through the canIMTU check.
                    String number = people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // keep only digits and '+'
                    if (number != null)
                        number = number.replaceAll("[^+^\\d]", "");
                    else
                        number = "";

                    String name = people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String photo = people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    // Turns the stored type code into readable text; for a custom type, the
                    // contact's own label is used instead.
                    String numberType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), people.getInt(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)), people.getString(people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString();

                    if (IMTUUtils.canIMTU(IMTUActivity.this, number))
                        contacts.add(new SuggestionNumber(photo, name, number, numberType));

                }
            } finally {
                // The cursor is closed even if reading a row throws.
                people.close();
            }

            return contacts;
        }
    }

    /**
     * True only when products were loaded and the list is empty, so the no-products text stays
     * hidden while nothing has been fetched.
     */
    public boolean showTextNoNo() {
        return productGroups != null && productGroups.isEmpty();
    }

    /**
     * SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard; it is paired with focusing
     * the search bar so typed input goes there.
     */
    public void openKeyboard() {
        searchBar.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Hides the keyboard twice: once from the search bar's window, and once from whichever view
     * has focus, falling back to a new unattached View when no view has focus.
     */
    public void closeKeyboard() {
        if (searchBar != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        }

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v == null)
            v = new View(this);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        searchBar.clearFocus();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static void loadImage(ImageView imageView, String imageUrl) {
        if (imageUrl == null)
            return;

        if (!imageUrl.contains("https") && imageUrl.contains("http"))
            imageUrl = imageUrl.replace("http", "https");
        Picasso.get().load(imageUrl).into(imageView);
    }

    /**
     * Loading dialog shared between GetContactsTask's onPreExecute and onPostExecute.
     */
    AlertDialog dialog = null;
}
