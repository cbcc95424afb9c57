/*
 * Checks network availability off the UI thread before letting an activity continue. If the
 * network is down when the task starts, a non-cancellable progress dialog appears and the
 * background step polls up to five times, 100 ms apart; if it is up, the background step returns
 * at once. The result goes back on the UI thread, either to the activity's onNetworkAvailable or
 * to an alert offering network settings or a retry. A static field holds the latest tester so
 * cancel() can stop it, and each tester clears that field when it finishes or is cancelled, but
 * only if the field still points to itself.
 */
package main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import main.activities.BaseActivity;
import main.utils.NetworkHelper;

public class ConnectivityTester extends AsyncTask<Void, Void, Boolean> {

    /**
     * Holds the most recently constructed tester until it finishes or is cancelled. The static
     * cancel() reaches only this one, so an older tester still running can't be stopped through it.
     */
    private static ConnectivityTester instance;

    private final BaseActivity activity;
    /**
     * Written in onPreExecute on the UI thread and read in doInBackground; AsyncTask runs these in
     * that order, so a true value lets the background step skip polling.
     */
    private boolean networkAvailableOnPreExecute;

    /**
     * @param activity activity from which testing is called.
     *                 Its onNetworkAvailable -method is called
     *                 when network is available.
     */
    public ConnectivityTester(BaseActivity activity) {
        this.activity = activity;
        // The static slot is overwritten at construction, not at execution, so a tester that is
        // built but never executed still becomes the target of cancel().
        instance = this;
    }

    /**
     * Cancels network testing, if running.
     */
    public static boolean cancel() {
        // Returns false when no tester is pending (none was made, or the last one finished or was
        // cancelled), or when cancel(true) fails because the task has just finished.
        return instance != null && instance.cancel(true);
    }

    /**
     * Shows waiting dialog if network is not available at the moment.
     */
    @Override
    protected void onPreExecute() {
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            activity.showDialog(new WaitingDialog());
        } else {
            networkAvailableOnPreExecute = true;
        }
    }

    /**
     * Tests network, if it is not available on pre execute
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        if (networkAvailableOnPreExecute) {
            return true;
        }
        // Up to five attempts, each after a 100 ms sleep, so a device that stays offline is
        // reported unavailable after roughly 500 ms.
        int test = 0;
        while (test < 5) {
            try {
                // Checked before each sleep so a cancel stops the loop on the next attempt;
                // cancel(true) also interrupts a sleep in progress, which ends in the catch below.
                if (isCancelled()) {
                    return false;
                }
                Thread.sleep(100);
                if (NetworkHelper.isNetworkAvailable(activity)) {
                    return true;
                }
            } catch (InterruptedException ex) {
                return false;
            }
            test++;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        clearInstance();
        if (!isCancelled()) {
            if (result) {
                activity.onNetworkAvailable();
            } else {
                notifyNetworkUnavailable();
            }
        }
    }

    @Override
    protected void onCancelled(Boolean result) {
        // Cancelled tasks get this callback instead of onPostExecute, so without it a cancelled
        // tester would stay in the static slot.
        clearInstance();
    }

    private void clearInstance() {
        // Identity check: if tester A is built and then tester B, the slot holds B; when A ends it
        // must leave B there so cancel() can still reach B.
        if (instance == this) {
            instance = null;
        }
    }

    private void notifyNetworkUnavailable() {
        // Once the activity is finishing, no alert is shown and the failed result is dropped.
        if (!activity.isFinishing()) activity.showDialog(new NetworkUnavailableAlertDialog());
    }

    private static Activity getBaseActivity(Activity context) {
        // Climbs the parent chain to the topmost activity; a null input returns null, and an
        // activity with no parent returns itself.
        while (context != null && context.getParent() != null) {
            context = context.getParent();
        }
        return context;
    }

    public static class WaitingDialog extends DialogFragment {

        public WaitingDialog() {
            // Blocks dismissal by the back key; the touch-outside case is blocked separately in
            // onCreateDialog.
            setCancelable(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getBaseActivity(getActivity()));
            dialog.setMessage(getString(R.string.waiting_connection));
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

    public static class NetworkUnavailableAlertDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity(getActivity()));
            builder.setMessage(R.string.active_connection_required);
            builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openNetworkSettings();
                }
            });
            builder.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    retry();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Dismissing the alert with back counts as a retry, so leaving it that way also starts
            // a new test.
            retry();
        }

        private void openNetworkSettings() {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // NO_HISTORY keeps the settings screen out of the back stack once the user leaves
                // it; NEW_TASK starts it in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }

        private void retry() {
            FragmentActivity activity = getActivity();
            // If the fragment is detached, getActivity() is null and the instanceof check fails,
            // so no new tester starts.
            if (activity instanceof BaseActivity) {
                // The new tester replaces the static slot, so cancel() now reaches this one.
                new ConnectivityTester((BaseActivity) activity).execute();
            }
        }
    }
}
