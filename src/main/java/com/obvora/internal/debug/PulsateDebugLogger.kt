/*
 * Holds process-wide debug switches and writes log entries into the data manager's log store. The
 * boolean flags are mutable globals: showLog reads them, and PulsateDebugManager sets
 * PULSATE_TEST_MODE and MULTI_LOGIN_MODE. createBaseState chains three Single lookups to build a
 * plain-text report of settings, access token, user data and device state.
 */
package com.obvora.internal.debug

import com.obvora.internal.Pulsate
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

object PulsateDebugLogger{

    /**
     * Set by PulsateDebugManager.enterTestMode and cleared by exitTestMode. While true, showLog
     * logs every call whatever its per-area flag says.
     */
    @JvmField
    var PULSATE_TEST_MODE: Boolean = false

    /**
     * Set by PulsateDebugManager.enterMultiloginMode. Like test mode, it forces showLog output,
     * and it keeps checkTestMode from exiting test mode.
     */
    @JvmField
    var MULTI_LOGIN_MODE: Boolean = false
    @JvmField
    var UNIT_TEST_MODE: Boolean = false
    @JvmField
    var LOG_ACTIVITY_LIFE: Boolean = false
    @JvmField
    var LOG_PULSATE_JOB_MANAGER: Boolean = false
    @JvmField
    var LOG_ROOM_MIGRATION: Boolean = false
    @JvmField
    var LOG_PULSATE_FCM: Boolean = false
    @JvmField
    var LOG_ROOM: Boolean = false
    @JvmField
    var LOG_NETWORK: Boolean = false
    @JvmField
    var LOG_SESSION_MANAGER: Boolean = false
    @JvmField
    var LOG_PULSATE_MANAGER: Boolean = false
    @JvmField
    var LOG_PULSATE_MANAGER_LOW: Boolean = false
    @JvmField
    var LOG_LOCATION_MANAGER: Boolean = false
    @JvmField
    var LOG_GEOFENCE_MANAGER: Boolean = false
    @JvmField
    var LOG_BEACON_MANAGER: Boolean = false
    @JvmField
    var LOG_IN_APP_MANAGER: Boolean = false
    @JvmField
    var LOG_INBOX_MANAGER: Boolean = false


    @JvmField
    var LOG_GEOFENCE_EVENTS: Boolean = false
    @JvmField
    var LOG_BEACON_EVENTS: Boolean = false

    /**
     * Logs when the flag passed as type is on or when either global mode is on. Each logged
     * message goes to Timber at error level and is stored twice: under its own tag and under
     * PULSATE_FULL, so the full log collects every entry. Passing PULSATE_FULL itself stores the
     * message twice under that tag.
     */
    @JvmStatic
    fun showLog(type: Boolean, logTag: PulsateLogTag, message: String){
        if(type || PULSATE_TEST_MODE || MULTI_LOGIN_MODE){
            Timber.e("${logTag.mTag} $message")
            Pulsate.mPulsateDaggerComponent.dataManager().insertPulsateLog(logTag.mTag, message)
            Pulsate.mPulsateDaggerComponent.dataManager().insertPulsateLog(PulsateLogTag.PULSATE_FULL.mTag, message)
        }
    }

    /**
     * Stores the entry unconditionally, ignoring every flag and skipping Timber. A null message is
     * passed on unchanged.
     */
    @JvmStatic
    fun logState(logTag: PulsateLogTag, message: String?){
        Pulsate.mPulsateDaggerComponent.dataManager().insertPulsateLog(logTag.mTag, message)
    }

    /**
     * The builder is created once per call, outside the chain, and every lambda appends to it. A
     * second subscription to the returned Single would append after the first report's text, so
     * subscribe once per call.
     */
    @JvmStatic
    fun createBaseState(): Single<String> {
        val baseString = StringBuilder()
        // Steps run strictly in order: settings, then the generated token, then user data. If any
        // step fails, the whole Single fails and no partial text is emitted.
        return Pulsate.mPulsateDaggerComponent.dataManager()
            .getPulsateSettings()
            .flatMap { pulsateSettings ->
                baseString.append("App ID: ${pulsateSettings.appId}").append("\n")
                baseString.append("App Key: ${pulsateSettings.apiKey}").append("\n")
                Pulsate.mPulsateDaggerComponent.utils()
                    .generateApiAccessToken()
            }
            .flatMap { accessToken ->
                baseString.append("Access Token: $accessToken").append("\n")
                Pulsate.mPulsateDaggerComponent.dataManager()
                    .getPulsateCurrentUserData()
            }
            .flatMap { currentUserData ->
                baseString.append("Alias: ${currentUserData.alias}").append("\n")
                baseString.append("Privacy: ${currentUserData.privacy}").append("\n")
                baseString.append("Pulsate Push Enabled: ${currentUserData.isPushEnabled}").append("\n")
                baseString.append("Pulsate Location Enabled: ${currentUserData.isLocationEnabled}").append("\n")
                // Helper results are appended as returned, one per line, except min and target
                // SDK, which share a line separated by a space.
                baseString.append(PulsateDebugUtils.getSdkVersion()).append("\n")
                baseString.append(PulsateDebugUtils.getAppVersion()).append("\n")
                baseString.append("${PulsateDebugUtils.getMinSDK()} ${PulsateDebugUtils.getTargetSDK()}").append("\n")
                baseString.append(PulsateDebugUtils.isNearbyPermissionGranted()).append("\n")
                baseString.append(PulsateDebugUtils.isLocationPermissionGranted()).append("\n")
                baseString.append(PulsateDebugUtils.isBackgroundLocationPermissionGranted()).append("\n")
                baseString.append(PulsateDebugUtils.isPushPermissionGranted()).append("\n")
                baseString.append(PulsateDebugUtils.getBleState()).append("\n")
                baseString.append(PulsateDebugUtils.getLocationState()).append("\n\n")
                Single.just(baseString.toString())
            }
    }
}
