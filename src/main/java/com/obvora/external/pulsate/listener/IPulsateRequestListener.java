package com.obvora.external.pulsate.listener;

/**
 * Outcome of a request that returns no value, such as starting a session or logging out.
 */
public interface IPulsateRequestListener {
    void onSucess();

    void onError(Throwable throwable);
}
