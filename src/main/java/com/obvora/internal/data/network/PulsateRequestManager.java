/*
 * Wraps the backend's user and inbox HTTP APIs behind Retrofit and RxJava. The constructor builds
 * one Retrofit instance on the injected OkHttpClient and Gson and creates both API interfaces from
 * it. addInterceptors later replaces the client, the Retrofit instance and both interfaces
 * together. Each call method forwards its body or query map to the matching interface method and
 * returns an Observable. Nothing is sent until that Observable is subscribed.
 */
package com.obvora.internal.data.network;

import com.google.gson.Gson;
import com.obvora.internal.data.network.dto.request.PulsateLogoutBody;
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody;
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody;
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody;
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody;
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateGetMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.thread.PulsateCreateThreadResponse;
import com.obvora.internal.data.network.dto.response.session.PulsateGetDataResponse;
import com.obvora.internal.data.network.dto.response.session.PulsateStartAndGetDataResponse;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;
import com.obvora.internal.data.network.interfaces.PulsateInboxApiInterface;
import com.obvora.internal.data.network.interfaces.PulsateUserApiInterface;
import com.obvora.internal.debug.network.PulsateDebugHttpLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
public class PulsateRequestManager {

    /**
     * The server every call goes to. A setting, so runs and tests can point it at this machine; it
     * is read when the manager is built.
     */
    public static String BASE_URL = System.getProperty("pulsate.baseUrl", "https://api.sdk-backend.example");

    private final String TAG = PulsateRequestManager.class.getSimpleName();
    /**
     * Kept so that addInterceptors can put the injected interceptor back after clearing the
     * builder's list.
     */
    private final Interceptor mInterceptor;
    /**
     * Not final, because addInterceptors replaces this client, the Retrofit instance and both
     * interfaces.
     */
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private PulsateUserApiInterface mPulsateUserApiInterface;
    private PulsateInboxApiInterface mPulsateInboxApiInterface;


    @Inject
    public PulsateRequestManager(OkHttpClient okHttpClient, Gson gson, Interceptor interceptor) {
        mOkHttpClient = okHttpClient;
        mInterceptor = interceptor;

        // The converter and call adapter let interface methods take and return Gson-mapped objects
        // wrapped in RxJava 3 Observables.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        // Both interfaces come from this one Retrofit instance, so they share its client and base
        // URL.
        mPulsateUserApiInterface = mRetrofit.create(PulsateUserApiInterface.class);
        mPulsateInboxApiInterface = mRetrofit.create(PulsateInboxApiInterface.class);

    }

    /**
     * Each call starts again from the current client's builder and clears its application
     * interceptors. The list passed in therefore replaces the one from the previous call rather
     * than adding to it. Interceptors the injected client started with are dropped as well.
     */
    public void addInterceptors(List<Interceptor> interceptorList) {

        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        builder.interceptors().clear();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Order matters: OkHttp runs application interceptors in the order they were added. The
        // body logger sees each request first, so headers added by the debug logger, the injected
        // interceptor or the caller's list never appear in its output.
        builder.addInterceptor(loggingInterceptor);

        builder.addInterceptor(new PulsateDebugHttpLogger());

        builder.addInterceptor(mInterceptor);

        for (Interceptor interceptor : interceptorList) {
            builder.addInterceptor(interceptor);
        }

        mOkHttpClient = builder.build();

        // newBuilder keeps the base URL, converter and call adapter from construction, so only the
        // client changes.
        mRetrofit = mRetrofit.newBuilder()
                .client(mOkHttpClient)
                .build();

        //Recreate Interface
        mPulsateUserApiInterface = mRetrofit.create(PulsateUserApiInterface.class);
        // Interfaces built earlier stay bound to the old client, so both are recreated. The call
        // methods read these fields each time they run, so they pick up the new ones.
        mPulsateInboxApiInterface = mRetrofit.create(PulsateInboxApiInterface.class);

    }

    /**
     * Pattern shared by every call method: subscribeOn runs the blocking request on the io
     * scheduler, and observeOn delivers results and errors on the main thread.
     */
    public Observable<PulsateStartAndGetDataResponse> startSession(PulsateStartSessionBody startSessionBody) {
        return mPulsateUserApiInterface
                .startSession(startSessionBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PulsateGetDataResponse> getData(Map<String, String> params) {
        return mPulsateUserApiInterface.getData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PulsateInAppNotification> sendCustomEvents(PulsateSendCustomEventsBody sendCustomEventsBody) {
        return mPulsateUserApiInterface
                .sendCustomEvents(sendCustomEventsBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> updateUser(PulsateUpdateDataBody updateDataBody) {
        return mPulsateUserApiInterface
                .updateUser(updateDataBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> logoutCurrentUser(PulsateLogoutBody logoutBody) {
        return mPulsateUserApiInterface.logoutCurrentUser(logoutBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> endSession(PulsateUpdateDataBody updateDataBody) {
        return mPulsateUserApiInterface.endSession(updateDataBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> setLocationSettings(PulsateSetLocationTrackingBody locationTrackingBody) {
        return mPulsateUserApiInterface.setLocationSettings(locationTrackingBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> setPushPreferences(PulsateSetPushPreferencesBody pushPreferencesBody) {
        return mPulsateUserApiInterface.setPushPreferences(pushPreferencesBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> setPrivacy(PulsateSetPrivacyBody privacyBody) {
        return mPulsateUserApiInterface.setPrivacy(privacyBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> sendBeaconEvent(PulsateSendBeaconEventsBody beaconEventsBody) {
        return mPulsateUserApiInterface.sendBeaconEvents(beaconEventsBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> sendGeofenceEvent(PulsateSendGeofenceEventsBody geofenceEventsBody) {
        return mPulsateUserApiInterface.sendGeofenceEvent(geofenceEventsBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> archiveInboxItem(PulsateArchiveBody archiveBody) {
        return mPulsateInboxApiInterface.archiveInboxItem(archiveBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The 500 ms delay holds back each successful response. delay without a delayError flag passes
     * errors on at once, so a failure can arrive before a success would have.
     */
    public Observable<PulsateInboxResponse> getInbox(Map<String, String> params) {
        return mPulsateInboxApiInterface
                .getInbox(params)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Successful responses are held 500 ms, as in getInbox.
     */
    public Observable<PulsateInboxItem> getInboxItem(Map<String, String> params) {
        return mPulsateInboxApiInterface
                .getInboxItem(params)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the same inbox endpoint as getInbox but without the 500 ms delay; only the query map
     * sets it apart.
     */
    public Observable<PulsateInboxResponse> getUnreadMessages(Map<String, String> params) {
        return mPulsateInboxApiInterface
                .getInbox(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Successful responses are held 500 ms; errors pass through at once.
     */
    public Observable<PulsateGetMessageResponse> getThreadMessages(Map<String, String> params) {
        return mPulsateInboxApiInterface
                .getThreadMessages(params)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike sendMessage, thread creation has no delay added.
     */
    public Observable<PulsateCreateThreadResponse> sendNewThread(PulsateCreateNewThreadBody createNewThreadBody) {
        return mPulsateInboxApiInterface
                .sendNewThread(createNewThreadBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PulsateMessageResponse> sendMessage(PulsateSendMessageBody sendMessageBody) {
        return mPulsateInboxApiInterface
                .sendMessage(sendMessageBody)
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
