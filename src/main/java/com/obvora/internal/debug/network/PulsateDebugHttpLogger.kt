package com.obvora.internal.debug.network

import com.obvora.internal.debug.PulsateDebugLogger
import com.obvora.internal.debug.PulsateLogTag
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Writes every call to the SDK logs: one line under PULSATE_NETWORK_MANAGER_SHORT, and the
 * request and response with headers and bodies under PULSATE_NETWORK_MANAGER. The response is
 * passed on unchanged; its body is read through a peeked copy.
 */
class PulsateDebugHttpLogger : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val startMillis = System.currentTimeMillis()
        val response = chain.proceed(request)
        val tookMillis = System.currentTimeMillis() - startMillis

        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_NETWORK, PulsateLogTag.PULSATE_NETWORK_MANAGER_SHORT,
            "${request.method} ${request.url} - ${response.code} (${tookMillis} ms)")
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_NETWORK, PulsateLogTag.PULSATE_NETWORK_MANAGER,
            "${request.method} ${request.url}\n" +
                    "Request Headers:\n${request.headers}" +
                    "Request Body: $requestBody\n" +
                    "Response: ${response.code} ${response.message} (${tookMillis} ms)\n" +
                    "Response Headers:\n${response.headers}" +
                    "Response Body: ${response.peekBody(Long.MAX_VALUE).string()}")
        return response
    }
}
