/*
 * Routes an outgoing call either straight to CallDirectionHelper or through a screen where the
 * user picks VOIP or PSTN. MakeCallEntry is the static entry point. It flags MainActivity for a
 * login and sets the balance-update login setting. It turns a saved PSTN preference into
 * ask-every-time when no SIM is present. It then either dials at once with the saved preference or
 * starts this activity with the destination and origin as extras. Each button reads those extras,
 * may save the choice, dials and finishes.
 */
package main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;

import main.R;
import main.Settings;
import main.databinding.ActivityCallTypeAskEveryTimeBinding;
import main.enums.CallFrom;
import main.utils.CallDirectionHelper;
import main.utils.PreferredCallTypeUtils;
import main.utils.Utils;

public class CallTypeAskEveryTimeActivity extends BaseActivity {

    ActivityCallTypeAskEveryTimeBinding binding;

    /**
     * Both keys are written by MakeCallEntry and read back in onCreate, so the two sides must keep
     * using these same constants.
     */
    private static String EXTRA_DESTINATION = "extra dest";
    private static String EXTRA_FROM = "extra from";

    private String extraDest;
    private CallFrom extraFrom;

    public static void MakeCallEntry(final Context context, final String destination, final CallFrom callFrom)
    {
        if (MainActivity.getInstance() != null)
        {
            MainActivity.getInstance().setNeedsToMakeLogin();
        }
        Settings.setLoginForBalanceUpdate(true);

        // A saved PSTN preference with no SIM is switched to ask-every-time, so the check below
        // sends the user to the chooser instead of dialing over PSTN.
        if (PreferredCallTypeUtils.GetPSTN() && !Utils.hasSim(context))
        {
            PreferredCallTypeUtils.SetCalTypeAskEveryTime();
        }

        // With a fixed preference the call goes out at once; the argument is true for VOIP and
        // false for PSTN, matching the two click handlers below.
        if (!PreferredCallTypeUtils.GetAskEveryTime())
        {
            new CallDirectionHelper(context)
                    .setDestination(destination)
                    .setCallFrom(callFrom)
                    .makeCall(PreferredCallTypeUtils.GetVOIP());
            return;
        }

        Intent intent = new Intent(context, CallTypeAskEveryTimeActivity.class);
        intent.putExtra(EXTRA_DESTINATION, destination);
        intent.putExtra(EXTRA_FROM, callFrom);
        context.startActivity(intent);
    }

    /**
     * Any state other than Wi-Fi, including no connection at all, reads as "mobile data".
     */
    public String connectionText()
    {
        return Utils.isOnWifi(this) ? "Wi-Fi" : "mobile data";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        extraDest = getIntent().getStringExtra(EXTRA_DESTINATION);
        // The enum comes back through the Serializable overload that putExtra used in
        // MakeCallEntry.
        extraFrom = (CallFrom) getIntent().getSerializableExtra(EXTRA_FROM);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_call_type_ask_every_time);
        // Gives the data-bound layout access to this activity's public methods.
        binding.setActivity(this);
    }

    public void onVOIPClicked()
    {
        // The choice is saved before dialing so it is stored even though the activity finishes
        // right after.
        checkSave(true);

        new CallDirectionHelper(this)
            .setDestination(extraDest)
            .setCallFrom(extraFrom)
            .makeCall(true);

        finish();
    }

    public void onPSTNClicked()
    {
        // PSTN needs a SIM; without one a snackbar shows and the screen stays open so VOIP can
        // still be picked.
        if (!Utils.hasSim(this)) {
            Snackbar.make(binding.getRoot(), "No sim card detected", Snackbar.LENGTH_SHORT).show();
            return;
        }

        checkSave(false);

        new CallDirectionHelper(MainActivity.getInstance())
                .setDestination(extraDest)
                .setCallFrom(extraFrom)
                .makeCall(false);

        finish();
    }

    /**
     * Saves only when the Remember box is ticked; once saved, MakeCallEntry dials directly on
     * later calls unless a saved PSTN choice meets a missing SIM.
     */
    private void checkSave(boolean isVoip)
    {
        if (binding.chkRemember.isChecked())
        {
            if (isVoip)
                PreferredCallTypeUtils.SetCalTypeVOIP();
            else
                PreferredCallTypeUtils.SetCalTypePSTN();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
