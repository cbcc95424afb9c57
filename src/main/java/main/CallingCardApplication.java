/*
 * Sets up process-wide state when the app starts and coordinates calls placed through the phone's
 * own dialer. onCreate stores the instance, then initialize creates the preferences, settings, the
 * embedded SDK and the UI locale, fixes a handset id, and watches contacts if that is allowed.
 * Activities report through starting, which runs one network test after forceLoginOnNextStart
 * unless the help screen is involved. dial needs call and phone-state permissions; without them it
 * saves the call for retryCallAfterPermissionRequest and asks for the permissions.
 */
package main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.obvora.internal.Pulsate;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import main.activities.BaseActivity;
import main.activities.HelpAndSupportActivity;
import main.activities.MainActivity;
import main.enums.CallFrom;
import main.objects.PstnCallDetails;
import main.objects.SupportedVarient;
import main.preferences.TescoPrefs;
import main.utils.ContactsObserver;
import main.utils.PermissionUtils;

public class CallingCardApplication extends Application {
    public static boolean WITH_VOIP_SUPPORT = true;
    public static boolean WITH_3G_SUPPORT = true;
    public static boolean WITH_NUMBER_EDITING = true;
    public static boolean WITH_INSTANT_MESSAGING = false;

    /**
     * Both prefs and instance are set during onCreate, so they are null until Application.onCreate
     * has run.
     */
    public static TescoPrefs prefs;
    public static CallingCardApplication instance;
    public int numberPanelHeight;
    private static Context context;
    /**
     * Class of the latest activity passed to starting; starting checks it to skip the network test
     * right after the help screen.
     */
    private Class<?> lastActivityClass;
    private Activity lastActivity;
    private boolean forceLogin;
    private PstnCallListener listener;
    private static String handsetId;
    private static ArrayList<SupportedVarient> supportedVarients = new ArrayList<SupportedVarient>();
    private static PstnCallDetails callSavedForPermissionRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initialize so code run during setup can already reach getInstance.
        instance = this;
        initialize();
    }

    public void setLastActivityClass(Class lastActivityClass) {
        this.lastActivityClass = lastActivityClass;
    }

    /**
     * Get the application instance
     *
     * @return CallingCardApplication
     */
    public static CallingCardApplication getInstance() {
        return instance;
    }

    private void initialize() {
        context = getApplicationContext();
        prefs = new TescoPrefs(getBaseContext());
        Settings.init(this);
        // The embedded SDK: PulsateFactory.getInstance() answers only once it is set up.
        Pulsate.initializeWithDefaults(this);
        setLanguage();

        // Called for its side effect of resolving and saving the id; the return value is dropped.
        getHandsetId();
        // Contacts are watched only if read access is already granted; nothing here asks for that
        // permission.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            new ContactsObserver(getApplicationContext()).onCreate();
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Set UI language to what user has specified
     */
    public void setLanguage() {
        Configuration config = new Configuration(getResources().getConfiguration());

        String language = Settings.getLanguage();
        // Only "de" and "fr" are recognised, ignoring case; null or anything else, e.g. "es",
        // falls back to Locale.UK.
        if (language != null && language.equalsIgnoreCase("de")) {
            config.locale = Locale.GERMAN;
        } else if (language != null && language.equalsIgnoreCase("fr")) {
            config.locale = Locale.FRANCE;
        } else {
            config.locale = Locale.UK;
        }
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public static Context getAppContext() {
        return context;
    }

    public static CallingCardApplication from(Activity activity) {
        return (CallingCardApplication) activity.getApplication();
    }

    public static CallingCardApplication from(Context context) {
        return (CallingCardApplication) context.getApplicationContext();
    }

    /**
     * Get the headset id required for all api calls.
     *
     * @return headsetId
     */
    public String getHandsetId() {
        // The id comes from these sources in order: the cached static, the saved preference unless
        // it is null or the text "false", then ANDROID_ID, then a random id. E.g. with nothing
        // cached and a saved "false", control falls through to ANDROID_ID, which is then cached
        // and saved.
        if (handsetId == null) {
            handsetId = prefs.getHeadsetId();
            if (handsetId != null && !handsetId.equalsIgnoreCase("false")) {
                return handsetId;
            }
        } else {
            return handsetId;
        }
        handsetId = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (handsetId == null) {
            handsetId = getUniqueID();
        }
        prefs.setHandsetId(handsetId);
        return handsetId;
    }

    /**
     * Generate a unique id for handset
     *
     * @return String
     */
    public static String getUniqueID() {
        Random rand = new Random();
        char[] rID = new char[16];
        final String HEXADEC = "0123456789";
        // Each of the 16 positions is an independent random digit from 0 to 9, so the result is a
        // 16-digit decimal string that may begin with 0.
        for (int b = 0; b < 16; b++)
            rID[b] = HEXADEC.charAt(rand.nextInt(HEXADEC.length()));
        return new String(rID);
    }

    /**
     * Fetches previously saved uid.
     *
     * @return String
     */
    public static String getSavedHandsetId() {
        return prefs.getHeadsetId();
    }

    public static String appVersion(){
        // Adds "_a0" to the version from Settings, e.g. "1.2" becomes "1.2_a0".
        return Settings.getVarientClientIdVersion() + "_a0";
    }

    public void forceLoginOnNextStart()
    {
        forceLogin = true;
    }

    public void reset()
    {
        forceLogin = false;
        lastActivityClass = null;
    }

    public void testNetwork(BaseActivity activity)
    {
        new ConnectivityTester(activity).execute();
    }

    //
    // BaseActivity Event Handlers
    //
    public void starting(BaseActivity activity)
    {
        // We don't want to perform the login and balance update procedure
        // when the user is triggering actions in the app if coming from or going to HelpAndSupport
        if (!(activity instanceof HelpAndSupportActivity) && lastActivityClass != HelpAndSupportActivity.class)
        {
            if (forceLogin)
            {
                forceLogin = false;
                testNetwork(activity);
            }

            lastActivityClass = activity.getClass();
        }
        else
        {
            // Both branches record the class, so the activity after the help screen also skips the
            // test. E.g. dial sets forceLogin, the user opens help and then returns to main, and
            // the flag stays set until a later start.
            lastActivityClass = activity.getClass();
        }
    }

    public void setLastActivity(Activity activity)
    {
        lastActivity = activity;
    }

    public void startMainActivity()
    {
        // Sets forceLogin so the next start reported through starting runs the network test.
        forceLoginOnNextStart();

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showAccountTab", true);
        // NEW_TASK is required because this starts from the Application context; CLEAR_TOP with
        // SINGLE_TOP hands the intent to an existing MainActivity instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Make a call using the inbuilt dialer.
     */
    public void dial(Activity activity, PstnCallDetails pstnCallDetails) {
        String[] permissionList = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        // Only CALL_PHONE (index 1) and READ_PHONE_STATE (index 0) are required; the contacts
        // permissions are requested alongside them but not checked.
        if (ContextCompat.checkSelfPermission(activity,
                permissionList[1])
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                permissionList[0])
                == PackageManager.PERMISSION_GRANTED) {
            String phoneNumber = pstnCallDetails.getNumberToCall();
            String phoneNumberToRecord = pstnCallDetails.getNumberToRecordForRecentCall();
            CallFrom callFrom = pstnCallDetails.getCallFrom();
            if ((callFrom == CallFrom.SUPPORT || callFrom == CallFrom.TOPUP)) {
                ContactUtils.ensureTescoContactPhoneNumber(activity, phoneNumber);

            }

            // Reset balance so that it can be fetched again if it was updated after call
            Settings.setBalance(null);

            // With the balance cleared, these two calls make the next reported activity start run
            // a network test and mark the login as a balance update.
            forceLoginOnNextStart();
            Settings.setLoginForBalanceUpdate(true);
            Uri uri = Uri.parse("tel:" + phoneNumber);
            // ACTION_CALL places the call without a confirmation screen, which is why CALL_PHONE
            // is required.
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            TelephonyManager telephonyManager =
                    (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

            // From Android 12 (API 31), registerTelephonyCallback replaces the deprecated listen
            // and its callbacks run on the activity's main executor; both listeners get the number
            // to record and the call's origin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PstnTelephonyCallback listener = new PstnTelephonyCallback(activity, phoneNumberToRecord,callFrom);
                telephonyManager.registerTelephonyCallback(
                        activity.getMainExecutor(), listener);
            } else {
                telephonyManager.listen(new PstnCallListener(activity, phoneNumberToRecord,callFrom),
                        PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            // Saved so retryCallAfterPermissionRequest can redial.
            callSavedForPermissionRequest = pstnCallDetails;
            ActivityCompat.requestPermissions(activity, permissionList, PermissionUtils.PERMISSION_REQUEST_CODE);
        }
    }

    public void retryCallAfterPermissionRequest(Activity activity) {
        if (callSavedForPermissionRequest != null) {
            dial(activity,callSavedForPermissionRequest);
        }
        // Cleared after the retry, so each saved call redials at most once; if permission is still
        // denied, dial saves the call again and this line then clears it.
        callSavedForPermissionRequest = null;
    }

    public static void setSupportedVarients(Context context){
        // Replaces the whole list; until this runs, the getter returns the empty list made at
        // class load.
        supportedVarients = SupportedVarient.parseSupportedVarients(context);
    }

    public static ArrayList<SupportedVarient> getSupportedVarients(){
        return supportedVarients;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install belongs in attachBaseContext, before onCreate, so classes in secondary
        // dex files can load on platforms without native multidex.
        MultiDex.install(this);
    }
}
