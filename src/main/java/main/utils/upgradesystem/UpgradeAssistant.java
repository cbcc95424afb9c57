package main.utils.upgradesystem;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import main.API;
import main.CallingCardApplication;
import main.Settings;
import main.activities.SplashActivity;
import main.data.CallingCardData;
import main.enums.Direction;
import main.enums.RecentCallStatus;
import main.enums.RecentCallType;
import main.objects.SupportedVarient;
import main.utils.SQLiteOpenHelper;

/**
 * Moves settings and call history kept by an earlier build of the app into Settings and
 * CallingCardData.
 */
public class UpgradeAssistant {


    /**
     * callBack runs right away when old data is incomplete. Otherwise it runs only after the
     * variants request finishes, whether or not it succeeds, and the history copy completes.
     */
    public static void TryGetOldData(Activity context, TryGetOldDataFinished callBack) {

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        String oldCli = preferences.getString("msisdn", "");
        String oldWavecrestPAN = preferences.getString("WavecrestPAN", "");
        String oldWavecrestRegId = preferences.getString("WavecrestRegistrationID", "");
        String oldVarientCountry = preferences.getString("countryCode", "");
        Boolean marketingOptIn = preferences.getBoolean("MARKETING_OPTIN_LOCAL_STORE", false);

        // Clearing comes after every read, since it wipes the whole file. Incomplete old data is
        // discarded too, so the migration can only happen once.
        preferences.edit().clear().apply();

        //Check if we have all needed info, if so continue to get a list of the users old call history
        if(!oldCli.isEmpty() && !oldWavecrestPAN.isEmpty() && !oldWavecrestRegId.isEmpty() && !oldVarientCountry.isEmpty()) {

            //Fill shared preferences with old stored info
            Settings.setMarketingOptInSCREENSHOWN(true);
            // These must be set before the requests below, because those callables read the CLI
            // and registration id back from Settings.
            Settings.setCLI(oldCli);
            Settings.setVarientCountryCode(oldVarientCountry);
            Settings.setActivated(oldWavecrestPAN, oldWavecrestRegId);

            //Store new info on server
            Observable.fromCallable(() -> API.storeUserSettings(Settings.getRegistrationId(), Settings.getCLI(), CallingCardApplication.appVersion(), String.valueOf(marketingOptIn)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {

                    }, throwable -> {

                    });

            //Allow the app to continue to the home screen as all info is there
            SplashActivity.canStartMain = true;

            //Get a list of the varients available for the product
            Observable.fromCallable(() -> API.getProductVarientsPT(CallingCardApplication.getSavedHandsetId(), "1.0", Settings.getProductName(context)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(productVarients -> {

                        //Get the varients info for the users product varient
                        Settings.setProductVarientsJsonString(productVarients.toString());
                        // Parses the JSON stored on the line above, so the store has to come
                        // first.
                        List<SupportedVarient> supportedVariants = SupportedVarient.parseSupportedVarients(context);
                        for (SupportedVarient supportedVariant : supportedVariants) {
                            // If no variant matches, the variant settings keep their earlier
                            // values and history is still copied.
                            if (supportedVariant.getCountryCode().equalsIgnoreCase(oldVarientCountry)) {
                                Settings.setVarientClientIdVersion(supportedVariant.getClientIdVersion());
                                Settings.setVarientCountryCode(supportedVariant.getCountryCode());
                                Settings.setVarientDialingCode(supportedVariant.getDialingCode());
                                Settings.setVarientCurrency(supportedVariant.getDefaultCurrency());
                                Settings.setVarientCliNumberOfDigits(supportedVariant.getNunmberOfDigits());
                                Settings.setVarientCurrencyCode(supportedVariant.getCurrencyCode());
                                Settings.setVarientLowestDenomination(supportedVariant.getLowestDenomination());
                                break;
                            }
                        }

                        //Next step use what info we have to backfill the recent calls history
                        getCallHistory(context, callBack);

                    }, throwable -> {
                        getCallHistory(context, callBack);
                    });
        } else {
            if(callBack != null)
                callBack.tryGetOldDataFinished();
        }
    }

    private static void getCallHistory(Activity context, TryGetOldDataFinished callBack) {

        //Get the old data using the old SQLiteOpenHelper Class
        SQLiteOpenHelper sQLiteOpenHelper = new SQLiteOpenHelper(context);
        Observable.fromCallable(() ->{
            // Runs on the io thread. Rows without a date are excluded and the rest come oldest
            // first.
            SQLiteDatabase readableDatabase = sQLiteOpenHelper.getReadableDatabase();
            return readableDatabase.query("call_history",
                    new String[]{
                            "_id",
                            "cost",
                            "date",
                            "duration",
                            "identifier",
                            "phone_number" },
                    "date IS NOT NULL",
                    null,
                    null,
                    null,
                    "date");
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cursor -> {

                    // Column indexes 2, 3 and 5 follow the projection order: date, duration and
                    // phone_number. Changing the projection shifts them.
                    while (cursor.moveToNext()) { //Loop each row of data in the cursor

                        try {
                            String callDate = cursor.getString(2); //Get the date as a string
                            String callDuration = cursor.getString(3);
                            String callDestination = cursor.getString(5);

                            // Stored dates are yyyyMMddHHmmss, read in the device's default zone.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date date = sdf.parse(callDate);

                            //Create a new and upgraded CallingCardData
                            CallingCardData callingCardData = new CallingCardData(context);
                            final long timeInMillis = date.getTime();

                            //Store the call data in the new storage system
                            callingCardData.createRecentCall(
                                    timeInMillis,
                                    callDestination,
                                    RecentCallType.PAID,
                                    Direction.OUTGOING,
                                    RecentCallStatus.CONNECTED,
                                    callDuration);

                        } catch (Exception e) {
                            //Rows that can't be read are skipped
                        }
                    }
                    cursor.close();
                    sQLiteOpenHelper.close();

                    //This is the last step of the upgrade tool
                    if(callBack != null)
                        callBack.tryGetOldDataFinished();
                }, throwable -> {

                });
    }

    /**
     * Signals that the upgrade has finished, whether or not anything was migrated.
     */
    public interface TryGetOldDataFinished {
        void tryGetOldDataFinished();
    }
}
