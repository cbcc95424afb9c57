package com.obvora.internal.data.room.logs.models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One debug log line. uid stays null until stored, so SQLite assigns it.
 */
public class PulsateLogDBO {

  public Long uid = null;
  public String tag;
  public String message;
  public Long time;

  public PulsateLogDBO(String tag, String message) {
    this.tag = tag;
    this.message = message;
    this.time = System.currentTimeMillis();
  }

  /**
   * Same format as the beacon and geofence logs; time must not be null.
   */
  public String getReadableTime() {
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy",
            Locale.getDefault());
    return formatter.format(time) + " " + DateFormat.getTimeInstance().format(new Date(time));
  }
}
