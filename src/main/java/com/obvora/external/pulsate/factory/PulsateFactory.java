package com.obvora.external.pulsate.factory;

import androidx.annotation.Nullable;

import com.obvora.external.pulsate.common.PulsateAuthData;
import com.obvora.external.pulsate.manager.IPulsateManager;
import com.obvora.internal.Pulsate;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

/**
 * Both methods hand out the manager held by the Dagger component. initializeWithDefaults must have
 * run first, or mPulsateDaggerComponent is still null.
 */
public class PulsateFactory {

    private static final String TAG = "PULSATE_MANAGER";

    /**
     * This method will return an instance of the PulsateManager.
     *
     * @return an instance of the @see IPulsateManager
     */
    @Nullable
    public static IPulsateManager getInstance() {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "IPulsateManager getInstance()");
        return Pulsate.mPulsateDaggerComponent.pulsateManager();
    }

    /**
     * This method will set the given auth data on the PulsateManager and return it.
     *
     * @param authData The authorization data holding the app id and app key.
     * @return an instance of the PulsateManager, or null if the auth data is missing or invalid
     */
    @Nullable
    public static IPulsateManager getInstance(@Nullable PulsateAuthData authData) {

        // Only APP_ID is logged, so APP_KEY stays out of the log.
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "IPulsateManager getInstance(" + (authData == null ? "null" : "APP_ID=" + authData.APP_ID) + ")");

        // Invalid input gives null, not an exception.
        if (authData == null) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "authData is null");
            return null;
        }

        // The constructor already ensures a non-null 64-character value, so in practice this
        // rejects values that contain a space.
        if (authData.APP_ID.isEmpty() || authData.APP_ID.contains(" ")) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "APP_ID is invalid - " + authData.APP_ID);
            return null;
        }

        if (authData.APP_KEY.isEmpty() || authData.APP_KEY.contains(" ")) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, "APP_KEY is invalid");
            return null;
        }

        // Auth data is set before returning, so the caller gets a manager that already carries it.
        Pulsate.mPulsateDaggerComponent.pulsateManager().setAuthorizationData(authData);
        return Pulsate.mPulsateDaggerComponent.pulsateManager();
    }
}
