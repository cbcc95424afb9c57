/*
 * Handles a denied runtime permission by showing one of two dialogs with the same message text.
 * parsePermissionDenial picks the retry dialog when Android says a rationale should be shown, and
 * the open-settings dialog otherwise. Both dialogs can finish the calling activity when asked to
 * close on cancel. A retry and the settings launch both report back with PERMISSION_REQUEST_CODE.
 */
package main.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import main.R;

public class PermissionUtils {

    /**
     * Shared by the permission request and the settings launch, so the activity receives both
     * results under one code.
     */
    public final static int PERMISSION_REQUEST_CODE = 789;

    public static void parsePermissionDenial(Activity activity, String permission, boolean clooseOnCancel) {
        // After a denial, false means the system prompt will not be shown again, so only the app's
        // settings page can grant the permission.
        if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            showOpenSettingsAlert(activity, permission, clooseOnCancel);
        }else{
            showRationaleAlert(activity, permission, clooseOnCancel);
        }
    }

    private static void showRationaleAlert(Activity activity, String permission, boolean closeOnCancel){
        AlertDialog.Builder builer = new AlertDialog.Builder(activity);
        builer.setTitle(activity.getString(R.string.app_name)).setMessage(getPermissionRationalMessage(activity, permission)).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AlertDialog) dialog).setOnDismissListener(null);
                // Requests the single permission again; the outcome goes to the activity's
                // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST_CODE);
            }
        }).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (closeOnCancel) {
                    activity.finish();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs on every close except after Retry, so with closeOnCancel the activity
            // finishes whichever other way the dialog closes.
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeOnCancel) {
                    activity.finish();
                }
            }
        }).show();

    }

    private static void showOpenSettingsAlert(Activity activity, String permission, boolean clooseOnCancel) {
        AlertDialog.Builder builer = new AlertDialog.Builder(activity);
        builer.setTitle(activity.getString(R.string.app_name)).setMessage(getPermissionRationalMessage(activity, permission)).setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                // With clooseOnCancel the activity also finishes straight after launching
                // settings.
                if(clooseOnCancel){
                    activity.finish();
                }
            }
        }).setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(clooseOnCancel){
                    activity.finish();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Unlike in the retry dialog, this listener is never cleared, so with
                // clooseOnCancel every way of closing this dialog, Open Settings included,
                // finishes the activity.
                if(clooseOnCancel){
                    activity.finish();
                }
            }
        }).show();
    }

    private static String getPermissionRationalMessage(Activity activity, String permission){
        String appName = activity.getString(R.string.app_name);
        String message = "";
        // Only RECORD_AUDIO gets its own text, with "%app_name" replaced by the app's name; every
        // other permission gets the call-phone text unchanged.
        if(permission.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)){
            message = activity.getString(R.string.permission_rationale_record_audio).replace("%app_name", appName);
        }
        else {
            message = activity.getString(R.string.permission_rationale_call_phone);
        }
        return message;
    }
}
