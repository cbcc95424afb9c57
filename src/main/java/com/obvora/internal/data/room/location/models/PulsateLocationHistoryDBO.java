/*
 * Holds one location sample, with coordinates, accuracy and a millisecond timestamp that are all
 * fixed at construction, plus a uid that starts null.
 */
package com.obvora.internal.data.room.location.models;

public class PulsateLocationHistoryDBO {

  /**
   * This is the only field that can change after construction, so it stays null until something
   * assigns it.
   */
  public Long uid = null;

  public final Double latitude;
  public final Double longitude;
  public final Float accuracy;
  public final Long timeMillis;

  public PulsateLocationHistoryDBO(Double latitude, Double longitude, Float accuracy, Long timeMillis) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.accuracy = accuracy;
    this.timeMillis = timeMillis;
  }

  @Override
  public String toString() {
    return "PulsateLocationHistoryDBO{" +
        "uid=" + uid +
        ", latitude=" + latitude +
        ", longitude=" + longitude +
        ", accuracy=" + accuracy +
        ", timeMillis=" + timeMillis +
        '}';
  }
}
