package com.obvora.external.pulsate.listener;

/**
 * Delivers the result of a value query on IPulsateManager.
 */
public interface IPulsateValueListener<T> {
    void onSuccess(T value);

    void onError(Throwable throwable);
}
