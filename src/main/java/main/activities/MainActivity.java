/*
 * Hosts the app's main tabbed screen and routes navigation, balance display, login refreshes, rate
 * prompts and deep links through the TabNavigationFragment found at R.id.tabBar. onCreate picks
 * the first tab from Settings or from the saved bundle. It also finishes the other activities it
 * lists when their static instances are still set, then starts the opt-in screen or a promo task.
 * onResume schedules the rate dialog and runs a silent LoginTask when a login is flagged.
 * onNewIntent and onResumeFragments pass the activity's current intent to checkIntentForActions,
 * which blanks the extras it consumes. The static instance and the public setters let other
 * classes reach this activity, queue a page or login, and read a saved destination number.
 */
package main.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import main.CallingCardApplication;
import main.Constants;
import main.R;
import main.Settings;
import main.data.CallingCard;
import main.data.RecentCall;
import main.enums.NavigationPage;
import main.fragments.TabNavigationFragment;
import main.tasks.LoginTask;
import main.tasks.ObtainPromoCreditTask;
import main.utils.CrashlyticsDataUtil;
import main.utils.InviteUtils;
import main.utils.PermissionUtils;
import main.utils.PulsateUtil;
import main.utils.RateAppUtils;
import main.widgets.RateDialog;

/**
 * A broadcast receiver registered between onStart and onStop keeps the displayed balance in step
 * with Settings while the activity is visible.
 */
public class MainActivity extends AppCompatActivity {

    public static int RETURN_FROM_TOPUP = 0x2;
    /**
     * Set in every onCreate, so getInstance returns the most recently created MainActivity.
     */
    private static MainActivity instance;
    /**
     * Built in onCreate from a copy of the launch intent with FLAG_ACTIVITY_CLEAR_TOP; restartApp
     * hands it to AlarmManager before exiting the process.
     */
    PendingIntent RESTART_INTENT;
    public static final String ACC_STATUS_CHANGED = "com.moc.android.tesco.acc_status_changed";
    public static final String ACC_STATUS_CODE = "acc_status_code";
    public static final String SHOW_ACC_TAB = "showAccountTab";
    public String lastMID = null;
    /**
     * Public and never assigned in this class, yet toggleNavDrawer and onResumeFragments
     * dereference it.
     */
    public DrawerLayout navDrawer;
    ActionBar actionBar;
    /**
     * A new receiver is created in each onStart and unregistered in onStop.
     */
    BalanceChangedListener balanceChangedListener;
    /**
     * Last dialog shown by displayRateDialog; the timer callback checks it so a second dialog is
     * not shown while one is still visible.
     */
    private RateDialog rateDialog;
    /**
     * Created in onResume only when rating is due, and cancelled in onPause so the delayed dialog
     * does not fire after the activity leaves the foreground.
     */
    private Timer timer;
    /**
     * Set on every onPause, so the next onResume runs a silent login unless unsetNeedsToMakeLogin
     * clears it in between.
     */
    private Boolean needsToMakeLogin = false;
    /**
     * Restored in onCreate from the bundle key savedDestinationOnConfigChange; onSaveInstanceState
     * here does not put that key itself.
     */
    String savedDestinationNumber;
    /**
     * A pending tab switch that onResumeFragments consumes once and then resets to null.
     */
    NavigationPage showThisPageOnResume = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Records this class name under the last-activity key; any failure is swallowed so it
        // cannot stop startup.
        try {
            CrashlyticsDataUtil.put(CrashlyticsDataUtil.KEY_LAST_ACTIVITY, this.getClass().getName());
        } catch (Exception e) {
        }

