package com.obvora.internal.debug

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat
import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody
import com.obvora.internal.util.PulsateUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Readable device and app state for the debug logs. Every state function returns one printable
 * "Label: value" line.
 */
object PulsateDebugUtils {

    private val application: Application
        get() = Pulsate.mPulsateDaggerComponent.application()

    /**
     * The app name with everything but letters and digits removed, so it can be a storage folder.
     */
    val applicationNameSimple: String
        get() = PulsateUtils.getAppName().replace(Regex("[^A-Za-z0-9]"), "")

    /**
     * Same value as getInternetConnection(); Kotlin callers use both forms. False until the network
     * monitor has validated a network.
     */
    @get:JvmName("hasInternetConnection")
    val internetConnection: Boolean
        get() = getInternetConnection()

    fun getInternetConnection(): Boolean {
        return Pulsate.mPulsateNetworkMonitor?.mNetworkAvailableSubject?.value == true
    }

    /**
     * The same form as the log DBOs' getReadableTime: "dd.MM.yyyy" and the locale's time style. A
     * null time gives "".
     */
    fun getReadableTime(timeMillis: Long?): String {
        if (timeMillis == null) {
            return ""
        }
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(timeMillis) + " " +
                DateFormat.getTimeInstance().format(Date(timeMillis))
    }

    fun getSdkVersion(): String = "SDK Version: ${PulsateConstants.SDK_VERSION}"

    fun getAppVersion(): String = "App Version: ${deviceBody().app_version}"

    /**
     * The min SDK is only readable from Android 7.0 (N); before that it shows as "unknown".
     */
    fun getMinSDK(): String {
        val minSdk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) application.applicationInfo.minSdkVersion.toString() else "unknown"
        return "Min SDK: $minSdk"
    }

    fun getTargetSDK(): String = "Target SDK: ${application.applicationInfo.targetSdkVersion}"

    /**
     * Before Android 12 (S) beacon scanning needs no nearby-devices permission, so it counts as
     * granted.
     */
    fun isNearbyPermissionGranted(): String {
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ActivityCompat.checkSelfPermission(application, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        return "Nearby Permission Granted: $granted"
    }

    fun isLocationPermissionGranted(): String = "Location Permission Granted: ${deviceBody().location_permission}"

    fun isBackgroundLocationPermissionGranted(): String =
        "Background Location Permission Granted: ${deviceBody().background_location_permission}"

    fun isPushPermissionGranted(): String = "Push Permission Granted: ${deviceBody().push_permission}"

    fun getBleState(): String {
        val adapter = (application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        val state = when {
            adapter == null -> "UNAVAILABLE"
            adapter.isEnabled -> "ON"
            else -> "OFF"
        }
        return "BLE State: $state"
    }

    fun getLocationState(): String {
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return "Location State: ${if (LocationManagerCompat.isLocationEnabled(locationManager)) "ON" else "OFF"}"
    }

    /**
     * The permission checks and app version come from the device body the requests send, so the
     * logs show the same values as the server gets.
     */
    private fun deviceBody() = PulsateDeviceBody(application, "", true)
}
