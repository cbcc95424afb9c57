package main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import main.CallingCardApplication;
import main.ConnectivityTester;
import main.R;
import main.Settings;
import main.activities.BaseActivity;
import main.activities.HelpAndSupportActivity;
import main.activities.MainActivity;
import main.tasks.LoginTask;
import main.utils.CrashlyticsDataUtil;

/**
 * Parent class for the app's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Action of the clear-stack broadcast. Every fragment that registered listens for it and
     * finishes its activity.
     */
    public static final String intent = "com.wavecrest.ryanair.CLEAR_STACK";
    public static final int GET_RESULT = 1;
    Intent queuedIntent;
    ImageView drawerButton;
    View rootView;
    /**
     * Prevents registering twice and unregistering receivers that were never registered.
     */
    private boolean receiverRegistered;
    private BroadcastReceiver receiver;
    private BroadcastReceiver userPresentReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A failure to record the crash-report key must not stop view creation.
        try {
            CrashlyticsDataUtil.put(CrashlyticsDataUtil.KEY_LAST_FRAGMENT, getClass().getName());
        } catch (Exception e) {
            // Ignore
        }
        // Inflated without a container, so the layout_* attributes of the XML root are not
        // applied.
        rootView = inflater.inflate(getLayoutId(), null);
        registerPresence();
        return rootView;
    }

    @Override
    public void onResume() {
        // Removes any leftover "dialog" fragment before the screen resumes.
        dismissDialog();
        super.onResume();
        onStarting();

        // A queued intent is started once, then dropped.
        if (queuedIntent != null) {
            startActivity(queuedIntent);
            queuedIntent = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel connectivity test if operating
        if (ConnectivityTester.cancel()) {
            // had a running connectivity test
            dismissDialog();
            // An interrupted connectivity test forces a login on the next start.
            CallingCardApplication.from(getActivity()).forceLoginOnNextStart();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are registered together, so they are unregistered together.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(receiver);
            getActivity().unregisterReceiver(userPresentReceiver);
            receiverRegistered = false;
        }
        // Records this activity as the last one used.
        CallingCardApplication.from(getActivity()).setLastActivity(getActivity());
    }

    /**
     * Nothing is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Registers the clear-stack receiver that finishes the activity and a user-present receiver.
     */
    public void registerPresence() {
        // Called from onCreateView, so the fragment must already be attached to an activity.
        if (!receiverRegistered) {
            receiver = new Finisher();
            BaseActivity.registerAppReceiver(getActivity(), receiver, new IntentFilter(intent));
            userPresentReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    // does nothing
                }
            };
            getActivity().registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

            receiverRegistered = true;
        }
    }


    /**
     * Called when Info button pressed.
     */
    public void onInfoButtonClick(View view) {
        HelpAndSupportActivity.StartHelpSupport(getActivity(), null, generateHelpTitle(), getHelpMessage(), null);
    }

    /**
     * Generates the help dialog title using title resource id or no suffix if no id is supplied.
     *
     * @return generated dialog title
     */
    protected String generateHelpTitle() {
        String suffix = "";
        // 0 means no title. For example, if help resolves to "Help" and the title to "Rates", the
        // result is "Help Rates".
        if (getTitleResourceId() != 0) {
            // has title id --> append to help
            String title = getString(getTitleResourceId());
            if (!TextUtils.isEmpty(title)) {
                suffix = " " + title;
            }
        }
        return getString(R.string.help) + suffix;
    }

    public void onNetworkAvailable() {
        
        if (Settings.hasCardRegistered()) {
            // Silent login after a 500 ms delay, only when a card is registered.
            LoginTask login = new LoginTask(getActivity());
            login.setDelay(500);
            login.setSilent();
            login.execute();
        }
    }

    /**
     * Dismiss current visible dialog.
     */
    public void dismissDialog() {
        // Dialog transactions are skipped while the activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }

        DialogFragment f = (DialogFragment) getFragmentManager().findFragmentByTag("dialog");
        if (f != null) {
            // Allows state loss because this can run from onResume or onPause, after state may
            // already be saved.
            getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /**
     * Show a dialog fragment.
     *
     * @param frag the {@link DialogFragment} to show
     */
    public void showDialog(DialogFragment frag) {
        // Only one fragment tagged "dialog" is kept at a time.
        dismissDialog();

        getFragmentManager().beginTransaction().add(frag, "dialog").commitAllowingStateLoss();
    }

    /**
     * Clears navigation stack.
     */
    public void clearStack() {
        // Every registered Finisher receives this broadcast, so each activity hosting such a
        // fragment finishes.
        getActivity().sendBroadcast(new Intent(intent));
    }
    
    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public void hideActionBar() {
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Gets the resource id of the screen title.
     *
     * @return title resource id
     */
    protected abstract int getTitleResourceId();

    /**
     * Gets the help message to display for this screen.
     *
     * @return help message resource id
     */
    protected abstract int getHelpMessage();

    /**
     * Does the work that needs to be done when the fragment starts
     */
    protected void onStarting() {
    }

    /**
     * Gets the layout resource id for this screen.
     *
     * @return screen's layout resource id
     */
    protected abstract int getLayoutId();

    /**
     * Finishes the activity when the clear-stack broadcast is received.
     */
    private class Finisher extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the host activity.
            getActivity().finish();
        }
    }

}
