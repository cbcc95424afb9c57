package com.obvora.external.pulsate.listener;

/**
 * Receives the inbox's total unread count whenever it is refreshed.
 */
public interface IPulsateUnreadCountUpdateListener {
    void onUnreadCountUpdate(int unreadCount);
}
