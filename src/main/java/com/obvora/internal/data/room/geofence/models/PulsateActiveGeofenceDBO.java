/*
 * Row recording when a geofence last fired for one transition, keyed by a uid that is computed
 * once in the constructor.
 */
package com.obvora.internal.data.room.geofence.models;

public class PulsateActiveGeofenceDBO {

  public String uid;

  public final String guid;
  public final Integer transition;
  public final Long time_millis;

  public PulsateActiveGeofenceDBO(String guid, Integer transition, Long time_millis) {
    this.guid = guid;
    this.transition = transition;
    this.time_millis = time_millis;

    this.uid = getUniqueIdentifier();
  }

  public String getUniqueIdentifier() {
    // Example: guid "ab1" with transition 2 gives "AB12"; a null part becomes "NULL" in the key.
    return (guid + transition).toUpperCase();
  }
}
