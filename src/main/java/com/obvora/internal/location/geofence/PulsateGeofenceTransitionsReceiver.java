/*
 * Receives geofence transition broadcasts and drops any that lack a context, an intent, a
 * decodable GeofencingEvent or the GEOFENCE_TYPE extra. When the event reports an error, it only
 * logs the error code. Otherwise it logs each triggering geofence, splitting the request id on
 * dots into a guid and a name. It then passes the whole event once to the location manager from
 * the shared Dagger component, which does the real processing.
 */
package com.obvora.internal.location.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.obvora.internal.Pulsate;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.location.PulsateLocationManager;

import java.util.List;

public class PulsateGeofenceTransitionsReceiver extends BroadcastReceiver{

	public static final String GEOFENCE_TYPE = "GEOFENCE";
	public static final String POLYGON_TYPE = "POLYGON";
	/**
	 * Only the presence of this extra is checked, never its value, so intents tagged with
	 * GEOFENCE_TYPE and with POLYGON_TYPE go down the same path.
	 */
	public static final String GEOFENCE_KEY = "GEOFENCE_TYPE";

	@Override
	public void onReceive(Context context, Intent intent){
		PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,"onReceive");
		if(context == null || intent == null){
			PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,"context == null || intent == null");
			return;
		}
		String eventType = intent.getStringExtra(GEOFENCE_KEY);
		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
		if (geofencingEvent == null || eventType == null){
			PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,"geofencingEvent == null || eventType == null");
			return;
        }
		if (geofencingEvent.hasError()){
			int errorCode = geofencingEvent.getErrorCode();
			PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,"Geofence Event Failed. Error: "+errorCode);
		}else {
			List<Geofence> geofenceList = geofencingEvent.getTriggeringGeofences();
			if (geofenceList != null){
				for (Geofence geofence : geofenceList){
					String requestId = geofence.getRequestId();
					// The transition belongs to the event, not to a single geofence, so every
					// geofence in one broadcast logs the same transition code.
					int transition = geofencingEvent.getGeofenceTransition();
					if (requestId != null){
						String data[] = requestId.split("\\.");
						if (data != null) {
							PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,"PulsateGeofenceTransitionsReceiver received geofence event - Guid: " + data[0] + " Name: " + data[1] + " Event: " + transition);
						}
					}
				}
				// This is reached whenever getTriggeringGeofences returned a list, even an empty
				// one. An event whose list is null is neither logged nor forwarded.
				PulsateLocationManager pulsateLocationManager = Pulsate.mPulsateDaggerComponent.locationManager();
				if(pulsateLocationManager == null){
					PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_GEOFENCE_MANAGER, PulsateLogTag.PULSATE_GEOFENCE_EVENT,"pulsateLocationManager == null");
					return;
				}
				pulsateLocationManager.handleGeofencingEvent(geofencingEvent);
			}
		}
	}
}
