/*
 * Keeps the app's configuration and account state in one private SharedPreferences file, read and
 * written through static getters and setters that each commit their change synchronously. init
 * must run first: it opens the preferences and loads the bundled default configuration JSON, plus
 * a background load of default rates, when the store is empty or the stored API version differs
 * from API.VERSION. It then compares the installed package version code with the stored one.
 * Server configuration arrives later through updateConfigFile, which flattens a JSON object into
 * string preferences that typed getters parse back. Balance and card-expiry setters also broadcast
 * a balance-changed intent through the stored Context.
 */
package main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import main.activities.SplashActivity;
import main.data.CallingCard;
import main.data.CallingCardData;
import main.enums.NavigationPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one preferences handle and one
 * Context. Nothing here works until init has run.
 */
public class Settings {
    /**
     * Name of the preferences file. A different name would open an empty store, which init treats
     * as a first run and fills from the bundled defaults.
     */
    private static final String PREFS_NAME = "config_file";
    /**
     * Null until init assigns it. Every getter and setter dereferences it, so any call made before
     * init throws NullPointerException.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Set by init or setContext. It is used to look up the package version, open assets, start the
     * rate-loading thread and send balance broadcasts, and it is kept alive for as long as this
     * class holds it.
     */
    private static Context context;

    /**
     * Any failure, including a missing or malformed defaults asset, is rethrown as an Error, so
     * startup stops instead of continuing with a half-filled store.
     */
    public static boolean init(Context context) {
        Settings.context = context;
        try {
            sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Must be read after the preferences are opened and before the branch below. An absent
            // or empty stored version reads as "0.0", so an existing store saved without a version
            // counts as an API change unless API.VERSION is "0.0".
            String registerApiVersion = getRegisteredApiVersion();

            boolean apiVersionChanged = false;
            boolean isConfigUpdated = false;

            // An empty store means a first launch or cleared data. Defaults are written and the
            // version recorded, and there is no stored terms agreement to clear yet.
            if (sharedPreferences.getAll().isEmpty()) {
                updateDefaults();
                setRegisteredApiVersion(API.VERSION);
                isConfigUpdated = true;
            } else if (!API.VERSION.equalsIgnoreCase(registerApiVersion)) {
                // On a version mismatch, every key present in the default JSON is overwritten with
                // its default value and all other keys are kept. The terms-and-conditions
                // agreement is removed, so the user must accept again.
                updateDefaults();
                setRegisteredApiVersion(API.VERSION);
                resetAgreedTermsAndConditions();

                isConfigUpdated = true;
                apiVersionChanged = true;
            }

            // Passing false when defaults were just written stops checkAppVersionCode from loading
            // the default configuration a second time during the same init.
            checkAppVersionCode(!isConfigUpdated);

            // true only when existing preferences were refreshed for a new API version
            return apiVersionChanged;

        } catch (Exception e) {
            throw new Error(e);
        }
    }

    public static boolean isConfigUpdated() {
        return true;
    }

