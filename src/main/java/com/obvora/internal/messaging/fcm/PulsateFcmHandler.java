/*
 * Picks out the FCM data messages whose sender is "Pulsate" and routes them. Test-mode messages go
 * to the debug manager. All others become a PulsateNotification, which is shown, recorded as
 * delivered and followed by an unread-count refresh. The boolean result tells the caller whether
 * this class consumed the message.
 */
package com.obvora.internal.messaging.fcm;

import com.google.firebase.messaging.RemoteMessage;
import com.obvora.internal.Pulsate;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateDebugManager;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.events.PulsateNotificationEventConstants;
import com.obvora.internal.messaging.fcm.notification.PulsateNotification;
import com.obvora.internal.pulsate.PulsateManager;
import com.obvora.internal.util.PulsateUtils;

import java.util.Map;

/**
 * Handles fcm messages coming in
 */
public class PulsateFcmHandler {

	/*
	 * On token refresh
	 */
	public static void onNewToken(String token){
	}

	/**
	 * Handles fcm message received
	 * @param remoteMessage
	 * @return true if it's a pulsate fcm message
	 */
	public static boolean onMessageReceived(RemoteMessage remoteMessage) {
		if (remoteMessage == null) {
			return false;
		}

		Map<String, String> data = remoteMessage.getData();

		if (data.size() > 0) {
			PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_FCM,
					"FCM Message data payload: " + remoteMessage.getData());
			// A message with any other sender returns false, so other code can handle it. A
			// test-mode message returns true even when no debug manager is available.
			if (data.containsKey("sender") && data.get("sender").equals("Pulsate")) {
				if(data.containsKey("message") && data.get("message").contains("pulsate_test_mode")){
					PulsateDebugManager pulsateDebugManager = Pulsate.mPulsateDaggerComponent.pulsateDebugManager();
					if(pulsateDebugManager != null){
						pulsateDebugManager.handlePulsateNotification(data);
					}
				}else {
					handlePulsateNotification(data);
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Handles pulsate notification received
	 * @param fcmDataPayload
	 */
	private static void handlePulsateNotification(Map<String, String> fcmDataPayload) {
		PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateFcmHandler - handlePulsateNotification - " +fcmDataPayload.toString());
		// The string map is round-tripped through Gson JSON so that its keys fill the matching
		// fields of PulsateNotification.
		String json = PulsateUtils.getGson().toJson(fcmDataPayload);
		PulsateNotification pulsateNotification = PulsateUtils.getGson().fromJson(json, PulsateNotification.class);
		if (pulsateNotification == null) {
			return;
		}
		pulsateNotification.createAndShow();

		// Delivery time is stored as whole epoch seconds in a string; for example, 1234567 ms
		// becomes "1234".
		String deliveredTime = System.currentTimeMillis()/1000L+"";
		Pulsate.mPulsateDaggerComponent.dataManager().insertUserActionSimple(pulsateNotification.getNotificationGUID(), PulsateNotificationEventConstants.PUSH_DELIVERED, pulsateNotification.getNotificationType(), deliveredTime);

		// The unread count is refreshed only after the delivery action is stored, and the refresh
		// is skipped if no PulsateManager is available.
		PulsateManager pulsateManager = Pulsate.mPulsateDaggerComponent.pulsateManager();
		if(pulsateManager != null){
			pulsateManager.updateUnreadCount();
		}
	}



}
