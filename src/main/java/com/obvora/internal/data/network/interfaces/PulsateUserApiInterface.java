/*
 * Retrofit interface for user and session calls. It starts and ends sessions, fetches location
 * data, updates alias, push, location tracking and privacy settings, reports geofence, beacon and
 * custom events, logs out and updates the user. Paths mix v2 and v4 prefixes, and each one begins
 * with "/", so it resolves from the host root. Each call returns an RxJava 3 Observable, and with
 * Retrofit's Rx adapter each subscription sends a fresh request.
 */
package com.obvora.internal.data.network.interfaces;

import com.obvora.internal.data.network.dto.request.PulsateLogoutBody;
import com.obvora.internal.data.network.dto.request.PulsateSetAliasBody;
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody;
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody;
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody;
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody;
import com.obvora.internal.data.network.dto.response.session.PulsateGetDataResponse;
import com.obvora.internal.data.network.dto.response.session.PulsateStartAndGetDataResponse;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface PulsateUserApiInterface {

    /**
     * Its response carries settings, location lists and an optional in-app notification in one
     * reply.
     */
    @POST("/api/mobile/v4/sessions/start")
    Observable<PulsateStartAndGetDataResponse> startSession(@Body PulsateStartSessionBody request);

    /**
     * Sends the same body type as updateUser, so both endpoints take the same user data.
     */
    @POST("/api/mobile/v4/sessions/end")
    Observable<Object> endSession(@Body PulsateUpdateDataBody request);

    /**
     * Returns only the location lists, without the session settings or notification that
     * startSession includes; the map entries become query parameters.
     */
    @GET("/api/mobile/v4/localizations/data")
    Observable<PulsateGetDataResponse> getData(@QueryMap Map<String, String> request);

    /**
     * These settings endpoints return Observable<Object>, so the body decodes into a generic
     * object without a dedicated response class.
     */
    @PUT("/api/mobile/v2/general/set_alias")
    Observable<Object> setAlias(@Body PulsateSetAliasBody request);

    @PUT("/api/mobile/v2/general/update_push_preferences")
    Observable<Object> setPushPreferences(@Body PulsateSetPushPreferencesBody request);

    @PUT("/api/mobile/v2/general/update_location_tracking")
    Observable<Object> setLocationSettings(@Body PulsateSetLocationTrackingBody request);

    @PUT("/api/mobile/v2/general/privacy")
    Observable<Object> setPrivacy(@Body PulsateSetPrivacyBody request);

    @POST("/api/mobile/v2/general/send_geofence_event")
    Observable<Object> sendGeofenceEvent(@Body PulsateSendGeofenceEventsBody request);

    @POST("/api/mobile/v2/general/send_beacon_event")
    Observable<Object> sendBeaconEvents(@Body PulsateSendBeaconEventsBody request);

    /**
     * Unlike the other event calls, this one returns a typed in-app notification, which callers
     * can check with isValid before use.
     */
    @POST("/api/mobile/v2/general/send_in_app_events")
    Observable<PulsateInAppNotification> sendCustomEvents(@Body PulsateSendCustomEventsBody request);

    @POST("/api/mobile/v2/general/logout")
    Observable<Object> logoutCurrentUser(@Body PulsateLogoutBody request);

    @POST("/api/mobile/v4/users/update")
    Observable<Object> updateUser(@Body PulsateUpdateDataBody request);
}
