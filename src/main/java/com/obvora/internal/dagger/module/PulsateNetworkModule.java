/*
 * Configures the JSON and HTTP setup shared across the graph: one Gson instance with custom type
 * adapters, and one OkHttpClient whose interceptor authenticates each call. Before each request,
 * the interceptor blocks to obtain an API access token and, in multi-login mode, redirects the
 * request to the server stored in settings. If the room manager reports the token as blacklisted,
 * it returns a local response instead of sending the request. All three provides methods are
 * singletons, so the interceptor and the objects it captures are shared by every request.
 */
package com.obvora.internal.dagger.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.messaging.fcm.notification.PulsateNotification;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.gson.PulsateGeofenceDeserializer;
import com.obvora.internal.util.gson.PulsateInboxItemDeserializer;
import com.obvora.internal.util.gson.PulsateInboxItemSerializer;
import com.obvora.internal.util.gson.PulsateJsonNullableAdapter;
import com.obvora.internal.util.gson.PulsateNotificationDeserializer;

import dagger.Provides;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Module which provides all dependencies for the REST API.
 */
@dagger.Module
public class PulsateNetworkModule {

    @Provides
    @Singleton
    Gson provideGson() {
        // Only fields marked with @Expose are read or written, and null fields are written as JSON
        // null rather than being dropped. PulsateInboxItem has its serializer and its deserializer
        // registered separately.
        return new GsonBuilder()
                .registerTypeAdapter(PulsateGeofence.class, new PulsateGeofenceDeserializer())
                .registerTypeAdapter(PulsateInboxItem.class, new PulsateInboxItemDeserializer())
                .registerTypeAdapter(PulsateInboxItem.class, new PulsateInboxItemSerializer())
                .registerTypeAdapter(PulsateNotification.class, new PulsateNotificationDeserializer())
                .registerTypeAdapter(PulsateDeviceBody.class, new PulsateJsonNullableAdapter())
                .serializeNulls().excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    @Provides
    @Singleton
    Interceptor provideInterceptor(PulsateRoomManager pulsateRoomManager, PulsateUtils pulsateUtils) {
        return chain -> {
            // The token is fetched first, on the thread running the call, which blocks until the
            // io scheduler delivers it. It is therefore generated even for requests that later
            // turn out to be blacklisted.
            String accessToken = pulsateUtils.generateApiAccessToken().subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).blockingGet();

            Request request = chain.request();

            if (PulsateDebugLogger.MULTI_LOGIN_MODE) {
                PulsateSettingsDBO pulsateSettingsDBO = pulsateRoomManager.getPulsateSettings()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()).blockingGet();

                // Swap the scheme and host of the request for the configured server
                String serverUrl = pulsateSettingsDBO.serverUrl.isEmpty() ? "https://app.service.example" :
                        pulsateSettingsDBO.serverUrl;
                // An empty stored serverUrl falls back to the built-in default. serverUrl replaces
                // both the scheme and the host, so it must carry its own scheme. For example, a
                // request whose path is /v2/users ends up as serverUrl followed by /v2/users. A
                // port written after the old host is kept, because only the scheme and host text
                // is replaced.
                HttpUrl url = request.url();
                String oldUrlString = url.toString();
                String oldHost = url.host();
                String newUrlString;

                // The prefix being replaced must match the request's own scheme; otherwise replace
                // finds nothing and the URL stays unchanged.
                if (url.isHttps()) {
                    newUrlString = oldUrlString.replace("https://" + oldHost, serverUrl);
                } else {
                    newUrlString = oldUrlString.replace("http://" + oldHost, serverUrl);
                }

                request = request.newBuilder().url(newUrlString).build();
            }

            // A blacklisted token never reaches the network. Instead, a local response is returned
            // with code 600, an empty HTML body and the request as it was before any rewrite.
            if (pulsateRoomManager.isAccessTokenBlacklisted(accessToken)) {
                return new Response.Builder()
                        .code(600)
                        .protocol(Protocol.HTTP_2)
                        .message("Apllication Access Token Blacklisted")
                        .body(ResponseBody.create("", MediaType.get("text/html; charset=utf-8")))
                        .request(chain.request())
                        .build();
            }

            // The header value takes the form "Token token=" followed by the access token.
            // header() replaces any Authorization header already present.
            String finalToken = "Token " + "token=" + accessToken;
            request = request.newBuilder()
                    .header("Authorization", finalToken)
                    .build();

            return chain.proceed(request);
        };
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Interceptor interceptor) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Each of the connect, read and write phases may take up to 60 seconds before the call
        // fails with a timeout.
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);
        // Added as an application interceptor, so it runs once per call and sees the request
        // before OkHttp's own retry and redirect handling.
        httpClient.addInterceptor(interceptor);

        return httpClient.build();
    }
}
