/*
 * Base for the app's activities. onCreate registers two receivers, both unregistered in onDestroy.
 * Finisher closes the activity when the CLEAR_STACK broadcast arrives, so clearStack closes every
 * live BaseActivity. The second receiver reruns application start-up when the user unlocks the
 * screen. startActivity calls made while the activity isn't resumed are held in queuedIntent and
 * launched on the next onResume. The class also provides action bar setup, a single tagged dialog
 * slot, the help menu item and a silent delayed login when the network returns.
 */
package main.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import main.CallingCardApplication;
import main.ConnectivityTester;
import main.R;
import main.Settings;
import main.tasks.LoginTask;
import main.tasks.SendDebugLogTask;
import main.utils.CrashlyticsDataUtil;
import main.utils.PulsateUtil;
import main.utils.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    private Finisher receiver;
    /**
     * True only from the end of onResume until onPause; startActivity checks it to decide whether
     * to launch or queue.
     */
    private boolean activityHasFoucs = false;

    int titleId;
    int helpMessageId;
    /**
     * Holds a single intent, so a second startActivity while paused replaces the first.
     */
    Intent queuedIntent;
    public static final String intent = "com.wavecrest.ryanair.CLEAR_STACK";
    public static final int GET_RESULT = 1;
    private BroadcastReceiver userPresentReceiver;
    /**
     * Menu item id that subclasses add to their menus; onOptionsItemSelected maps it to startHelp.
     */
    final int HELP_MENU_ID = 9999;
    boolean hideHelpScreenStatusBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash-reporting failures are swallowed so they can never stop the activity from being
        // created.
        try {
            CrashlyticsDataUtil.put(CrashlyticsDataUtil.KEY_LAST_ACTIVITY, getClass().getName());
        } catch (Exception e) {
        }
        receiver = new Finisher();
        // Goes through registerAppReceiver, which adds RECEIVER_NOT_EXPORTED on API 33 and up.
        registerAppReceiver(this, receiver, new IntentFilter(intent));

        /*
         * registers a receiver for login when the screen is unlocked
         */
        userPresentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                CallingCardApplication.from(BaseActivity.this).starting(BaseActivity.this);
            }
        };

        // Fires on every screen unlock for as long as this activity exists.
        registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

        // getInstance can return null, hence the check.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().unsetNeedsToMakeLogin();
        }
        SendDebugLogTask.execute("Activity created: " + this.getClass().getName());
    }

    /**
     * Registers a receiver that other apps' broadcasts can't reach, from API 33 where the flag
     * exists. BaseFragment registers its clear-stack receiver through this too.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void startActivity(Intent intent) {
        // While not resumed the intent is stored instead of launched; onResume replays it.
        if (activityHasFoucs) {
            super.startActivity(intent);
        } else {
            this.queuedIntent = intent;
        }
    }

    protected void onStarting() {
        CallingCardApplication.from(this).starting(this);
    }

    @Override
    protected void onResume() {
        // Removes any dialog left in the "dialog" slot before the screen becomes active again.
        dismissDialog();
        super.onResume();
        onStarting();
        if (this.queuedIntent != null) {
            // Calls super.startActivity directly because activityHasFoucs is still false here, so
            // the overridden method would just queue the intent again.
            super.startActivity(this.queuedIntent);
            this.queuedIntent = null;
        }
        activityHasFoucs = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        activityHasFoucs = false;
        // When ConnectivityTester.cancel() returns true, its dialog is removed and the next start
        // is made to log in again.
        if (ConnectivityTester.cancel()) {
            dismissDialog();
            CallingCardApplication.from(this).forceLoginOnNextStart();
        }
        // Sync failures are swallowed so pausing always completes.
        try {
            PulsateUtil.getInstance().forceSync();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        SendDebugLogTask.execute("Activity destroyed: " + this.getClass().getName());
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(userPresentReceiver);

        // Recorded last, after the receivers are unregistered.
        CallingCardApplication.from(this).setLastActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case HELP_MENU_ID:
                startHelp();
                return true;
            case android.R.id.home:
                // The up arrow closes the activity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The int overload keeps the standard bar title rather than a custom view and sets arrow_left
     * as the up indicator.
     */
    protected void setActionBar(int titleId, int helpMessageId, boolean hiddenStatusBar, int img_resouce) {

        this.titleId = titleId;
        this.helpMessageId = helpMessageId;
        ActionBar actionbar = getSupportActionBar();


        Boolean hasIcon = false;
        if (img_resouce != -1) {
            actionbar.setIcon(img_resouce);
            hasIcon = true;
        } else {
            actionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // Title text appears only when a resource is given and no icon is set; otherwise it is
        // blank.
        if (this.titleId != -1 && !hasIcon) {
            actionbar.setTitle(getString(titleId));
        } else {
            actionbar.setTitle("");
        }

        actionbar.setHomeButtonEnabled(true);
        if (hiddenStatusBar) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionbar.setDisplayHomeAsUpEnabled(false);
        }

        actionbar.setHomeAsUpIndicator(R.drawable.arrow_left);
    }

    protected void setActionBar(String titleId, int helpMessageId, boolean hiddenStatusBar, int img_resouce) {
        // -1 makes startHelp fall back to R.string.help, since there is no resource id for this
        // title.
        this.titleId = -1;
        this.helpMessageId = helpMessageId;
        ActionBar actionbar = getSupportActionBar();

        LayoutInflater inflator = getLayoutInflater();

        View v = inflator.inflate(R.layout.custom_actionbar, null);

        TextView title = v.findViewById(R.id.title);
        ImageView drawerIcon = v.findViewById(R.id.drawerIcon);
        drawerIcon.setVisibility(View.INVISIBLE);
        // The title goes into the inflated custom view, with the drawer icon hidden, and
        // DISPLAY_SHOW_CUSTOM below clears the other display options.
        actionbar.setCustomView(v);

        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        Boolean hasIcon = false;
        if (img_resouce != -1) {
            actionbar.setIcon(img_resouce);
            hasIcon = true;
        } else {
            actionbar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        if (titleId != null && !hasIcon) {
            title.setText(titleId);
        } else {
            title.setText("");
        }

        actionbar.setHomeButtonEnabled(true);
        if (hiddenStatusBar) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        } else {
            actionbar.setDisplayHomeAsUpEnabled(false);
        }

        this.helpMessageId = helpMessageId;
    }

    /**
     * Finishes the enclosing activity on the CLEAR_STACK broadcast that clearStack sends.
     */
    private class Finisher extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.finish();
        }
    }

    public void onNetworkAvailable() {
        // Only with a registered card; the login waits 1000 ms and runs silently.
        if (Settings.hasCardRegistered()) {
            LoginTask lt = new LoginTask(this);
            lt.setDelay(1000);
            lt.setSilent();
            lt.execute();
        }
    }

    public void dismissDialog() {
        // Skipped while finishing, when the fragment manager is being torn down.
        if (isFinishing()) {
            return;
        }
        // Dialogs share one slot tagged "dialog". Removal uses commitAllowingStateLoss so it also
        // works after state has been saved, as on the onPause path.
        DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
        if (df != null) {
            getSupportFragmentManager().beginTransaction().remove(df).commitAllowingStateLoss();
        }
    }

    public void showDialog(DialogFragment df) {
        // Any dialog already in the slot is removed first, so at most one shows at a time.
        dismissDialog();
        getSupportFragmentManager().beginTransaction().add(df, "dialog").commitAllowingStateLoss();
    }

    public void clearStack() {
        // Every BaseActivity's Finisher receives this, including this activity's own, so all of
        // them finish.
        Intent i = new Intent(intent);
        sendBroadcast(i);
    }

    protected void hideKeyboard() {
        Utils.hideKeyboard(this);
    }

    protected void startHelp() {
        // A titleId of -1, set by the String overloads, selects the generic R.string.help title.
        HelpAndSupportActivity.StartHelpSupport(this, (titleId == -1 ? R.string.help : titleId), null, this.helpMessageId, null);
    }

    protected void hideHelpScreenStatusBar() {
        hideHelpScreenStatusBar = true;
    }
}
