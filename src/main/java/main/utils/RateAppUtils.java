package main.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import main.CallingCardApplication;
import main.R;
import main.Settings;
import main.data.CallingCardData;
import main.data.RecentCall;

/**
 * Decides when to offer the rate dialog, and builds the feedback email shown instead of a review.
 */
public class RateAppUtils {

    private static int MIN_CALL_SECONDS_THRESHOLD = 300; // 5 mins
    private static int MIN_VALID_CALLS_BEFORE_SHOWING_DIALOG = 3;
    private static int MIN_DAYS_BEFORE_RESHOWING_DIALOG = 180; // 6 months

    // Function to check the conditions for user to rate the app
    public static boolean isAppReadyToRate(Context context)
    {
        // If false, finish here, no other checks are needed
        if(Settings.isAppRated()) { return false; }

        // If last rate date shown was set, check whether
        // the difference is at least 6 months (180 days)
        try {
            // Once a date has been stored, the answer depends only on elapsed days and the call
            // checks below are skipped. Math.abs makes a date in the future count the same way.
            // The conversion truncates, so 179.9 days gives 179 and returns false.
            if (!Settings.getLastAppRateDateShown().isEmpty()) {
                // This pattern and locale must match setLastRateDate, or parse fails and execution
                // falls through to the call checks.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                Date lastDate = sdf.parse(Settings.getLastAppRateDateShown());
                Date currentDate = new Date();

                long diffInMillisec = Math.abs(lastDate.getTime() - currentDate.getTime());
                long diffInDays = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);

                // Return true if at least 6 months (180 days)
                // Return false if less than 6 months
                return diffInDays >= MIN_DAYS_BEFORE_RESHOWING_DIALOG;
            }
        }catch (Exception e) {
            //this shouldn't happen
            e.printStackTrace();
        }

        // Code below only executes when no last rate date was stored
        // or it could not be read.

        // Check if this is a valid number of calls
        CallingCardData dao = new CallingCardData(context);
        // The last call id is saved before the comparison, so each call is examined at most once,
        // even when it does not qualify.
        RecentCall lastCall = dao.getLastCall();
        long lastCallId = Settings.getLastCallIdCheckedForRateDialog();
        Settings.setLastCallIdCheckedForRateDialog(lastCall.getId());

        // Check if we checked this call before
        if(lastCallId == lastCall.getId()) { return false; }

        // Check if this call's duration is at least 5 mins (300s)
        try {
            // The duration is parsed as whole seconds: "300" counts and "299" does not. An empty
            // or non-numeric duration is skipped without counting.
            if(!lastCall.getDuration().isEmpty()
                    && Integer.valueOf(lastCall.getDuration())  >= MIN_CALL_SECONDS_THRESHOLD) {
                Settings.increaseAppRateCallsByOne();
            }
        } catch (Exception e) {}

        // Check if this user was able to make 3 calls lasting at least 5 minutes
        return Settings.getNumberOfAppRateCalls() >= MIN_VALID_CALLS_BEFORE_SHOWING_DIALOG;
    }

    public static Intent createReviewIntent(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Settings.getSupportEmail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, createCustomerSupportEmailBody(context));
        return  emailIntent;
    }

    public static void setLastRateDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        String currentDate = sdf.format(new Date());
        Settings.setLastAppRateDate(currentDate);
    }

    /**
     * Returns an empty string for null values, so that line is left out of the email body
     * completely.
     */
    private static String generateAutoInfoMsg(String appInfo, int titleId, Context context) {
        if (appInfo != null) {
            return "\n" + context.getString(titleId) + " " + appInfo;
        }
        else {
            return "";
        }
    }

    /**
     * Blank lines surround the feedback prompt and the device info lines so the user can write
     * above them.
     */
    private static String createCustomerSupportEmailBody(Context context) {
        String errorString = "\n\n\n" + context.getString(R.string.rate_dialog_feedback) + "\n"
                + generateAutoInfoMsg(Settings.getPAN(), R.string.customer_support_email_body_auto_info_card, context)
                + generateAutoInfoMsg(Build.VERSION.RELEASE, R.string.customer_support_email_body_auto_info_os, context)
                + generateAutoInfoMsg(Build.MODEL, R.string.customer_support_email_body_auto_info_device, context)
                + generateAutoInfoMsg(CallingCardApplication.appVersion(), R.string.customer_support_email_body_auto_info_app_version, context)
                + generateAutoInfoMsg(CallingCardApplication.getSavedHandsetId(), R.string.customer_support_email_body_auto_info_imei, context);
        return errorString + "\n\n\n";
    }
}