    /**
     * Encodes "AccountID=" followed by the stored PAN as UTF-8 bytes in URL-safe Base64 with no
     * line breaks, so the result can be placed directly in a query string.
     */
    public static String getTopupLink() {
        try {
            String accNum = "AccountID=" + getPAN();
            accNum = Base64.encodeToString(accNum.getBytes("UTF-8"),Base64.NO_WRAP | Base64.URL_SAFE);

            return "https://topup.callprovider.example/customer/?Code=" + accNum;
        }
        catch (UnsupportedEncodingException e) {
            // Reached only if the platform lacks UTF-8. The caller then gets null instead of a
            // link.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares the installed versionCode with the stored CodeVersion, which reads 0 when never
     * stored, so any real version differs on the first run. On a difference it clears the
     * do-not-update-config flag and stores the new code. When onlyFirstTime is true it also
     * reloads the default configuration JSON, but not the rates. It returns whether a difference
     * was found; init ignores that result.
     */
    private static boolean checkAppVersionCode(boolean onlyFirstTime) {
        int currentApkVersion = 0;

        try {
            // If the package lookup throws, the version stays 0. When the stored code is also 0 no
            // change is detected; otherwise the stored code is overwritten with 0.
            currentApkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }

        if (currentApkVersion != getCodeVersion()) {
            setDoNoUpdateConfigAfterUpdate(false);
            setCodeVersion(currentApkVersion);
            if (onlyFirstTime) {
                getDefaultSettings(context);
            }
            return true;
        }

        return false;
    }

    /**
     * The list is stored as comma-terminated entries, e.g. "111,222,". Adding "333" gives
     * "111,222,333,", and removing "222" rebuilds the list as "111,". Asking for a state that is
     * already in place writes the same string back.
     */
    public static void setFavorite(String number, boolean value) {
        String favList = getString(Keys.FAVORITES_LIST);
        String newFavList = "";

        if (favList == null) {
            favList = "";
        }

        if (value && !isFavorite(number)) {
            newFavList = favList + number + ",";
        } else if (!value && isFavorite(number)) {
            // Rebuilds the list from the split entries, dropping every entry equal to number
            // ignoring case, so all duplicates of it go together.
            String[] favs = favList.split(",");
            for (String fav : favs) {
                if (!fav.equalsIgnoreCase(number)) {
                    newFavList += fav + ",";
                }
            }
        } else {
            newFavList = favList;
        }

        setString(Keys.FAVORITES_LIST, newFavList);
    }

    /**
     * The leading comma makes every entry, including the first, bounded by commas on both sides.
     * For example, ",111,222," contains ",222," but "12" does not match inside ",112,".
     */
    public static boolean isFavorite(String number) {
        return getString(Keys.FAVORITES_LIST) != null && ("," + getString(Keys.FAVORITES_LIST)).contains("," + number + ",");
    }

    public static boolean hasFavorites() {
        return getString(Keys.FAVORITES_LIST) != null && !getString(Keys.FAVORITES_LIST).isEmpty();
    }

    /**
     * split drops trailing empty strings, so "111,222," gives ["111","222"]. An absent or empty
     * list gives a one-element array holding "", not an empty array.
     */
    public static String[] getFavoritesIDList() {
        String favList = getString(Keys.FAVORITES_LIST);

        if (favList == null) {
            favList = "";
        }

        String[] favs = favList.split(",");

        return favs;
    }

    /**
     * Only replaces the Context used for asset reads, version lookups and broadcasts. It does not
     * open the preferences, so init is still required.
     */
    public static void setContext(Context c){
        context = c;
    }


    /**
     * The configuration is written before this returns, but the rates are loaded on a separate
     * thread and may not be stored yet when the caller continues.
     */
    public static void updateDefaults() {
        Settings.getDefaultSettings(context);
        Settings.getDefaultRates(context, false);
    }


    /**
     * Flattens the JSON into top-level string preferences. Keys of a nested object are written
     * without their parent's name, so {"a":{"b":1},"c":true} stores b="1" and c="true" and no "a".
     * A nested key with the same name as an outer key overwrites it, depending on iteration order.
     * Numbers, booleans and arrays are all stored as their JSON text, which is why typed getters
     * parse strings.
     */
    private static void editPreferences(JSONObject jsonObject) throws JSONException {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {

            String keyName = iterator.next();
            String value = jsonObject.get(keyName).toString();

            // check for nested json objects:
            if (jsonObject.get(keyName) instanceof JSONObject) {
                JSONObject nestedJSONObject = (JSONObject) jsonObject.get(keyName);
                // The recursion uses its own editor and commits it before this level's editor
                // commits.
                editPreferences(nestedJSONObject);
            } else {
                editor.putString(keyName, value);
            }
        }
        // commit writes to disk synchronously before returning, so values are readable as soon as
        // the method ends.
        editor.commit();
    }

    /**
     * Reads the bundled default_configuration.json asset and writes it through editPreferences.
     * Any read, parse or write failure becomes an Error.
     */
    private static void getDefaultSettings(Context context) {
        try {
            InputStream defaultConfigInputStream = context.getAssets().open("default_configuration.json");
            JSONObject jsonObject = new JSONObject(StreamUtils.convertStreamToString(defaultConfigInputStream));
            editPreferences(jsonObject);
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    public static String getProductName(Context context) {
        return context.getResources().getString(R.string.product_name);
    }

    /**
     * Runs on a new thread, so the caller returns at once. The bundled default_rates.json is
     * parsed and passed to CallingCardData.addDestinations.
     */
    private static void getDefaultRates(final Context context, final boolean forceUpdate) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    InputStream defaultRatesInputStream = context.getAssets().open("default_rates.json");
                    JSONObject jsonObject = new JSONObject(StreamUtils.convertStreamToString(defaultRatesInputStream));

                    Cursor cursor = context.getContentResolver().query(CallingCard.Destinations.CONTENT_URI,
                            null,
                            "country_code=  ?",
                            new String[]{"GB"},
                            "_id DESC");

                    if (cursor != null) {
                        cursor.close();
                    }

                    new CallingCardData(context).addDestinations(jsonObject);

                    // updateDefaults passes false, so on that path the stored rate table version
                    // is left unchanged.
                    if (forceUpdate) {
                        Settings.setRateTableVersion("1.0");
                    }

                    // Reached only when every step above succeeded. Any exception skips it,
                    // leaving the flag at its earlier value.
                    setRatesForceUpdated(true);

                } catch (Exception e) {
                    // This Error is raised on the worker thread, so it never reaches the catch in
                    // init or the caller of updateDefaults.
                    throw new Error(e);
                }
            }
        }).start();


    }

    /**
     * Public entry for a configuration JSON supplied at run time. It applies the same flattening
     * as the defaults, so server keys overwrite default keys of the same name.
     */
    public static void updateConfigFile(JSONObject json) {
        try {
            editPreferences(json);

        } catch (Exception e) {
            throw new Error(e);
        }
    }


    public static void setDefaultCallType(String value) {
        setString(Keys.DEFAULT_CALL_TYPE, value);
    }

    public static String getDefaultCallType() {
        return getString(Keys.DEFAULT_CALL_TYPE);
    }


    /**
     * Checks presence only: a stored empty string counts as a number.
     */
    public static boolean hasUserPhoneNumber() {
        String userphone = getCLI();

        return (userphone != null);
    }


    /**
     * Presence of any stored PAN counts as a registered card. clearRegistration removes it.
     */
    public static boolean hasCardRegistered() {
        String cardID = getPAN();
        return (cardID != null);
    }

    public static boolean getAppForcedWifi() {
        return getBoolean(Keys.APP_FORCED_WIFI);
    }

    public static void setVarientClientIdVersion(String value) {
        setString(Keys.VARIENT_CLIENT_ID_VERSION, value);
    }
    public static void setVarientCountryCode(String value) {
        setString(Keys.VARIENT_COUNTRY_CODE,value);
    }
    public static void setVarientDialingCode(String value) {
        setString(Keys.VARIENT_DIALING_CODE,value);
    }
    public static void setVarientCurrency(String value) {
        setString(Keys.VARIENT_CURRENCY,value);
    }
    /**
     * Writes the CurrencyCode key, the same key getVarientCurrencyCode reads and getCurrencySymbol
     * depends on.
     */
    public static void setVarientCurrencyCode(String value) {
        setString(Keys.CURRENCY_CODE, value);
    }
    public static void setVarientCliNumberOfDigits(int value) {
        setInt(Keys.VARIENT_CLI_NUMBER_OF_DIGITS,value);
    }

    public static void setMadeSilentRegistration() {
        setBoolean(Keys.MADE_SILENT_REGISTRATION,true);
    }
    public static boolean getMadeSilentRegistration() {
        return getBoolean(Keys.MADE_SILENT_REGISTRATION);
    }

    public static void setLanguage(String value) {
        setString(Keys.LANGUAGE,value);
    }

    public static String getCLIFormat() {
        return getString(Keys.CLI_FORMAT);
    }

    public static String getPANFormat() {
        return getString(Keys.PAN_FORMAT);
    }


    public static String getFirstRunFlag() {
        return getString(Keys.FIRST_RUN);
    }

    public static void setFirstRunFlag(String flag) {
         setString(Keys.FIRST_RUN, flag);
    }


    public static void setSipProxy(String value) {
        setString(Keys.SIP_PROXY, value);
    }

    public static String getURLWebServices() {
        return getString(Keys.URL_WEB_SERVICE);
    }

    /**
     * The value arrives as a string from the configuration JSON and is parsed on each call. If it
     * is absent or not numeric, a NumberFormatException is thrown.
     */
    public static int getWebServicesTimeoutSeconds() {
        return Integer.valueOf(getString(Keys.WS_TIME_OUT_SECONDS));
    }

    public static String getURLWebPurchase() {
        return getString(Keys.URL_WEB_PURCHASE);
    }

    /**
     * Same parsing rule as the timeout: an absent or non-numeric value throws
     * NumberFormatException.
     */
    public static int getSipRegistrationRefresh() {
        return Integer.parseInt(getString(Keys.SIP_REGISTRATION_REFRESH));
    }

    public static String getSipTLSEnabled() {
        return getString(Keys.SIP_TLS_ENABLED);
    }
    public static void setSipTLSEnabled(String value){
        setString(Keys.SIP_TLS_ENABLED,value);
    }

    public static String getSipRealm() {
        return getString(Keys.SIP_REALM);
    }
    public static void setSipRealm(String value) {
        setString(Keys.SIP_REALM, value);
    }

    public static String getSipRegistrar() {
        return getString(Keys.SIP_REGISTRAR);
    }
    public static void setSipRegistrar(String value) {
        setString(Keys.SIP_REGISTRAR, value);
    }

    /**
     * Splits on commas and trims the spaces around them, e.g. "PCMU , PCMA,G729" gives [PCMU,
     * PCMA, G729]. The list is fixed-size, and an absent key throws NullPointerException.
     */
    public static List<String> getSipCodecPriority() {
        return Arrays.asList(getString(Keys.SIP_CODEC_PRIORITY).split("\\s*,\\s*"));
    }

    public static String getCLI() {
        return getString(Keys.CLI);
    }
    public static String getPAN() {
        return getString(Keys.PAN);
    }
    public static String getRegistrationId() {
        return getString(Keys.REGID);
    }

    public static String getConfigFileVersion() {
        return getString(Keys.CURRENT_CONFIG_VERSION);
    }
    public static String getRateTableVersion() {
        return getString(Keys.CURRENT_RATE_SHEET_VERSION);
    }

    /**
     * Returns the raw stored string, or null when no balance is stored.
     */
    public static String getBalanceNoSign() {
        String value = getString(Keys.BALANCE);

        if (value == null) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * Prefixes the stored currency text, e.g. "£" and "4.50" give "£4.50". If the currency is
     * absent, Java string concatenation puts "null" in front.
     */
    public static String getBalance() {
        String value = getString(Keys.BALANCE);

        if (value == null) {
            return null;
        } else {
            return getVarientCurrency() + value;
        }
    }

    /**
     * Throws when no balance is stored, because Double.valueOf cannot parse null. setBalance
     * relies on catching this.
     */
    public static Double getBalanceDouble() {
        return Double.valueOf(getString(Keys.BALANCE));
    }

    public static String getTescoClubCard(){
        return getString(Keys.TESCO_CLUB_CARD);
    }

    public static String getCardExpiry(){
        return getString(Keys.CARD_EXPIRY);
    }

    /**
     * Expects eight digits in year, month, day order. Text that cannot be parsed returns null, the
     * same as an absent value.
     */
    public static Date getExpiryDate() {
        String dateString = getCardExpiry();

        if (dateString == null)
            return null;

        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }


    public static void setCLI(String value) {
        setString(Keys.CLI, value);
    }
    public static void setPAN(String value) {
        setString(Keys.PAN, value);
    }

    public static void setCreditAmount(String value) {
        setString(Keys.CREDIT_AMOUNT, value);
    }

    /**
     * A null value returns immediately without storing or broadcasting anything.
     */
    public static void setBalance(String value) {
        if (value == null) {
            return;
        }

        try {
            Double newBalance = Double.valueOf(value);
            // With no stored balance this throws and jumps to the catch, so on the very first
            // balance neither the top-up check nor setInitialAccountBalanceSet runs.
            Double oldBalance = getBalanceDouble();
            if (oldBalance != null) {
                Double delta = newBalance - oldBalance;

                // A rise of at least 3 in the balance's own units counts as the first top-up. For
                // example, 2.00 to 7.50 is a delta of 5.50 and marks it, while 2.00 to 4.00 does
                // not.
                if (delta >= 3) {
                    if (getInitialAccountBalanceSet() && !getFirstTopupMade()) {
                        setFirstTopupMade();
                    }
                }
            }
            // Reached only when both the old and new values parse. The flag is therefore first set
            // on the second numeric update, and a first top-up can be detected from the third
            // update onward.
            setInitialAccountBalanceSet();
        } catch (Exception ignored) {
        }

        // Stored even when the text is not numeric, since the parse failure above is swallowed.
        setString(Keys.BALANCE, value);

        // Sent after the commit, so receivers that read the balance see the new value.
        Intent balanceIntent = new Intent(Constants.BALANCE_CHANGED_INTENT);
        context.sendBroadcast(balanceIntent);
    }

    /**
     * Sends the same balance-changed broadcast as setBalance, so one receiver refreshes both
     * balance and expiry.
     */
    public static void setCardExpiry(String value) {
        setString(Keys.CARD_EXPIRY, value);

        Intent balanceIntent = new Intent(Constants.BALANCE_CHANGED_INTENT);
        context.sendBroadcast(balanceIntent);
    }

    public static void setTescoClubCard(String value) {
        setString(Keys.TESCO_CLUB_CARD, value);
    }

    public static void setRegistrationId(String value) {
        setString(Keys.REGID, value);
    }

    public static void setConfigFileVersion(String value) {
        setString(Keys.CURRENT_CONFIG_VERSION, value);
    }

    public static void setRateTableVersion(String value) {
        setString(Keys.CURRENT_RATE_SHEET_VERSION, value);
    }

    public static String getRegistrationPromoCode() {
        return getString(Keys.REG_PROMO_CODE);
    }

    public static String getSupportEmail() {
        return getString(Keys.SUPPORT_EMAIL);
    }
    public static String getPaSupportEmail() {
        return getString(Keys.PA_SUPPORT_EMAIL);
    }

    public static String getSupportPhone() {
        return getString(Keys.SUPPORT_PHONE);
    }
    public static String getPaSupportPhone() {
        return getString(Keys.PAN_SUPPORT_PHONE);
    }

    public static String getInviteMessage() {
        return getString(Keys.INVITE_MESSAGE);
    }
    public static String getInviteLink() {
        return getString(Keys.INVITE_LINK);
    }

    public static String getSupportHours() {
        return getString(Keys.SUPPORT_HOURS);
    }

    public static JSONObject getHackedDevices() {
        return getJSON(Keys.HACKED_DEVICES);
    }

    public static String getConfigDDIAccessNumber() {
        return getString(Keys.DDI_ACCESS_NUMBER);
    }

    public static void setLoginDDIAccessNumber(String value) {
        setString(Keys.LOGIN_DDI_ACCESS_NUMBER, value);
    }

    public static String getDDICreditCardTopUp() {
        return getString(Keys.DDI_CREDIT_CARD_TOP_UP);
    }

    public static String getDDIEVoucherTopUp() {
        return getString(Keys.DDI_EVOUCHER_TOP_UP);
    }

    public static String getLoginDDIAccessNumber() {
        return getString(Keys.LOGIN_DDI_ACCESS_NUMBER);
    }

    public static String getConnectionFee() {
        return getString(Keys.CONNECTION_FEE);
    }

    public static String getTescoContactUri() {
        return getString(Keys.TESCO_CONTACT_URI);
    }

    public static String getMessagesPerPage() { return getString(Keys.MSGS_PER_PAGE); }

    public static void setTescoContactUri(String value) {
        setString(Keys.TESCO_CONTACT_URI, value);
    }

    /**
     * A null default lets callers treat null as "not stored". The has* checks and many getters
     * depend on this.
     */
    public static String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * Absent integer keys read as 0. For CodeVersion this is what makes the first run look like a
     * version change.
     */
    public static int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putInt(key, value);
        prefsPrivateEditor.commit();
    }

    public static void setFloat(String key, float value) {
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putFloat(key, value);
        prefsPrivateEditor.commit();
    }

    public static void setInviteExplanationDontShowAgain(){
        setBoolean(Keys.INVITE_EXPLANATION_DONT_SHOW_AGAIN, true);
    }
    public static boolean isInviteExplanationDontShowAgain() {
        return getBoolean(Keys.INVITE_EXPLANATION_DONT_SHOW_AGAIN);
    }

    /**
     * Per SharedPreferences.Editor, putting a null string removes the key. This is how
     * clearRegistration and resetAgreedTermsAndConditions erase values.
     */
    public static void setString(String key, String value) {
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putString(key, value);
        prefsPrivateEditor.commit();
    }

    protected static void setLong(String key, long value) {
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putLong(key, value);
        prefsPrivateEditor.commit();
    }

    protected static long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a different type. Boolean
     * keys must therefore be written with setBoolean, not supplied through editPreferences, which
     * stores strings.
     */
    public static boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {

        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putBoolean(key, value);
        prefsPrivateEditor.commit();

    }

    /**
     * An unparsable stored value gives an empty JSONObject rather than an exception.
     */
    private static JSONObject getJSON(String key) {
        JSONObject json;

        try {
            json = new JSONObject(getString(key));
        } catch (JSONException e) {
            json = new JSONObject();
        }

        return json;

    }

    /**
     * Uses the stored PAN. With no PAN stored, null is returned unchanged.
     */
    public static String getFormatedPAN() {
        return getFormatedPAN(getPAN());
    }

    /**
     * Returns null when no PAN is stored. Otherwise it returns the PAN shortened by
     * formatAccountNumber.
     */
    public static String getAccountNumber() {
        if (getPAN() == null)
            return null;

        return formatAccountNumber(getPAN());
    }

    public static String getNonformattedAccount() {
        String account;

        if (getPAN() == null) {
            account = null;
        } else {
            account = getPAN();
        }

        return account;
    }

    /**
     * Takes the eight characters before the last one. For "1234567890123456", characters 7 to 14
     * give "89012345". Input shorter than nine characters throws StringIndexOutOfBoundsException.
     */
    public static String formatAccountNumber(String accountNumber) {
        return accountNumber.substring(accountNumber.length() - 9, accountNumber.length() - 1);
    }

    /**
     * Inserts spaces after the 6th, 10th and 18th original characters. "1234567890123456789"
     * becomes "123456 7890 12345678 9". Each insert index counts the spaces already added.
     */
    public static String getFormatedPAN(String pan) {
        try {
            StringBuilder sb = new StringBuilder(pan);
            sb.insert(6, " ");
            sb.insert(11, " ");
            sb.insert(20, " ");

            pan = sb.toString();
        } catch (Exception ignored) {
        }

        // pan is reassigned only after all three inserts succeed, so input too short for index 20,
        // or null, comes back unchanged.
        return pan;
    }

    /**
     * Sets the activation flags before storing the PAN and registration ID. It also copies the
     * saved handset ID into PREVIOUS_HANDSET_ID and marks profile attributes for update.
     */
    public static void setActivated(String pan, String regId) {
        setActivationFlag(true);
        setDeviceWithoutSim(false);
        setShowAddNumberButton(false);

        Settings.setPAN(pan);
        Settings.setRegistrationId(regId);
        setPreviousHandsetId(CallingCardApplication.getSavedHandsetId());
        setProfileAttributesNeedUpdating(true);
        SplashActivity.canStartMain = false;
    }

    /**
     * Removes the balance, credit amount, PAN, registration ID and payment IV and token, resets
     * the message timestamp to 0, and clears the activation and profile-attributes-initial flags.
     * The CLI is removed only when clearCLI is true.
     */
    public static void clearRegistration(boolean clearCLI) {
        Settings.setString(Keys.BALANCE, null);
        Settings.setCreditAmount(null);
        setPAN(null);
        setActivationFlag(false);
        setLatestMessageTimestamp(0);

        Settings.setRegistrationId(null);
        // Promotions are switched back on rather than cleared, so a fresh registration starts
        // opted in.
        Settings.setSendPromotions(true);

        setLocalyticsProfileAttributesInitialSet(false);
        setWavecrestPaymentIV(null);
        setWavecrestPaymentToken(null);

        if (clearCLI)
            setCLI(null);
    }

    /**
     * Sets both stored versions to "0.0", the same text getRegisteredApiVersion uses for a missing
     * API version.
     */
    public static void resetConfigs() {
        setConfigFileVersion("0.0");
        setRateTableVersion("0.0");
    }


    /**
     * Precedence is the given number, then the login access number, then the configured access
     * number. For example, null with a stored login number returns the login number; null with
     * neither stored returns the configured one.
     */
    public static String getResolvedDDIAccessNumber(String cliNumber) {

        String num = cliNumber;

        if (cliNumber == null)
            num = getLoginDDIAccessNumber();

        if (cliNumber == null && num == null)
            num = getConfigDDIAccessNumber();

        return num;
    }

    /**
     * Uses the literal key "configUpdated", which is not among the Keys constants.
     */
    public static void setConfigUpdated(boolean b) {
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putBoolean("configUpdated", b);
        prefsPrivateEditor.commit();
    }

    public static void setRegisteredApiVersion(String registeredApiVersion) {
        Settings.setString(Keys.API_VERSION_REGISTERED, registeredApiVersion);
    }

    /**
     * An absent or empty value reads as "0.0", so init always has a value to compare with
     * API.VERSION.
     */
    public static String getRegisteredApiVersion() {
        String registeredApiVersion = getString(Keys.API_VERSION_REGISTERED);
        return TextUtils.isEmpty(registeredApiVersion) ? "0.0" : registeredApiVersion;
    }

    /**
     * Holds the package versionCode last seen by checkAppVersionCode. It is a different key from
     * SAVED_VERSION_CODE.
     */
    public static void setCodeVersion(int codeVersion) {
        setInt(Keys.CODE_VERSION, codeVersion);
    }

    public static int getCodeVersion() {
        return getInt(Keys.CODE_VERSION);
    }

    public static boolean getAllowsIMTU() {

        return true;

    }

    public static boolean getActivationFlag() {
        return getBoolean(Keys.ACTIVATION_FLAG);
    }

    public static void setActivationFlag(boolean activationFlag) {
        setBoolean(Keys.ACTIVATION_FLAG, activationFlag);
    }

    public static String getCountry() {
        return getString(Keys.COUNTRY);
    }

    public static String getCountryCode() {
        return getString(Keys.COUNTRY_CODE);
    }

    public static void setCountry(String country) {
        setString(Keys.COUNTRY, country);
    }

    public static void setCountryCode(String countryCode) {
        setString(Keys.COUNTRY_CODE, countryCode);
    }

    public static String getFaqURL() {
        return "https://m.callprovider.example/android-faqs";
    }

    public static String getPrivacyUrl() {
        return "https://www.callprovider.example/privacy-policy/";
    }

    public static String getSipProxy() {
        return "203.0.113.10:5061";
    }

    public static void setDebuggingEnabled(String value) {
        setString(Keys.DEBUG_ENABLED, value);
    }

    public static boolean getDebuggingEnabled() {
        // Only the text "1" enables debugging. An absent or non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(getString(Keys.DEBUG_ENABLED)) == 1;
    }

    public static String getTermsURL() {
        return "https://www.callprovider.example/terms-and-conditions/";
    }

    public static boolean getRatesForceUpdated() {
        return Settings.getBoolean(Keys.RATES_FORCE_UPDATED);
    }

    public static void setRatesForceUpdated(boolean value) {
        Settings.setBoolean(Keys.RATES_FORCE_UPDATED, value);
    }

    /**
     * Stored as the string "true". hasAgreedTermsAndConditions tests only that the key exists, so
     * any stored text counts as agreed.
     */
    public static void setAgreedTermsAndConditions() {
        setString(Keys.AGREED_TERMS_AND_CONDITIONS, "true");
    }

    /**
     * Putting null removes the key, so hasAgreedTermsAndConditions returns false afterwards.
     */
    public static void resetAgreedTermsAndConditions() {
        setString(Keys.AGREED_TERMS_AND_CONDITIONS, null);
    }

    public static boolean hasAgreedTermsAndConditions() {
        return getString(Keys.AGREED_TERMS_AND_CONDITIONS) != null;
    }

    public static void setSendPromotions(boolean value){
        Settings.setBoolean(Keys.SHOULD_SEND_PROMOTIONS, value);
    }

    public static boolean getSendPromotions(){
        return Settings.getBoolean(Keys.SHOULD_SEND_PROMOTIONS);
    }

    public static void setShowAddNumberButton(boolean value) {
        Settings.setBoolean(Keys.SHOULD_SHOW_ADD_NUMBER, value);
    }

    public static boolean getShowAddNumberButton() {
        return Settings.getBoolean(Keys.SHOULD_SHOW_ADD_NUMBER);
    }

    public static void setNeedVerifyCLI(boolean value) {
        Settings.setBoolean(Keys.NEED_VERIFY_CLI, value);
    }

    public static boolean getNeedVerifyCLI() {
        return Settings.getBoolean(Keys.NEED_VERIFY_CLI);
    }

    public static void setSkippedSettings(boolean value) {
        Settings.setBoolean(Keys.SKIPPED_SETTINGS, value);
    }

    public static boolean getSkippedSettings() {
        return Settings.getBoolean(Keys.SKIPPED_SETTINGS);
    }

    public static void setContactsSynced(boolean value) {
        Settings.setBoolean(Keys.CONTACTSSYNCED, value);
    }

    public static boolean isContactsSynced() {
        return Settings.getBoolean(Keys.CONTACTSSYNCED);
    }

    public static void setDeviceWithoutSim(boolean value) {
        Settings.setBoolean(Keys.DEVICE_WITHOUT_SIM, value);
    }

    public static boolean isDeviceWithoutSim() {
        return Settings.getBoolean(Keys.DEVICE_WITHOUT_SIM);
    }

    /**
     * Stored as the page's numeric type. When nothing is stored, the getter passes 0 to
     * NavigationPage.getTypeForInt.
     */
    public static void setScreenToShowOnStartup(NavigationPage screenToShow) {
        Settings.setInt(Keys.SHOW_ON_STARTUP, screenToShow.getNumericType());
    }

    public static NavigationPage getScreenToShowOnStartup() {
        return NavigationPage.getTypeForInt(Settings.getInt(Keys.SHOW_ON_STARTUP));
    }

    public static void setGCMRegistrationId(String regid) {
        Settings.setString(Keys.GCM_SAVED_REGISTRATION_ID, regid);
    }

    public static String getGCMRegistrationId() {
        return Settings.getString(Keys.GCM_SAVED_REGISTRATION_ID);
    }

    public static void setGCMSavedAppVersion(String registeredAppVesion) {
        Settings.setString(Keys.GCM_SAVED_APP_VERSION, registeredAppVesion);
    }

    public static String getGCMSavedAppVersion() {
        return Settings.getString(Keys.GCM_SAVED_APP_VERSION);
    }

    public static void setGCMIdSaved(boolean value) {
        Settings.setBoolean(Keys.GCM_ID_SAVED, value);
    }

    public static boolean getGCMIdSaved() {
        return Settings.getBoolean(Keys.GCM_ID_SAVED);
    }

    public static void setEmailAddress(String emailAddress) {
        Settings.setString(Keys.EMAIL_ADDRESS, emailAddress);
    }

    public static String getEmailAddress() {
        return Settings.getString(Keys.EMAIL_ADDRESS);
    }

    /**
     * Stored as the string "true" or "false", not as a boolean preference.
     */
    public static void setShowCallConfirmation(boolean value) {

        Settings.setString(Keys.SHOW_CALL_CONFIRM, Boolean.toString(value));

    }

    /**
     * An absent value means confirmation is shown. Stored text other than "true", ignoring case,
     * reads as false through Boolean.parseBoolean.
     */
    public static boolean showCallConfirmation() {

        String val = Settings.getString(Keys.SHOW_CALL_CONFIRM);

        if (val == null)
            return true;
        else
            return Boolean.parseBoolean(val);

    }

    public static void setIsShowNotification(boolean isShowNotification) {
        Settings.setBoolean(Keys.IS_SHOW_NOTIFICATION, isShowNotification);
    }

    public static boolean isShowNotifications() {
        return getBoolean(Keys.IS_SHOW_NOTIFICATION);
    }

    /**
     * A long preference. clearRegistration resets it to 0, which is also what getLong returns when
     * the key is absent.
     */
    public static void setLatestMessageTimestamp(long value) {
        Settings.setLong(Keys.LATEST_MESSAGE_TIMESTAMP, value);
    }

    public static long getLatestMessageTimestamp() {
        return Settings.getLong(Keys.LATEST_MESSAGE_TIMESTAMP);
    }

    public static void setRecentsNeedSync(boolean value) {
        setBoolean(Keys.RECENTS_NEED_SYNC, value);
    }

    public static void setProductVarientsJsonString(String productVarientsJsonString) {
        setString(Keys.PRODUCT_VARIENTS_JSONSTRING, productVarientsJsonString);
    }

    public static boolean getRecentsNeedSync() {
        return getBoolean(Keys.RECENTS_NEED_SYNC);
    }

    public static void setContactsNeedsSync(boolean value) {
        setBoolean(Keys.CONTACTS_NEED_SYNC, value);
    }

    public static boolean getContactsNeedsSync() {
        return getBoolean(Keys.CONTACTS_NEED_SYNC);
    }


    public static void setHeartbeatInterval(String value) {
        Settings.setString(Keys.HEARTBEAT_INTERVAL_SECONDS, value);
    }

    public static String getHeartbeatInterval() {
        return Settings.getString(Keys.HEARTBEAT_INTERVAL_SECONDS);
    }

    public static String getFacebookShareMessage() {
        return (getString(Keys.FACEBOOK_SHARE_MESSAGE));
    }
    public static String getTwitterShareMessage() {
        return (getString(Keys.TWITTER_SHARE_MESSAGE));
    }

    public static void setAdXCalLTracked(boolean value) {
        setBoolean(Keys.IS_AD_X_CALL_TRACKED,value);
    }
    public static boolean isAdXCallTracked() {
        return getBoolean(Keys.IS_AD_X_CALL_TRACKED);
    }

    public static void setTescoContactImageUpdated() {
        Settings.setBoolean(Keys.TESCO_CONTACT_IMAGE_UPDATED, true);
    }
    public static boolean isTescoContactImageUpdated() {
        return Settings.getBoolean(Keys.TESCO_CONTACT_IMAGE_UPDATED);
    }

    public static void setErroneousContactInfoRemoved() {
        Settings.setBoolean(Keys.CONTACT_INFO_REMOVED, true);
    }
    public static boolean isErroneousContactInfoRemoved() {
        return Settings.getBoolean(Keys.CONTACT_INFO_REMOVED);
    }

    public static void setWalkthroughShown() {
        setBoolean(Keys.WALKTHROUGH_SHOWN_ONCE, true);
    }

    public static boolean isWalkthroughShown() {
        return getBoolean(Keys.WALKTHROUGH_SHOWN_ONCE);
    }

    public static void setRateAlertDismissVersion(String value) {
        setString(Keys.RATE_ALERT_DISMISS_VERSION, value);
    }
    public static String getRateAlertDismissVersion() {
        return getString(Keys.RATE_ALERT_DISMISS_VERSION);
    }

    public static void setInviteAlertDismissVersion(String value) {
        setString(Keys.INVITE_ALERT_DISMISS_VERSION, value);
    }
    public static String getInviteAlertDismissVersion() {
        return getString(Keys.INVITE_ALERT_DISMISS_VERSION);
    }

    public static void setFullSyncNeededOnNextLogin(boolean value) {
        setBoolean(Keys.FULL_SYNC_NEEDED_ON_NEXT_LOGIN, value);
    }
    public static boolean getFullSyncNeededOnNextLogin() {
        return getBoolean(Keys.FULL_SYNC_NEEDED_ON_NEXT_LOGIN);
    }

    public static String getReferralOfferText() {
        return getString(Keys.REFERRAL_OFFER);
    }

    public static void setLoginForBalanceUpdate(boolean value) {
        setBoolean(Keys.IS_LOGIN_FOR_UPDATE_BALANCE, value);
    }

    public static boolean getLoginForBalanceUpdate() {
        return getBoolean(Keys.IS_LOGIN_FOR_UPDATE_BALANCE);
    }

    public static void setDoNoUpdateConfigAfterUpdate(boolean value) {
        setBoolean(Keys.DO_NOT_UPDATE_CONFIG_AFTER_UPDATE_FLAG, value);
    }

    public static boolean getDoNoUpdateConfigAfterUpdate() {
        return getBoolean(Keys.DO_NOT_UPDATE_CONFIG_AFTER_UPDATE_FLAG);
    }

    public static void setFavoritesNeedsSync(boolean value) {
        setBoolean(Keys.FAVORITES_NEED_SYNC, value);
    }

    public static boolean getFavoritesNeedsSync() {
        return getBoolean(Keys.FAVORITES_NEED_SYNC);
    }

    public static String getProductVarientsJsonString() { return getString(Keys.PRODUCT_VARIENTS_JSONSTRING); }


    public static String getVarientClientIdVersion() {
        return getString(Keys.VARIENT_CLIENT_ID_VERSION);
    }
    public static String getVarientCountryCode() {
        return getString(Keys.VARIENT_COUNTRY_CODE);
    }

    /**
     * Currency.getInstance throws NullPointerException when no code is stored, and
     * IllegalArgumentException for an unknown code. The symbol depends on the default locale, so
     * "GBP" may display as "£" or as "GBP".
     */
    public static String getCurrencySymbol() {       return Currency.getInstance(getVarientCurrencyCode()).getSymbol();    }

    /**
     * EUR and USD give "c". GBP and every other code give "p". An absent code throws
     * NullPointerException.
     */
    public static String getCurrencySymbolMinor() {
        if(Settings.getVarientCurrencyCode().equalsIgnoreCase("EUR")){
            return "c";
        }
        else if(Settings.getVarientCurrencyCode().equalsIgnoreCase("GBP")){
            return "p";
        }
        else if(Settings.getVarientCurrencyCode().equalsIgnoreCase("USD")){
            return "c";
        }
        else{
            return "p";
        }
    }

    public static String getVarientCurrencyCode() {
        return getString(Settings.Keys.CURRENCY_CODE);
    }

    public static String getVarientDialingCode() {
        return getString(Keys.VARIENT_DIALING_CODE);
    }
    public static String getVarientCurrency() {
        return getString(Keys.VARIENT_CURRENCY);
    }

    /**
     * Reads 0 when no digit count has been stored.
     */
    public static int getVarientCliNumberOfDigits() {
        return getInt(Keys.VARIENT_CLI_NUMBER_OF_DIGITS);
    }

    public static String getLanguage() {
        return getString(Keys.LANGUAGE);
    }

    public static void setUpsertRegistrationId(String value) {
        setString(Keys.UPSERT_REGITRATION_ID,value);
    }
    public static String getUpsertRegistrationId() {
        return getString(Keys.UPSERT_REGITRATION_ID);
    }

    public static void setUpsertHandsetId(String value) {
        setString(Keys.UPSERT_HANDSET_ID,value);
    }
    public static String getUpsertHandsetId() {
        return getString(Keys.UPSERT_HANDSET_ID);
    }

    public static void setUpsertApplicationVersion(String value) {
        setString(Keys.UPSERT_APPLICATION_VERSION,value);
    }
    public static String getUpsertApplicationVersion() {
        return getString(Keys.UPSERT_APPLICATION_VERSION);
    }

    public static void setUpsertApplicationBuildNumber(String value) {
        setString(Keys.UPSERT_APPLICATION_BUILD_NUMBER,value);
    }
    public static String getUpsertAppliationBuildNumber() {
        return getString(Keys.UPSERT_APPLICATION_BUILD_NUMBER);
    }

    public static void setUpsertOsVersion(String value) {
        setString(Keys.UPSERT_OS_VERSION,value);
    }
    public static String getUpsertOsVersion() {
        return getString(Keys.UPSERT_OS_VERSION);
    }

    public static void setUpsertOsBuildNumber(String value) {
        setString(Keys.UPSERT_OS_BUILD_NUMBER,value);
    }
    public static String getUpsertOsBuildNumber() {
        return getString(Keys.UPSERT_OS_BUILD_NUMBER);
    }
    public static void setUpsertCarrier(String value) {
        setString(Keys.UPSERT_CARRIER,value);
    }
    public static String getUpsertCarrier() {
        return getString(Keys.UPSERT_CARRIER);
    }

    public static void setUpsertDeviceManufacturer(String value) {
        setString(Keys.UPSERT_DEVICE_MANUFACTURER,value);
    }
    public static String getUpsertDeviceManufacturer() {
        return getString(Keys.UPSERT_DEVICE_MANUFACTURER);
    }

    public static void setUpsertDeviceModel(String value) {
        setString(Keys.UPSERT_DEVICE_MODEL,value);
    }
    public static String getUpsertDeviceModel() {
        return getString(Keys.UPSERT_DEVICE_MODEL);
    }

    public static void setUpsertRooted(boolean value) {
        setBoolean(Keys.UPSERT_ROOTED, value);
    }
    public static boolean getUpsertRooted() {
        return getBoolean(Keys.UPSERT_ROOTED);
    }

    /**
     * Set by setBalance from the second numeric update onward. It gates first-top-up detection.
     */
    public static void setInitialAccountBalanceSet() {
        Settings.setBoolean(Keys.INITIAL_ACCOUNT_BALANCE_SET, true);
    }
    public static boolean getInitialAccountBalanceSet() {
        return Settings.getBoolean(Keys.INITIAL_ACCOUNT_BALANCE_SET);
    }

    public static void setContactInfoVersion(int value) {
        Settings.setInt(Keys.CONTACT_INFO_VERSION,value);
    }
    public static int getContactInfoVersion(){
        return Settings.getInt(Keys.CONTACT_INFO_VERSION);
    }

    public static void setLocalyticsProfileAttributesInitialSet(boolean value) {
        Settings.setBoolean(Keys.LOCALYTICS_USER_PROFILE_ATTRIBUTES_INITIAL, value);
    }
    public static boolean getLocalyticsProfileAttributesInitialSet() {
        return Settings.getBoolean(Keys.LOCALYTICS_USER_PROFILE_ATTRIBUTES_INITIAL);
    }

    public static boolean getWelcomeTracked(){
        return getBoolean(Keys.LOCALYTICS_WELCOME);
    }
    public static void setWelcomeTracked() {
        Settings.setBoolean(Keys.LOCALYTICS_WELCOME, true);
    }

    public static boolean getEnterCliTracked(){
        return getBoolean(Keys.LOCALYTICS_ENTER_CLI);
    }
    public static void setEnterCliTracked() {
        Settings.setBoolean(Keys.LOCALYTICS_ENTER_CLI, true);
    }

    public static boolean getRegistrationTracked(){
        return getBoolean(Keys.LOCALYTICS_REGISTRATION);
    }
    public static void setRegistrationTracked() {
        Settings.setBoolean(Keys.LOCALYTICS_REGISTRATION, true);
    }

    /**
     * Set once by setBalance when a qualifying rise is seen. Nothing in this class clears it.
     */
    public static boolean getFirstTopupMade() { return getBoolean(Keys.LOCALYTICS_FIRST_TOPUP);  }
    public static void setFirstTopupMade() { Settings.setBoolean(Keys.LOCALYTICS_FIRST_TOPUP, true); }

    public static boolean getFirstCallMade() { return getBoolean(Keys.FIRST_CALL_MADE); }

    public static void setIsUpgrade(boolean value) {
        Settings.setBoolean(Keys.LOCALYTICS_IS_UPGRADE, value);
    }

    public static void setShowUpgradeFlow(boolean value) {
        Settings.setBoolean(Keys.SHOW_UPGRADE_FLOW,value);
    }

    public static boolean getShowUpgradeFlow() {
        return Settings.getBoolean(Keys.SHOW_UPGRADE_FLOW);
    }

    public static void setPreviousHandsetId(String value) {
        Settings.setString(Keys.PREVIOUS_HANDSET_ID,value);
    }

    public static String getPreviousHandsetId() {
        return Settings.getString(Keys.PREVIOUS_HANDSET_ID);
    }

    public static void setLastCallDestination(String value) {
        Settings.setString(Keys.LAST_CALL_DESTINATION, value);
    }

    public static String getLastCallDestination() {
        return Settings.getString(Keys.LAST_CALL_DESTINATION);
    }


    public static void setCurrentPSTNCallIdentifier(String value) {
        Settings.setString(Keys.CURRENT_PSTN_CALL_IDENTIFIER, value);
    }

    public static void setCurrentPSTNCallDestination(String value) {
        Settings.setString(Keys.CURRENT_PSTN_CALL_DESTINATION, value);
    }

    public static String getCurrentPSTNCallIdentifier() {
        return Settings.getString(Keys.CURRENT_PSTN_CALL_IDENTIFIER);
    }

    public static String getCurrentPSTNCallDestination() {
        return Settings.getString(Keys.CURRENT_PSTN_CALL_DESTINATION);
    }

    public static void setProfileAttributesNeedUpdating(boolean value) {
        Settings.setBoolean(Keys.PROFILE_ATTRIBUTES_NEED_UPDATING, value);
    }

    public static boolean getProfileAttributesNeedUpdating() {
        return Settings.getBoolean(Keys.PROFILE_ATTRIBUTES_NEED_UPDATING);
    }

    public static String getVarientLowestDenomination() {
        return getString(Keys.VARIENT_LOWEST_DENOMINATION);
    }
    public static void setVarientLowestDenomination(String value){
        Settings.setString(Keys.VARIENT_LOWEST_DENOMINATION, value);
    }

    public static void setVarientCLIValidationRegEx(String value){
        Settings.setString(Keys.VARIENT_CLI_VALIDATION_REGEX, value);
    }
    public static void setVarientPhoneNumbersMayStartWithDiallingCode(boolean value){
        Settings.setBoolean(Keys.PHONE_NUMBERS_MAY_START_WITH_DIALLING_CODE, value);
    }

    public static void setVarientPhoneNumbersMayStartWithDiallingCodeIsSet(){
        Settings.setBoolean(Keys.PHONE_NUMBER_MAY_START_WITH_DIALLING_CODE_IS_SET, true);
    }


    public static String getWavecrestPaymentIV() {
        return getString(Keys.WAVECREST_IV);
    }
    public static String getWavecrestPaymentToken() {
        return getString(Keys.WAVECREST_TOKEN);
    }
    public static void setWavecrestPaymentIV(String value) {
        Settings.setString(Keys.WAVECREST_IV,value);
    }
    public static void setWavecrestPaymentToken(String value) {
        Settings.setString(Keys.WAVECREST_TOKEN,value);
    }
    public static String getRSAKey() {
        return getString(Keys.RSAKEY_PEM);
    }

    public static void setAppRated(boolean isRated) {
        Settings.setBoolean(Keys.APP_RATED, isRated);
    }

    /**
     * Reads the preferences directly with the same false default that getBoolean uses.
     */
    public static boolean isAppRated() {
        return sharedPreferences.getBoolean(Keys.APP_RATED, false);
    }

    public static void setLastAppRateDate(String date) {
        Settings.setString(Keys.APP_RATE_LAST_DATE_SHOWN, date);
    }

    /**
     * Returns an empty string, not null, when no date has been stored.
     */
    public static String getLastAppRateDateShown() {
        return sharedPreferences.getString(Keys.APP_RATE_LAST_DATE_SHOWN, "");
    }

    public static void setLastCallIdCheckedForRateDialog(long id) {
        Settings.setLong(Keys.LAST_CALL_ID_CHECKED_FOR_RATE_DIALOG, id);
    }

    public static long getLastCallIdCheckedForRateDialog() {
        return Settings.getLong(Keys.LAST_CALL_ID_CHECKED_FOR_RATE_DIALOG);
    }

    /**
     * Reads the current count, which is 0 when absent, and writes back one more. The read and
     * write are separate commits.
     */
    public static void increaseAppRateCallsByOne() {
        Settings.setInt(Keys.APP_RATE_CALLS, getNumberOfAppRateCalls() + 1);
    }

    public static String getTopUpDenominationValues() {
        return getString(Keys.TOPUP_DENOMINATION_VALUES);
    }

    public static String getTransferDenominationValues() {
        return getString(Keys.BALANCE_TRANSFER_DENOMINATION_VALUES);
    }

    public static int getNumberOfAppRateCalls() {
        return sharedPreferences.getInt(Keys.APP_RATE_CALLS, 0);
    }

    public static boolean isMarketingOptInSCREENSHOWN(){
        return getBoolean(Keys.MARKETING_OPTIN);
    }

    public static void setMarketingOptInSCREENSHOWN(boolean value){
        setBoolean(Keys.MARKETING_OPTIN, value);
    }

    public static void setTransferCreditMarketingOptIn(boolean value) { setBoolean(Keys.TRANSFER_CREDIT_MARKETING_OPTIN, value);}

    public static boolean getTransferCreditMarketingOptIn(){
        return getBoolean(Keys.TRANSFER_CREDIT_MARKETING_OPTIN);
    }

    /**
     * A separate key from CodeVersion; checkAppVersionCode does not read or write it.
     */
    public static int getSavedVersionCode(){
        return getInt(Keys.SAVED_VERSION_CODE);
    }

    public static void saveVersionCode(int value){
        setInt(Keys.SAVED_VERSION_CODE, value);
    }


    /**
     * Preference key names. These strings are the stored names, so changing a value, including
     * spellings such as "savedVerionCode", makes existing stored data unreachable. Keys filled
     * from configuration JSON must equal the JSON names, because editPreferences stores JSON keys
     * as they are.
     */
    static class Keys {
        static final String FIRST_RUN = "FirstRun";
        static final String PAN = "PAN";
        static final String REGID = "RegistrationID";
        static final String CLI = "CLI";
        static final String BALANCE = "Balance";
        static final String CREDIT_AMOUNT = "PromoCreditAmount";
        static final String MADE_SILENT_REGISTRATION = "MadeSilentRegistration";
        static final String TESCO_CLUB_CARD = "TescoClubCard";
        static final String CARD_EXPIRY = "CardExpiry";
        static final String ACTIVATION_FLAG = "ActivationFlag";
        static final String COUNTRY = "country";
        /**
         * A separate key from VARIENT_COUNTRY_CODE; the two are set and read independently.
         */
        static final String COUNTRY_CODE = "countryCode";
        static final String CURRENT_PSTN_CALL_IDENTIFIER = "CurrentPSTNCallIdentifier";
        static final String CURRENT_PSTN_CALL_DESTINATION = "currentPSTNCallDestination";
        static final String LAST_CALL_DESTINATION = "lastCallDestination";
        static final String RATES_FORCE_UPDATED = "ratesForceUpdated";
        static final String URL_WEB_SERVICE = "URLWebServices";
        static final String WS_TIME_OUT_SECONDS = "WebServicesTimeoutSeconds";
        static final String URL_WEB_PURCHASE = "URLCreditCardTopUp";
        static final String SIP_PROXY = "SipProxy";
        static final String SIP_REGISTRATION_REFRESH = "SipRegistrationRefresh";
        static final String SIP_REGISTRAR = "SipRegistrar";
        static final String SIP_REALM = "SipRealm";
        static final String SIP_CODEC_PRIORITY = "SipCodecPriority";
        static final String SIP_TLS_ENABLED = "SipTLSEnabled";
        static final String PAN_FORMAT = "PANFormat";
        static final String CLI_FORMAT = "CLIFormat";
        static final String API_VERSION_REGISTERED = "RegisteredApiVersion";
        static final String CODE_VERSION = "CodeVersion";
        static final String DDI_ACCESS_NUMBER = "DDIAccess";
        static final String LOGIN_DDI_ACCESS_NUMBER = "LoginDDIAccessNumber";
        static final String DDI_CREDIT_CARD_TOP_UP = "DDICreditCardTopUp";
        static final String DDI_EVOUCHER_TOP_UP = "DDIEVoucherTopUp";
        static final String REG_PROMO_CODE = "RegistrationPromoCode";
        static final String CURRENT_CONFIG_VERSION = "CurrentConfigVersion";
        static final String CURRENT_RATE_SHEET_VERSION = "CurrentRateSheetVersion";
        static final String HACKED_DEVICES = "HackedDevicesList";
        static final String AGREED_TERMS_AND_CONDITIONS = "AgreedTermsAndConditions";
        static final String CONNECTION_FEE = "ConnectionFee";
        static final String SUPPORT_EMAIL = "CustomerServicesEmail";
        static final String PA_SUPPORT_EMAIL = "PennyAppealEmail";
        static final String SUPPORT_PHONE = "DDICustomerServices";
        static final String PAN_SUPPORT_PHONE = "PennyAppealPhone";
        static final String INVITE_MESSAGE = "InviteMessage";
        static final String INVITE_LINK = "InviteLink";
        static final String SUPPORT_HOURS = "CustomerServicesHoursOfOperation";
        static final String TESCO_CONTACT_URI = "TescoContactUri";

        static final String UPSERT_REGITRATION_ID = "UpsertRegistrationId";
        static final String UPSERT_HANDSET_ID = "UpsertHandsetId";
        static final String UPSERT_APPLICATION_VERSION = "UpsertApplicationVersion";
        static final String UPSERT_APPLICATION_BUILD_NUMBER = "UpsertApplicationBuildNumber";
        static final String UPSERT_OS_VERSION = "UpsertOsVersion";
        static final String UPSERT_OS_BUILD_NUMBER = "UpsertOsBuildNumber";
        static final String UPSERT_CARRIER = "UpsertCarrier";
        static final String UPSERT_DEVICE_MANUFACTURER = "UpsertDeviceManufacturer";
        static final String UPSERT_DEVICE_MODEL = "UpsertDeviceModel";
        static final String UPSERT_ROOTED = "UpsertRooted";

        static final String VARIENT_COUNTRY_CODE = "VarientCountryCode";
        static final String VARIENT_CURRENCY = "VarientCurrency";
        /**
         * Has no Varient prefix, but it is the key behind both setVarientCurrencyCode and
         * getVarientCurrencyCode.
         */
        static final String CURRENCY_CODE = "CurrencyCode";
        static final String VARIENT_CLIENT_ID_VERSION = "VarientClientIdVersion";
        static final String VARIENT_CLI_NUMBER_OF_DIGITS = "VarientNumberOfDigits";
        static final String VARIENT_DIALING_CODE = "VarientDialingCode";

        static final String LANGUAGE = "language";

        static final String PRODUCT_VARIENTS_JSONSTRING = "productVarientsJsonString";

        static final String CONTACTSSYNCED = "contactsSynced";
        static final String DEVICE_WITHOUT_SIM = "deviceWithoutSim";
        static final String SHOULD_SHOW_ADD_NUMBER = "showAddNumber";
        static final String NEED_VERIFY_CLI = "needVerifyCLI";
        static final String SKIPPED_SETTINGS = "skippedSettings";
        static final String INVITE_EXPLANATION_DONT_SHOW_AGAIN = "InviteNevermorePls";

        static final String SHOULD_SEND_PROMOTIONS = "sendPromotions";

        static final String SHOW_ON_STARTUP = "ScreenToShowOnStartUp";

        static final String GCM_SAVED_REGISTRATION_ID = "gcmRegistrationId";
        static final String GCM_SAVED_APP_VERSION = "gcmSavedAppVersion";
        static final String GCM_ID_SAVED = "gcmIdSaved";
        static final String EMAIL_ADDRESS = "emailAddress";
        static final String SHOW_CALL_CONFIRM = "ShowCallConfirmation";
        static final String IS_SHOW_NOTIFICATION = "showNotifications";
        static final String LATEST_MESSAGE_TIMESTAMP = "LatestMessageTimestamp";

        static final String RECENTS_NEED_SYNC = "recentsNeedSync";

        static final String CONTACTS_NEED_SYNC = "contactsNeedSync";

        static final String HEARTBEAT_INTERVAL_SECONDS = "HeartbeatIntervalSeconds";

        static final String FACEBOOK_SHARE_MESSAGE = "FacebookShareMessage";
        static final String TWITTER_SHARE_MESSAGE = "TwitterShareMessage";

        static final String IS_AD_X_CALL_TRACKED = "isAdXCallTracked";
        static final String TESCO_CONTACT_IMAGE_UPDATED = "TescoContactImageUpdated";
        static final String CONTACT_INFO_REMOVED = "IsErroneousContactInfoRemoved";
        static final String WALKTHROUGH_SHOWN_ONCE = "WalkthroughShown";
        static final String CONTACT_INFO_VERSION = "ContactInfoVersion";
        static final String RATE_ALERT_DISMISS_VERSION = "RateAlertDismissVersion";
        static final String INVITE_ALERT_DISMISS_VERSION = "InviteAlertDismissVersion";
        static final String FULL_SYNC_NEEDED_ON_NEXT_LOGIN = "FullSyncNeededOnNextLogin";
        static final String REFERRAL_OFFER = "ReferralOfferText";
        static final String IS_LOGIN_FOR_UPDATE_BALANCE = "LoginForBalanceUpdate";
        static final String DEFAULT_CALL_TYPE = "DefaultCallType";
        static final String LOCALYTICS_USER_PROFILE_ATTRIBUTES_INITIAL = "LocalyticsProfileAttributesInitial";
        static final String ONBOARDING_WELCOME = "OnboardingWelcomeTracked";
        static final String LOCALYTICS_WELCOME = "LocalyticsWelcomeTracked";
        static final String LOCALYTICS_ENTER_CLI = "LocalyticsEnterCliTracked";
        static final String LOCALYTICS_REGISTRATION = "LocalyticsRegistrationTracked";
        static final String PROFILE_ATTRIBUTES_NEED_UPDATING = "profileAttributesNeedUpdating";

        static final String BALANCE_TRANSFER_DENOMINATION_VALUES = "BalanceTransferDenominationValues";
        static final String TOPUP_DENOMINATION_VALUES = "TopupDenominationValues";

        static final String DEBUG_ENABLED = "DebuggingEnabled";

        static final String APP_RATED = "isAppRated";
        static final String APP_RATE_CALLS = "appRateCalls";
        static final String APP_RATE_LAST_DATE_SHOWN = "appRatelastDateShown";
        static final String LAST_CALL_ID_CHECKED_FOR_RATE_DIALOG = "lastCallIdCheckedForRateDialog";
        static final String DO_NOT_UPDATE_CONFIG_AFTER_UPDATE_FLAG = "DoNoUpdateConfigAfterUpdate";

        /**
         * Holds the comma-terminated favourites string maintained by setFavorite.
         */
        static final String FAVORITES_LIST = "favelist";
        static final String FAVORITES_NEED_SYNC = "favoritesNeedsSync";

        static final String VARIENT_LOWEST_DENOMINATION = "VarientLowestDenomination";

        static final String VARIENT_CLI_VALIDATION_REGEX = "CLIValidationRegEx";
        static final String PHONE_NUMBERS_MAY_START_WITH_DIALLING_CODE = "PhoneNumbersMayStartWithDiallingCode";
        static final String PHONE_NUMBER_MAY_START_WITH_DIALLING_CODE_IS_SET = "PhoneNumbersMayStartWithDiallingCodeIsSet";

        static final String WAVECREST_IV = "WavecrestPaymentIV";
        static final String WAVECREST_TOKEN = "WavecrestPaymentToken";
        static final String RSAKEY_PEM = "RSAKeyPEM";

        static final String INITIAL_ACCOUNT_BALANCE_SET = "InitialAccountBalanceSet";

        static final String LOCALYTICS_IS_UPGRADE = "LocalyticsIsUpgrade";

        static final String LOCALYTICS_FIRST_TOPUP = "LocalyticsFirstTopupMade";
        static final String FIRST_CALL_MADE = "FirstCallMade";

        static final String APP_FORCED_WIFI = "AppForcedWiFI";

        static final String SHOW_UPGRADE_FLOW = "ShowUpgradeFlow";
        static final String PREVIOUS_HANDSET_ID = "previousHandsetId";

        static final String MSGS_PER_PAGE = "MessagesPerPage";

        static final String MARKETING_OPTIN = "marketingOptInPush";

        static final String SAVED_VERSION_CODE = "savedVerionCode";

        static final String TRANSFER_CREDIT_MARKETING_OPTIN = "transferCreditMarketingOptIn";
    }
}
