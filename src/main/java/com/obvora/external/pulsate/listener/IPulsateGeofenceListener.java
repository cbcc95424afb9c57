package com.obvora.external.pulsate.listener;

import com.google.android.gms.location.GeofencingEvent;

/**
 * Receives the raw geofencing event before the SDK sends it.
 */
public interface IPulsateGeofenceListener {
    void onTrigger(GeofencingEvent geofencingEvent);
}
