/*
 * Describes one geofence event log entry: a geofence id and name, an integer transition code, the
 * event time in epoch milliseconds, status fields and triggering coordinates, plus a derived
 * logUuid key. getReadableEvent turns the transition code into ENTER, EXIT or UNKNOWN, and it is
 * that text, not the number, that goes into logUuid.
 */
package com.obvora.internal.data.room.logs.models;

import com.google.android.gms.location.Geofence;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PulsateGeofenceLogDBO {

  public boolean isExpanded = false;

  public String logUuid;
  public String geofenceGuid;
  public String geofenceName;
  public Integer geofenceEvent;
  public Long geofenceEventTime;
  public String geofenceEventStatus;
  public String geofenceEventStatusMessage;
  public String geofenceEventDetails;
  public Double geofenceTriggeringLat;
  public Double geofenceTriggeringLng;

  /**
   * Fills every field with an empty string or zero and leaves logUuid empty rather than derived.
   */
  public PulsateGeofenceLogDBO() {
    geofenceGuid = "";
    geofenceName = "";
    geofenceEvent = 0;
    geofenceEventTime = 0L;
    geofenceEventStatus = "";
    geofenceEventStatusMessage = "";
    geofenceEventDetails = "";
    logUuid = "";
    geofenceTriggeringLat = 0D;
    geofenceTriggeringLng = 0D;
  }

  public PulsateGeofenceLogDBO(String geofenceGuid, String geofenceName, Integer geofenceEvent,
                               Long geofenceEventTime, String geofenceEventStatus, String geofenceEventStatusMessage, String geofenceEventDetails) {
    this.geofenceGuid = geofenceGuid;
    this.geofenceName = geofenceName;
    this.geofenceEvent = geofenceEvent;
    this.geofenceEventTime = geofenceEventTime;
    this.geofenceEventStatus = geofenceEventStatus;
    this.geofenceEventStatusMessage = geofenceEventStatusMessage;
    this.geofenceEventDetails = geofenceEventDetails;
    // This must follow the assignments above, since getLogUuid reads those fields and calls
    // getReadableEvent on geofenceEvent.
    logUuid = getLogUuid();
    // Neither constructor takes triggering coordinates. They start at 0 and are left out of both
    // logUuid and toString.
    geofenceTriggeringLat = 0D;
    geofenceTriggeringLng = 0D;
  }

  public String getReadableEvent() {
    // geofenceEvent is unboxed here, so a null value throws NullPointerException. Any other code
    // maps to UNKNOWN.
    if (geofenceEvent == Geofence.GEOFENCE_TRANSITION_ENTER) {
      return "ENTER";
    }
    if (geofenceEvent == Geofence.GEOFENCE_TRANSITION_EXIT) {
      return "EXIT";
    }
    return "UNKNOWN";
  }

  public String getReadableTime() {
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy",
            Locale.getDefault());
    // Uses the same rendering as the beacon log: a fixed dd.MM.yyyy date followed by the default
    // locale's time style.
    return formatter.format(geofenceEventTime) + " " + DateFormat.getTimeInstance().format(new Date(geofenceEventTime));
  }

  public String getLogUuid() {
    // For example, guid "g1", name "Home", code GEOFENCE_TRANSITION_ENTER and time 5000 give "g1
    // Home ENTER 5000". Any two codes other than enter and exit both read UNKNOWN, so they can
    // produce the same key.
    return geofenceGuid + " " + geofenceName + " " + getReadableEvent() + " " + geofenceEventTime;
  }

  @Override
  public String toString() {
    // Puts each field on its own line, which makes the output multi-line.
    return "PulsateGeofenceLogDBO{\n" +
            "logUuid='" + logUuid + '\'' +
            ", \ngeofenceGuid='" + geofenceGuid + '\'' +
            ", \ngeofenceName='" + geofenceName + '\'' +
            ", \ngeofenceEvent=" + geofenceEvent +
            ", \ngeofenceEventTime=" + geofenceEventTime +
            ", \ngeofenceEventStatus='" + geofenceEventStatus + '\'' +
            ", \ngeofenceEventStatusMessage='" + geofenceEventStatusMessage + '\'' +
            ", \ngeofenceEventDetails='" + geofenceEventDetails + '\'' +
            '\n' + '}';
  }
}
