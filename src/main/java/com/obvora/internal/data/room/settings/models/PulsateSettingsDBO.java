/*
 * Mutable settings record whose field initializers give each new instance its defaults: empty
 * strings for the token, app id and key, a set server URL, and a mix of on and off flags. toString
 * lists every field for display.
 */
package com.obvora.internal.data.room.settings.models;

import com.obvora.internal.util.PulsateUtils;

public class PulsateSettingsDBO {

    /**
     * Starts at 1 for every new instance unless it is reassigned.
     */
    public Long uid = 1L;

    /**
     * Evaluated per instance, so each new object gets whatever PulsateUtils.createGUID returns at
     * construction.
     */
    public String guid = PulsateUtils.createGUID();

    public String fcmToken = "";

    public String appId = "";

    public String apiKey = "";

    public boolean sessionStart = false;

    /**
     * A zero default sits alongside sessionStart being false.
     */
    public Long lastSessionStartMillis = 0L;

    public int inAppDuration = 12;

    public boolean isNewThreadBtnEnabled = true;

    public boolean useInitialsForUserAvatar = true;

    public boolean isInboxRightBtnEnabled = true;

    public boolean isForegroundServiceEnabled = false;

    public boolean isMicrofencingEnabled = false;

    public String serverUrl = "https://app.obvora.com";

    public boolean isFirstLocationPermissionAsk = true;

    public boolean isTestMode = false;

    @Override
    public String toString() {
        // Each field goes on its own line through a leading newline, and string fields are wrapped
        // in single quotes. A null String or Long prints as the text null, so toString never
        // throws on unset values.
        return "PulsateSettingsDBO{" +
                "\nuid=" + uid +
                "\n, guid='" + guid + '\'' +
                "\n, fcmToken='" + fcmToken + '\'' +
                "\n, appId='" + appId + '\'' +
                "\n, apiKey='" + apiKey + '\'' +
                "\n, sessionStart=" + sessionStart +
                "\n, lastSessionStartMillis=" + lastSessionStartMillis +
                "\n, inAppDuration=" + inAppDuration +
                "\n, isNewThreadBtnEnabled=" + isNewThreadBtnEnabled +
                "\n, useInitialsForUserAvatar=" + useInitialsForUserAvatar +
                "\n, isInboxRightBtnEnabled=" + isInboxRightBtnEnabled +
                "\n, isForegroundServiceEnabled=" + isForegroundServiceEnabled +
                "\n, isMicrofencingEnabled=" + isMicrofencingEnabled +
                "\n, serverUrl='" + serverUrl + '\'' +
                "\n, isFirstLocationPermissionAsk=" + isFirstLocationPermissionAsk +
                "\n, isTestMode=" + isTestMode +
                "\n}";
    }
}
