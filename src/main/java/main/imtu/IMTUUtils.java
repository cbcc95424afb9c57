/*
 * Routes the user into the top-up flow and builds the dialog shown when it ends. A stored boolean
 * under SHOW_IMTU_DESC_AGAIN_KEY decides whether startProcess opens IMTUActivity directly or opens
 * IMTUDescriptionActivity first. The two-argument variant also passes the suggestion number's
 * toString in the PHONE_EXTRA_KEY extra. canIMTU requires both the settings flag and RateUtils
 * judging the phone to be a mobile number. getIMTUFinishedDialog fills a data-bound layout and
 * wires its Done and Share buttons; both buttons close the dialog and finish the activity.
 */
package main.imtu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import main.R;
import main.Settings;
import main.databinding.AlertDialogImtuFinishedBinding;
import main.objects.SuggestionNumber;
import main.utils.RateUtils;

public class IMTUUtils {

    /**
     * Despite its name, the stored value is true when the description should be skipped; both
     * hideIMTUDescription overloads read and write it.
     */
    public static String SHOW_IMTU_DESC_AGAIN_KEY = "SHOW_IMTU_DESC_AGAIN_KEY";
    public static final String PHONE_EXTRA_KEY = "PHONE_EXTRA_KEY";

    public static void startProcess(Context context) {
        // True means the description was hidden earlier, so the flow goes straight to
        // IMTUActivity.
        if (hideIMTUDescription())
            context.startActivity(new Intent(context, IMTUActivity.class));
        else
            context.startActivity(new Intent(context, IMTUDescriptionActivity.class));
    }

    /**
     * Pass true to skip the description screen on later calls to startProcess.
     */
    public static void hideIMTUDescription(boolean hide) {
        Settings.setBoolean(SHOW_IMTU_DESC_AGAIN_KEY, hide);
    }

    public static boolean hideIMTUDescription() {
        return Settings.getBoolean(SHOW_IMTU_DESC_AGAIN_KEY);
    }

    public static void startProcess(Context context, SuggestionNumber suggestionNumber) {
        if (hideIMTUDescription()) {
            Intent intent = new Intent(context, IMTUActivity.class);
            // Both targets get the same extra, so the phone survives whether or not the
            // description screen comes first.
            intent.putExtra(PHONE_EXTRA_KEY, suggestionNumber.toString());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, IMTUDescriptionActivity.class);
            intent.putExtra(PHONE_EXTRA_KEY, suggestionNumber.toString());
            context.startActivity(intent);
        }
    }

    public static boolean isIMTUAllowed() {
        return Settings.getAllowsIMTU();
    }

    public static boolean canIMTU(Activity activity, String phone){
        // The && short-circuits, so the mobile-number check runs only when top-ups are allowed.
        return isIMTUAllowed() && RateUtils.isMobileNumber(activity, phone);
    }

    public static AlertDialog getIMTUFinishedDialog(IMTUActivity activity, View parent, boolean success, String title, String desc, String pin, boolean allowsShare){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog cannot be dismissed by back or by an outside tap; only Done or Share close
        // it.
        builder.setCancelable(false);
        // attachToRoot is false, so parent only supplies layout params; the root is attached
        // through builder.setView below.
        AlertDialogImtuFinishedBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout
                .alert_dialog_imtu_finished, (ViewGroup) parent, false);

        mBinding.setSuccess(success);
        mBinding.setTitle(title);
        mBinding.setText(desc);
        mBinding.setPin(pin);
        // Share is offered only when the top-up succeeded and the caller allows sharing.
        mBinding.setShare(success &&  allowsShare);

        builder.setView(mBinding.getRoot());
        AlertDialog dialog = builder.create();

        mBinding.btnDone.setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });

        mBinding.btnShare.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Shares the description followed by the PIN; for example, desc "Topped up" and pin
            // "123" give "Topped up PIN: 123".
            intent.putExtra(Intent.EXTRA_TEXT, desc + " " +"PIN: "+ pin);
            intent.setType("text/plain");
            // The chooser has a null title; the dialog and activity close right after the chooser
            // is started.
            activity.startActivity(Intent.createChooser(intent, null));
            dialog.dismiss();
            activity.finish();
        });

        // getWindow is called after create(), when the window exists; the transparent background
        // lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }
}
