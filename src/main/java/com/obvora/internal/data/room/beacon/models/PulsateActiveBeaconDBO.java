package com.obvora.internal.data.room.beacon.models;

/**
 * Last time one beacon (id1, id2, id3) reported one event. The constructor stamps the current
 * time; the DAO overwrites uid and time_millis with the stored values when reading.
 */
public class PulsateActiveBeaconDBO {

  public String uid;

  public final String id1;
  public final String id2;
  public final String id3;
  public Long time_millis;
  public final String event;

  public PulsateActiveBeaconDBO(String id1, String id2, String id3, String event) {
    this.id1 = id1;
    this.id2 = id2;
    this.id3 = id3;
    this.event = event;
    this.time_millis = System.currentTimeMillis();

    this.uid = getUniqueIdentifier();
  }

  /**
   * Upper-cased, so a uuid given in either case maps to the same key; for example, "ab12", "1",
   * "2" and "ENTER" give "AB12 1 2 ENTER".
   */
  public String getUniqueIdentifier() {
    return (id1 + " " + id2 + " " + id3 + " " + event).toUpperCase();
  }
}
