/*
 * Captures a snapshot of registration, handset, app, OS, carrier and device details at
 * construction, then compares it with the copy last persisted in Settings. checkForChanges starts
 * an UpdateUpsertInformationTask when any single value differs, and hands it this object so the
 * task can read the getters. saveCurrentUpsertInformation writes the snapshot back as the new
 * baseline. checkForChanges never saves, so until saveCurrentUpsertInformation runs, every later
 * check against the same stale baseline starts another task.
 */
package main.objects;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import main.CallingCardApplication;
import main.Settings;
import main.tasks.UpdateUpsertInformationTask;

public class UpsertInfo {
    /**
     * Fields start as empty strings, so a value whose lookup throws stays "" rather than null. The
     * change check calls equalsIgnoreCase on these values, and a stored null always compares as
     * different.
     */
    private String currentRegistrationId = "";
    private String currentHandsetId = "";
    private String currentApplicationVersion = "";
    private String currentApplicationBuildNumber = "";
    private String currentOsVersion = "";
    private String currentOsBuildNumber = "";
    private String currentCarrier = "";
    private String currentDeviceManufacturer = "";
    private String currentDeviceModel = "";
    private boolean currentRooted = false;

    Context context;

    /**
     * The snapshot is taken only here, so values that change later, such as a new registration id,
     * are not seen until a new instance is built.
     */
    public UpsertInfo(Context context) {
        this.context = context;

        getCurrentUpsertInformation();
    }

    private void getCurrentUpsertInformation() {
        currentRegistrationId = Settings.getRegistrationId();
        currentHandsetId = CallingCardApplication.getSavedHandsetId();
        currentOsVersion = "Android " + Build.VERSION.RELEASE;
        currentOsBuildNumber = Build.VERSION.INCREMENTAL;
        currentDeviceManufacturer = Build.MANUFACTURER;
        currentDeviceModel = Build.MODEL;

        // Package lookup failures are swallowed, leaving the version and build number as "".
        // versionCode becomes text by concatenation, so 42 becomes "42".
        try{
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentApplicationVersion = pInfo.versionName;
            currentApplicationBuildNumber = pInfo.versionCode + "";
        } catch (Exception e) {
        }

        // Any failure here, such as getSystemService returning null and the next call throwing,
        // leaves the carrier as "".
        try{
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = tManager.getNetworkOperatorName();
            currentCarrier = carrierName;
        } catch (Exception e) {
        }

        // Rooted is always reported as false, and the stored flag is compared against this value.
        currentRooted = false;
    }

    public void saveCurrentUpsertInformation() {
        Settings.setUpsertRegistrationId(currentRegistrationId);
        Settings.setUpsertHandsetId(currentHandsetId);
        Settings.setUpsertApplicationVersion(currentApplicationVersion);
        Settings.setUpsertApplicationBuildNumber(currentApplicationBuildNumber);
        Settings.setUpsertOsVersion(currentOsVersion);
        Settings.setUpsertOsBuildNumber(currentOsBuildNumber);
        Settings.setUpsertCarrier(currentCarrier);
        Settings.setUpsertDeviceManufacturer(currentDeviceManufacturer);
        Settings.setUpsertDeviceModel(currentDeviceModel);
        Settings.setUpsertRooted(currentRooted);
    }

    /**
     * Comparisons ignore case, so a stored "Pixel" against a current "PIXEL" is not a change. A
     * real difference in any one of the ten values is enough to trigger the upload.
     */
    public void checkForChanges() {
        boolean valuesUpdated = false;

        if (!currentRegistrationId.equalsIgnoreCase(Settings.getUpsertRegistrationId()))
            valuesUpdated = true;
        if (!currentHandsetId.equalsIgnoreCase(Settings.getUpsertHandsetId()))
            valuesUpdated = true;
        if (!currentApplicationVersion.equalsIgnoreCase(Settings.getUpsertApplicationVersion()))
            valuesUpdated = true;
        if (!currentApplicationBuildNumber.equalsIgnoreCase(Settings.getUpsertAppliationBuildNumber()))
            valuesUpdated = true;
        if (!currentOsVersion.equalsIgnoreCase(Settings.getUpsertOsVersion()))
            valuesUpdated = true;
        if (!currentOsBuildNumber.equalsIgnoreCase(Settings.getUpsertOsBuildNumber()))
            valuesUpdated = true;
        if (!currentCarrier.equalsIgnoreCase(Settings.getUpsertCarrier()))
            valuesUpdated = true;
        if (!currentDeviceManufacturer.equalsIgnoreCase(Settings.getUpsertDeviceManufacturer()))
            valuesUpdated = true;
        if (!currentDeviceModel.equalsIgnoreCase(Settings.getUpsertDeviceModel()))
            valuesUpdated = true;
        if (currentRooted != Settings.getUpsertRooted())
            valuesUpdated = true;

        if (valuesUpdated)
            updateUpsertValuesOnServer();
    }

    private void updateUpsertValuesOnServer() {
        new UpdateUpsertInformationTask(this).execute();
    }

    public String getCurrentRegistrationId() {
        return currentRegistrationId;
    }

    public String getCurrentHandsetId() {
        return currentHandsetId;
    }

    public String getCurrentApplicationVersion() {
        return currentApplicationVersion;
    }

    public String getCurrentApplicationBuildNumber() {
        return currentApplicationBuildNumber;
    }

    public String getCurrentOsVersion() {
        return currentOsVersion;
    }

    public String getCurrentOsBuildNumber() {
        return currentOsBuildNumber;
    }

    public String getCurrentCarrier() {
        return currentCarrier;
    }

    public String getCurrentDeviceManufacturer() {
        return currentDeviceManufacturer;
    }

    public String getCurrentDeviceModel() {
        return currentDeviceModel;
    }

    public boolean getCurrentRooted() {
        return currentRooted;
    }
}
