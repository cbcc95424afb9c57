/*
 * Collects facts about the running device and app for request bodies: the platform type, push
 * token, OS release, a fixed SDK version string, app version, short timezone name and language
 * code. When built for an update, it also checks three runtime states through the Android and
 * AndroidX permission and notification APIs; otherwise those three fields stay null.
 */
package com.obvora.internal.data.network.dto.request.updateuser;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.TimeZone;

public class PulsateDeviceBody {
    @SerializedName("type")
    @Expose
    public final String type = "android";
    @SerializedName("token")
    @Expose
    public final String token;
    @SerializedName("os_version")
    @Expose
    public final String os_version;
    @SerializedName("sdk_version")
    @Expose
    public final String sdk_version;
    @SerializedName("app_version")
    @Expose
    public final String app_version;
    @SerializedName("timezone")
    @Expose
    public final String timezone;
    @SerializedName("language")
    @Expose
    public final String language;
    @SerializedName("location_permission")
    @Expose
    public Boolean location_permission;
    @SerializedName("background_location_permission")
    @Expose
    public Boolean background_location_permission;
    @SerializedName("push_permission")
    @Expose
    public Boolean push_permission;

    public PulsateDeviceBody(Application application, String deviceToken, boolean isUpdate) {
        this.token = deviceToken;
        this.os_version = android.os.Build.VERSION.RELEASE;
        // This is a fixed literal rather than a value read at runtime.
        this.sdk_version = "3.8.1";
        this.app_version = getAppVersion(application);
        // Uses the short standard-time name of the device's default zone, ignoring daylight saving
        // even while it is in effect.
        this.timezone = "" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // Sends only the language code, such as "en", without the country part.
        this.language = Locale.getDefault().getLanguage();
        // Only update bodies carry permission states; when isUpdate is false the three Boolean
        // fields are left null.
        if (isUpdate) {
            this.location_permission = isLocationPermissionGranted(application);
            this.background_location_permission = isBackgroundLocationPermissionGranted(application);
            this.push_permission = isPushPermissionGranted(application);
        }
    }

    /**
     * Reads versionName for the app's own package and returns "0.0" if the lookup fails.
     * versionName itself may be null if the app declares none.
     */
    private String getAppVersion(Application application) {
        String version = "0.0";
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private boolean isLocationPermissionGranted(Application application) {
        return ActivityCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Before Android 10 (API level Q), background location was not a separate permission, so it is
     * reported as granted. From Q on, the actual grant is checked.
     */
    private boolean isBackgroundLocationPermissionGranted(Application application) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        } else {
            return ActivityCompat.checkSelfPermission(application, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Reports whether the user has notifications enabled for the app.
     */
    private boolean isPushPermissionGranted(Application application) {
        return NotificationManagerCompat.from(application).areNotificationsEnabled();
    }

    @Override
    public String toString() {
        return "PulsateDeviceBody{" +
                "\ntype='" + type + '\'' +
                "\n, language='" + language + '\'' +
                "\n, token='" + token + '\'' +
                "\n, os_version='" + os_version + '\'' +
                "\n, sdk_version='" + sdk_version + '\'' +
                "\n, app_version='" + app_version + '\'' +
                "\n, timezone='" + timezone + '\'' +
                "\n, location_permission=" + location_permission +
                "\n, background_location_permission=" + background_location_permission +
                "\n, push_permission=" + push_permission +
                "\n}";
    }
}