        // Window features must be requested before super.onCreate and setContentView, because
        // Android rejects feature requests once content exists; the overlay lets the action bar
        // sit over the layout.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.nothing);
        instance = this;
        // The PendingIntent wraps a copy of the launching intent, so a restart relaunches with the
        // same extras; FLAG_IMMUTABLE satisfies Android 12's rule that PendingIntents declare
        // their mutability.
        RESTART_INTENT = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_IMMUTABLE);

        // Inflating main_new creates the R.id.tabBar fragment that every navigation call below
        // looks up, so this must run before them.
        setContentView(R.layout.main_new);

        PulsateUtil.getInstance().startPulsateSessionForAlias(this, false);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            // Saves the installed versionCode only when it differs from the stored one; any
            // failure is just printed.
            int vCode = pInfo.versionCode;
            int savedVersionCode = Settings.getSavedVersionCode();

            if (vCode != savedVersionCode) {
                Settings.saveVersionCode(vCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null bundle means a fresh launch; otherwise the page that onSaveInstanceState stored
        // under currentPage is restored, falling back to the startup page when the key is absent.
        if (savedInstanceState == null) {
            // this is the initial startup
            setInitialNavigationPage();
        } else {
            // this is a configuration change, restore the stored state
            if (savedInstanceState.containsKey("currentPage")) {
                setNavigationPageOnConfigChange(savedInstanceState.getInt("currentPage"));
            } else {
                setInitialNavigationPage();
            }

            //restore saved destination number
            if (savedInstanceState.containsKey("savedDestinationOnConfigChange"))
                setSavedDestinationNumber(savedInstanceState.getString("savedDestinationOnConfigChange"));
        }

        // Each listed activity whose static instance is still set is finished so none stays behind
        // this one; a live ConfirmationActivity also marks the config as updated.
        if (SplashActivity.getInstance() != null)
            SplashActivity.getInstance().finishActivity();

        if (ConfirmationActivity.getInstance() != null) {
            Settings.setConfigUpdated(true);
            ConfirmationActivity.getInstance().finishActivity();
        }
        if (ActivationActivity.getInstance() != null)
            ActivationActivity.getInstance().finishActivity();
        if (CardFoundActivity.getInstance() != null)
            CardFoundActivity.getInstance().finishActivity();
        if (AddCardActivity.getInstance() != null)
            AddCardActivity.getInstance().finishActivity();
        if (UpgradeFlowActivity.getInstance() != null)
            UpgradeFlowActivity.getInstance().finishActivity();
        if (NoAccountFoundActivity.getInstance() != null)
            NoAccountFoundActivity.getInstance().finishActivity();

        CallingCardApplication.setSupportedVarients(this.getApplicationContext());

        // A null or whitespace-only denomination is replaced with "p".
        if (Settings.getVarientLowestDenomination() == null || Settings.getVarientLowestDenomination().trim().length() == 0)
            Settings.setVarientLowestDenomination("p");

        //show marketing opt in
        if (!Settings.isMarketingOptInSCREENSHOWN())
            PushNotificationsActivity.start(this);
        else {
            //obtain promotion code
            if (Settings.getSendPromotions()) {
                // The flag is cleared before the task starts, so the promo credit is requested
                // once per setting rather than on every onCreate.
                Settings.setSendPromotions(false);
                new ObtainPromoCreditTask(this).execute();
            }
        }

        checkRecents();
    }

    /**
     * Queries recent calls newest first and builds one RecentCall per row, but reports only
     * whether any exist; two rows give true, zero rows give false. The cursor is closed in finally
     * even if reading throws.
     */
    private void checkRecents() {
        List<RecentCall> calls = new ArrayList<RecentCall>();
        Cursor recentCursor = getApplicationContext().getContentResolver().query(
                CallingCard.RecentCalls.CONTENT_URI, new String[]{
                        "cli"},
                null,
                null,
                "time DESC");
        try {
            while (recentCursor.moveToNext()) {
                RecentCall rc = new RecentCall();
                rc.setCli(recentCursor.getString(recentCursor.getColumnIndex("cli")));
                calls.add(rc);
            }
        } finally {
            recentCursor.close();
        }
        PulsateUtil.getInstance().attrCallMade(calls.size() > 0);
    }

    /**
     * Only the toolbar home button is handled here, by toggling the drawer; the result still comes
     * from super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                toggleNavDrawer();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard first so it does not cover the drawer, then closes all drawers if
     * the left one is visible, even partly, and opens it otherwise.
     */
    public void toggleNavDrawer() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        if (navDrawer.isDrawerVisible(Gravity.LEFT))
            navDrawer.closeDrawers();
        else navDrawer.openDrawer(Gravity.LEFT);
    }

    public void onResume() {
        super.onResume();

        // When rating is due, the dialog is shown after 1500 ms. Timer runs its task on a
        // background thread, hence runOnUiThread. The callback skips the dialog if the previous
        // rateDialog is still visible.
        if (RateAppUtils.isAppReadyToRate(this)) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   runOnUiThread(() -> {
                                       if (rateDialog != null) {
                                           if (!rateDialog.isVisible()) {
                                               displayRateDialog();
                                           }
                                       } else {
                                           displayRateDialog();
                                       }
                                   });
                               }
                           },
                    1500);
        }

        // Shows the cached balance at once, before any login refreshes it.
        setBalance(Settings.getBalance());
        // A login runs when onPause flagged one or Settings asks for a balance update. Both flags
        // are cleared first, so one resume starts at most one login. It is silent and delayed by
        // 500 ms, and does a full sync when Settings requests one. PulsateUtil.onResume is called
        // only when no login runs.
        if (needsToMakeLogin || Settings.getLoginForBalanceUpdate()) {
            Settings.setLoginForBalanceUpdate(false);
            needsToMakeLogin = false;
            LoginTask login = new LoginTask(this);
            login.setDelay(500);
            login.setSilent();
            if (Settings.getFullSyncNeededOnNextLogin()) {
                login.setFullSync();
            }
            login.execute();
        } else {
            PulsateUtil.getInstance().onResume();
        }
    }

    //--------- SAVE INSTANCE STATE ---------//

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the current tab index under currentPage, which onCreate reads back through
        // setNavigationPageOnConfigChange. The tab fragment then adds its own back-stack state to
        // the same bundle.
        super.onSaveInstanceState(savedInstanceState);

        // Get the fragment manager and recall the current fragment tab
        FragmentManager fm = getSupportFragmentManager();
        TabNavigationFragment current = (TabNavigationFragment) fm.findFragmentById(R.id.tabBar);

        //Need to save the current page so we can restore it in onCreate
        savedInstanceState.putInt("currentPage", current.getCurrentPage());

        //Need to save the current fragment's backstack
        current.onSaveInstanceState(savedInstanceState);
    }

    //---------- ONRESUME  ----------//

    @Override
    public void onResumeFragments() {
        // Fragments have resumed at this point, so the tab fragment can switch panes. A queued
        // page is shown once with the drawer closed, and the startup page is reset to KEYPAD so a
        // later launch does not reopen it.
        super.onResumeFragments();

        if (showThisPageOnResume != null) {
            Settings.setScreenToShowOnStartup(NavigationPage.KEYPAD);
            navDrawer.closeDrawers();
            ((TabNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.tabBar)).switchContentPaneInitial(showThisPageOnResume);

            showThisPageOnResume = null;
        }

        // Runs on every fragment resume; checkIntentForActions blanks the extras it handles, so a
        // deep link is not replayed the next time.
        checkIntentForActions(getIntent());

    }

    /**
     * Creates a fresh RateDialog on each call and keeps it in rateDialog. Rating or reviewing
     * marks the app as rated, while cancelling only records the date through setLastRateDate.
     */
    private void displayRateDialog() {
        rateDialog = RateDialog.newInstance();
        rateDialog.setRateDialogCallback(new RateDialog.RateDialogCallback() {
            @Override
            public void onRate() {
                Settings.setAppRated(true);
                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                // Any availability result other than SERVICE_MISSING counts as having Play
                // services and opens the store page; otherwise the tap only marks the app as
                // rated.
                boolean hasGP = apiAvailability.isGooglePlayServicesAvailable(MainActivity.this.getApplicationContext()) != ConnectionResult.SERVICE_MISSING;
                if (hasGP) {
                    // Open google play
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName()));
                    MainActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onReview() {
                Settings.setAppRated(true);
                // The review email from RateAppUtils goes through a chooser titled "Send Email".
                Intent emailIntent = RateAppUtils.createReviewIntent(MainActivity.this);
                MainActivity.this.startActivity(Intent.createChooser(
                        emailIntent, "Send Email"));
            }

            @Override
            public void onCancel() {
                RateAppUtils.setLastRateDate();
            }
        });
        rateDialog.show(getSupportFragmentManager(), "rate dialog");
    }

    @Override
    public void onPause() {
        // Cancels the pending rate-dialog timer, flags a login for the next resume, and forces a
        // PulsateUtil sync before its pause hook.
        super.onPause();
        if (timer != null)
            timer.cancel();
        setNeedsToMakeLogin();
        PulsateUtil.getInstance().forceSync();

        PulsateUtil.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands this instance to the application as its last activity.
        CallingCardApplication.from(this).setLastActivity(this);
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // PERMISSION_REQUEST_CODE is the only request code handled here, and it is for CALL_PHONE.
        // An empty result, as when the request is cancelled, counts as a denial.
        if (requestCode == PermissionUtils.PERMISSION_REQUEST_CODE) //only one supported for now
        {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the application retries the call that needed the permission.
                CallingCardApplication.from(this).retryCallAfterPermissionRequest(this);
            } else {
                PermissionUtils.parsePermissionDenial(
                        this, Manifest.permission.CALL_PHONE, false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering on each start and unregistering in onStop means balance broadcasts are
        // applied only while the activity is visible.
        balanceChangedListener = new BalanceChangedListener();

        IntentFilter filter = new IntentFilter(
                Constants.BALANCE_CHANGED_INTENT);
        registerReceiver(balanceChangedListener, filter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // unregister BroadcastReceiver
        if (balanceChangedListener != null) {
            unregisterReceiver(balanceChangedListener);
        }
    }

    /**
     * Ignores the broadcast's extras and rereads the balance from Settings.
     */
    public class BalanceChangedListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setBalance(Settings.getBalance());

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come first: checkIntentForActions blanks extras through getIntent(), so
        // both must be the same object, or the pass in the following onResumeFragments would
        // handle the link again. Exceptions from handling are swallowed.
        setIntent(intent);
        try {
            checkIntentForActions(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reads at most one source per call, in priority order. A PSTNCallComplete extra is simply
     * removed with no action; otherwise a true hasDeepLink flag supplies deepLinkUri; otherwise a
     * deeplink string is used. Handled extras are blanked on getIntent(), which is why callers
     * pass the activity's current intent.
     */
    private void checkIntentForActions(Intent intent) {

        String deepLink = "";

        String result = intent.getStringExtra("PSTNCallComplete");

        if (result != null)
            intent.removeExtra("PSTNCallComplete");
            //deeplink activation
        else if (intent.getBooleanExtra("hasDeepLink", false)) {

            deepLink = intent.getStringExtra("deepLinkUri");
            getIntent().putExtra("deepLinkUri", "");
            getIntent().putExtra("hasDeepLink", false);
        } else if (intent.getStringExtra("deeplink") != null) {
            deepLink = intent.getStringExtra("deeplink");
            getIntent().putExtra("deeplink", "");
        }

        // Substring tests run in order and the first match wins. For example, a link containing
        // "/rates" opens the rates tab before the later "/rate" test can open the store, and
        // "/balance" opens the top-up link in a web view.
        if (deepLink != null && deepLink.length() > 0) {
            if (deepLink.contains("/tellFriends") || deepLink.contains("/invite") || deepLink.contains("/tofeeditem_tellFriends") || deepLink.contains("/tofeeditem_invite")) {
                Log.e("DLPARSE", "ref a friend");
                InviteUtils.StartInvite(getApplicationContext());
            } else if (deepLink.contains("/support") || deepLink.contains("/helpsupport") || deepLink.contains("/tofeeditem_support") || deepLink.contains("/tofeeditem_helpsupport")) {
                Intent supportActivity = new Intent(getApplicationContext(), HelpAndSupportActivity.class);
                startActivity(supportActivity);
            } else if (deepLink.contains("/emailSupport") || deepLink.contains("/tofeeditem_emailSupport")) {
                // If no app can handle the mail intent, a toast is shown instead of a crash.
                Intent emailIntent = createCustomerSupportEmail();
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(this, getString(R.string.send_email_error), Toast.LENGTH_SHORT).show();
                }
            } else if (deepLink.contains("/rates") || deepLink.contains("/tofeeditem_rates")) {
                ((TabNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.tabBar)).switchContentPaneInitial(NavigationPage.RATES);
            } else if (deepLink.contains("/balance") || deepLink.contains("/tofeeditem_balance")) {
                WebViewActivity.StartWebViewActivity(this, Settings.getTopupLink(), "Topup");
            } else if (deepLink.contains("/settings") || deepLink.contains("/tofeeditem_settings")) {
                Intent settingsActivity = new Intent(getApplicationContext(), MyDetailsActivity.class);
                startActivity(settingsActivity);
            } else if (deepLink.contains("/account") || deepLink.contains("/tofeeditem_account")) {
                ((TabNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.tabBar)).switchContentPaneInitial(NavigationPage.ACCOUNT);
            } else if (deepLink.contains("/rate") || deepLink.contains("/tofeeditem_rate")) {

                // Tries the market: scheme first and falls back to the web store URL when no app
                // handles it.
                final String appName = getPackageName();//your application package name
                Log.e("ratedl", appName);

                try {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + appName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + appName)));
                }


            }

        }

    }


    /**
     * Converts the support number to international form. A leading 0 becomes +44, so 0800123 gives
     * +44800123; a number without + gets one, so 44800 gives +44800; a number already starting
     * with + is unchanged.
     */
    private String getPSTNSupportNumber() {
        String supportNumber = Settings.getSupportPhone();
        if (supportNumber.startsWith("0"))
            supportNumber = "+44" + supportNumber.substring(1);
        else if (!supportNumber.startsWith("+"))
            supportNumber = "+" + supportNumber;

        return supportNumber;
    }

    private Intent createCustomerSupportEmail() {
        // setType is called twice, and the last call wins, so the intent carries message/rfc822,
        // which narrows the chooser to email apps.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Settings.getSupportEmail()});
        String subject = getString(R.string.customer_support_email_subject);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, createCustomerSupportEmailBody());
        emailIntent.setType("message/rfc822");
        return emailIntent;
    }

    private String createCustomerSupportEmailBody() {
        // The body starts and ends with three blank lines around an auto-info header. It then adds
        // one labelled line for each non-null value: Settings.getPAN(), the OS release, the device
        // model, the app version and the saved handset id.
        String sendEmailBody = "\n\n\n" + getString(R.string.customer_support_email_body_auto_info) + "\n";
        sendEmailBody = sendEmailBody + generateAutoInfoMsg(Settings.getPAN(), R.string.customer_support_email_body_auto_info_card);
        sendEmailBody = sendEmailBody + generateAutoInfoMsg(Build.VERSION.RELEASE, R.string.customer_support_email_body_auto_info_os);
        sendEmailBody = sendEmailBody + generateAutoInfoMsg(Build.MODEL, R.string.customer_support_email_body_auto_info_device);
        sendEmailBody = sendEmailBody + generateAutoInfoMsg(CallingCardApplication.appVersion(), R.string.customer_support_email_body_auto_info_app_version);
        sendEmailBody = sendEmailBody + generateAutoInfoMsg(CallingCardApplication.getSavedHandsetId(), R.string.customer_support_email_body_auto_info_imei);
        sendEmailBody = sendEmailBody + "\n\n\n";
        return sendEmailBody;
    }

    private String generateAutoInfoMsg(String item, int stringId) {
        // A null value yields an empty string, which drops its line; for model "X1" the result is
        // a newline, the label, a space and "X1".
        return item != null ? ("\n" + getString(stringId) + " " + item) : "";
    }

    // SETS THE SCREEN TO SHOW ON STARTUP

    private void setInitialNavigationPage() {

        // Opens the stored startup tab, with KEYPAD or any other value falling back to the dialer,
        // then resets the stored page to KEYPAD so it applies only once.
        NavigationPage navPage = Settings.getScreenToShowOnStartup();

        if (navPage == NavigationPage.ACCOUNT)
            showAccountTab();
        else if (navPage == NavigationPage.RECENTS)
            showRecentsTab();
        else if (navPage == NavigationPage.CONTACTS)
            showContactsTab();
        else
            showDialer();

        Settings.setScreenToShowOnStartup(NavigationPage.KEYPAD);
    }

    private void setNavigationPageOnConfigChange(int pageNumber) {
        // A pending startup page other than KEYPAD overrides the tab restored from the bundle; a
        // saved RECENTS with a stored startup ACCOUNT opens ACCOUNT. The startup page is then
        // reset to KEYPAD.
        NavigationPage currentPage = NavigationPage.getTypeForInt(pageNumber);

        NavigationPage navPage = Settings.getScreenToShowOnStartup();

        if (navPage != NavigationPage.KEYPAD)
            currentPage = navPage;

        switch (currentPage) {
            case ACCOUNT:
                showAccountTab();
                break;
            case RECENTS:
                showRecentsTab();
                break;
            case CONTACTS:
                showContactsTab();
                break;
            default:
                showDialer();
        }

        Settings.setScreenToShowOnStartup(NavigationPage.KEYPAD);
    }

    /**
     * Returns the most recently created MainActivity, or null before the first onCreate.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Replaces the action bar contents with the given view at full width and height, turning off
     * home, title, elevation and the show/hide animation. It casts the view's parent to Toolbar
     * after setCustomView to zero its content insets.
     */
    public void setCustomActionBar(View view) {
        getSupportActionBar().setShowHideAnimationEnabled(false);

        getSupportActionBar().show();
        actionBar = getSupportActionBar();
        actionBar.setElevation(0);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        //use toolbar custom layout

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(view, layoutParams);

        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }

    /**
     * With a non-null view and show true, this does the same as the one-argument overload.
     */
    public void setCustomActionBar(View view, Boolean show) {
        if (view != null) {
            setCustomActionBar(view);
        }

        // The bar is hidden only when show is false. A null view leaves the current custom view in
        // place.
        if (!show) {
            getSupportActionBar().setShowHideAnimationEnabled(false);
            getSupportActionBar().hide();
        }
    }

    /**
     * Forwards the balance string to the tab fragment, so it works only once setContentView has
     * created R.id.tabBar.
     */
    public void setBalance(String balance) {
        // Get the fragment manager and recall the current fragment tab
        FragmentManager fm = getSupportFragmentManager();
        TabNavigationFragment current = (TabNavigationFragment) fm.findFragmentById(R.id.tabBar);
        current.setBalance(balance);
    }

    public void restartApp() {
        // Sets RESTART_INTENT to fire one second ahead on the wall clock, then ends the process
        // with status 2 so the alarm relaunches the activity in a new process.
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, RESTART_INTENT);
        System.exit(2);
    }

    /**
     * This method and showDialer, showRecentsTab and showContactsTab each look up the tab fragment
     * and switch its content pane to one fixed page.
     */
    public void showAccountTab() {
        // Get the fragment manager and recall the current fragment tab
        FragmentManager fm = getSupportFragmentManager();
        TabNavigationFragment current = (TabNavigationFragment) fm.findFragmentById(R.id.tabBar);
        current.switchContentPaneInitial(NavigationPage.ACCOUNT);
    }


    public void showDialer() {
        // Get the fragment manager and recall the current fragment tab
        FragmentManager fm = getSupportFragmentManager();
        TabNavigationFragment current = (TabNavigationFragment) fm.findFragmentById(R.id.tabBar);
        current.switchContentPaneInitial(NavigationPage.KEYPAD);
    }

    public void showRecentsTab() {
        // Get the fragment manager and recall the current fragment tab
        FragmentManager fm = getSupportFragmentManager();
        TabNavigationFragment current = (TabNavigationFragment) fm.findFragmentById(R.id.tabBar);
        current.switchContentPaneInitial(NavigationPage.RECENTS);
    }

    public void showContactsTab() {
        // Get the fragment manager and recall the current fragment tab
        FragmentManager fm = getSupportFragmentManager();
        TabNavigationFragment current = (TabNavigationFragment) fm.findFragmentById(R.id.tabBar);
        current.switchContentPaneInitial(NavigationPage.CONTACTS);
    }

    /**
     * The page is not shown immediately; the next onResumeFragments shows it, closes the drawer
     * and then clears it.
     */
    public void showThisPageOnResume(NavigationPage p) {
        showThisPageOnResume = p;
    }

    /**
     * Marks that the next onResume must run a silent LoginTask; onPause sets this flag too.
     */
    public void setNeedsToMakeLogin() {
        needsToMakeLogin = true;
    }

    /**
     * Clears the flag so the next onResume skips the login unless Settings still asks for one; the
     * next onPause sets the flag again.
     */
    public void unsetNeedsToMakeLogin() {
        needsToMakeLogin = false;
    }

    /**
     * Kept only in this field; onCreate fills it from the bundle after a configuration change.
     */
    public void setSavedDestinationNumber(String number) {
        savedDestinationNumber = number;
    }

    public String getSavedDestinationNumber() {
        return savedDestinationNumber;
    }

}
