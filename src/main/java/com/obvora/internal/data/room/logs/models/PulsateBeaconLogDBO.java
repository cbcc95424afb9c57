/*
 * Describes one beacon event log entry: beacon identifiers, the event name, the event time in
 * epoch milliseconds, a status, a status message and details. It also carries an isExpanded flag
 * and a logUuid key that is built from the identifying fields.
 */
package com.obvora.internal.data.room.logs.models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PulsateBeaconLogDBO {

  public boolean isExpanded = false;

  public String logUuid;
  public String beaconUuid;
  public String beaconMajor;
  public String beaconMinor;
  public String beaconEvent;
  public Long beaconEventTime;
  public String beaconEventStatus;
  public String beaconEventStatusMessage;
  public String beaconEventDetails;

  /**
   * Sets every field to an empty string or zero so that none is null; logUuid is left empty rather
   * than derived.
   */
  public PulsateBeaconLogDBO() {
    beaconUuid = "";
    beaconMajor = "";
    beaconMinor = "";
    beaconEvent = "";
    beaconEventTime = 0L;
    beaconEventStatus = "";
    beaconEventStatusMessage = "";
    beaconEventDetails = "";
    logUuid = "";

  }

  public PulsateBeaconLogDBO(String beaconUuid, String beaconMajor, String beaconMinor, String beaconEvent,
                             Long beaconEventTime, String beaconEventStatus, String beaconEventStatusMessage, String beaconEventDetails) {
    this.beaconUuid = beaconUuid;
    this.beaconMajor = beaconMajor;
    this.beaconMinor = beaconMinor;
    this.beaconEvent = beaconEvent;
    this.beaconEventTime = beaconEventTime;
    this.beaconEventStatus = beaconEventStatus;
    this.beaconEventStatusMessage = beaconEventStatusMessage;
    this.beaconEventDetails = beaconEventDetails;
    // This must come after the assignments above because getLogUuid reads those fields. The key is
    // a snapshot and does not track later changes to the fields.
    logUuid = getLogUuid();
  }

  public String getReadableTime() {
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy",
            Locale.getDefault());
    // The date part always uses the dd.MM.yyyy pattern, and the time part uses the default
    // locale's time style, both in the default time zone. format(Long) treats the number as epoch
    // milliseconds, so 0L gives 01.01.1970 in UTC.
    return formatter.format(beaconEventTime) + " " + DateFormat.getTimeInstance().format(new Date(beaconEventTime));
  }

  public String getLogUuid() {
    // Joins the fields with single spaces, so uuid "abc", major "1", minor "2", event "ENTER" and
    // time 1000 give "abc 1 2 ENTER 1000". Any null field appears as "null".
    return beaconUuid + " " + beaconMajor + " " + beaconMinor + " " + beaconEvent + " " + beaconEventTime;
  }

  @Override
  public String toString() {
    return "PulsateBeaconLogDBO{" +
            "logUuid='" + logUuid + '\'' +
            ", beaconUuid='" + beaconUuid + '\'' +
            ", beaconMajor='" + beaconMajor + '\'' +
            ", beaconMinor='" + beaconMinor + '\'' +
            ", beaconEvent='" + beaconEvent + '\'' +
            ", beaconEventTime=" + beaconEventTime +
            ", beaconEventStatus='" + beaconEventStatus + '\'' +
            ", beaconEventStatusMessage='" + beaconEventStatusMessage + '\'' +
            ", beaconEventDetails='" + beaconEventDetails + '\'' +
            '}';
  }
}
