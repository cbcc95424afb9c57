package com.obvora.external.pulsate.listener;

/**
 * Called when an unauthorized user tries to open the inbox.
 */
public interface IPulsateUserUnauthorizedListener {
    void onUnauthorizedAction();
}
