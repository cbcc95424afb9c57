/*
 * Lists the server host and relative API paths as string constants, and gives one static method
 * that replaces the stored server address. changeData joins the scheme and host and hands the
 * result to the data manager, reached through the static Dagger component on Pulsate, under the
 * settings key "UPDATE_SERVER_URL". That component must already be set, or the call throws
 * NullPointerException.
 */
package com.obvora.internal.common;

import com.obvora.internal.Pulsate;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public class PulsateUrl {
    public static final String DOMAIN_URL = "app.obvora.com";
    public static final String HTTPS = "https://";
    /**
     * Built once from two final constants, so changeData never alters it; code reading HTTPS_PATH
     * keeps the original host whatever address is stored later.
     */
    public static final String HTTPS_PATH = HTTPS + DOMAIN_URL;
    /**
     * Each path begins with "/", so it appends straight onto a host with no separator; a host
     * passed with a trailing "/" would give a double slash.
     */
    public static final String START_SESSION = "/api/mobile/v4/sessions/start";
    public static final String END_SESSION = "/api/mobile/v4/sessions/end";
    public static final String SEND_BEACON_ACTION = "/api/mobile/v2/general/send_beacon_event";
    public static final String SEND_CUSTOM_EVENT = "/api/mobile/v2/general/send_in_app_events";
    public static final String SEND_GEOFENCE_EVENT = "/api/mobile/v2/general/send_geofence_event";
    public static final String GET_INBOX = "/api/mobile/v2/messages/get_inbox";
    public static final String GET_MESSAGES = "/api/mobile/v2/messages/get_messages";
    public static final String GET_INBOX_ITEM = "/api/mobile/v2/messages/get_inbox_item";
    public static final String CREATE_MESSAGE = "/api/mobile/v2/messages/create_message";
    public static final String CREATE_TALK = "/api/mobile/v2/messages/create_talk";
    public static final String ARCHIVE = "/api/mobile/v2/general/archive";
    public static final String UPDATE_USER = "/api/mobile/v4/users/update";
    public static final String LOGOUT = "/api/mobile/v2/general/logout";
    public static final String PUSH_PREFERENCES = "/api/mobile/v2/general/update_push_preferences";
    public static final String SET_ALIAS = "/api/mobile/v2/general/set_alias";
    public static final String PRIVACY = "/api/mobile/v2/general/privacy";
    public static final String GET_DATA = "/api/mobile/v4/localizations/data";
    public static final String LOCATION_SETTINGS = "/api/mobile/v2/general/update_location_tracking";
    // ******************  Change Urls  ******************


    public static void changeData(String domainUrl, String https, boolean enableDebugging) {
        Pulsate.mPulsateDaggerComponent.dataManager()
                .updateSettings("UPDATE_SERVER_URL", https + domainUrl)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only printed; the caller gets no signal and the old address
                        // stays.
                        e.printStackTrace();
                    }
                });
    }
}
