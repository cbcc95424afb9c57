/*
 * Retrofit interface for inbox traffic. The GET calls read the inbox, a single inbox item and a
 * thread's messages, using query parameters passed as a map. The POST and PUT calls send a
 * message, open a new thread and archive an item, with JSON bodies. Each method returns an RxJava
 * 3 Observable, and with Retrofit's Rx adapter each subscription issues its own HTTP request.
 */
package com.obvora.internal.data.network.interfaces;

import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody;
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxItem;
import com.obvora.internal.data.network.dto.response.inbox.cards.PulsateInboxResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateGetMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.messages.PulsateMessageResponse;
import com.obvora.internal.data.network.dto.response.inbox.thread.PulsateCreateThreadResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface PulsateInboxApiInterface {

    /**
     * The path starts with "/", so Retrofit resolves it against the host root and ignores any path
     * in the base URL. Each map entry becomes one query parameter.
     */
    @GET("/api/mobile/v2/messages/get_inbox")
    Observable<PulsateInboxResponse> getInbox(@QueryMap Map<String, String> request);

    @GET("/api/mobile/v2/messages/get_inbox_item")
    Observable<PulsateInboxItem> getInboxItem(@QueryMap Map<String, String> request);

    @GET("/api/mobile/v2/messages/get_messages")
    Observable<PulsateGetMessageResponse> getThreadMessages(@QueryMap Map<String, String> request);

    /**
     * Creates a message in an existing thread; sendNewThread below posts to a separate endpoint
     * that starts a new thread.
     */
    @POST("/api/mobile/v2/messages/create_message")
    Observable<PulsateMessageResponse> sendMessage(@Body PulsateSendMessageBody request);

    @POST("/api/mobile/v2/messages/create_talk")
    Observable<PulsateCreateThreadResponse> sendNewThread(@Body PulsateCreateNewThreadBody request);

    /**
     * Observable<Object> lets the reply decode into a generic object without a dedicated response
     * class.
     */
    @PUT("/api/mobile/v2/general/archive")
    Observable<Object> archiveInboxItem(@Body PulsateArchiveBody request);
}
