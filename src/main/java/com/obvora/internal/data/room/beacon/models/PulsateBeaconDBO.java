package com.obvora.internal.data.room.beacon.models;

import com.obvora.internal.data.model.location.PulsateBeacon;

/**
 * Stored row for one beacon the server asked to monitor. uid is derived from uuid, major and
 * minor, so the same beacon seen by the scanner gives the same key.
 */
public class PulsateBeaconDBO {

    public String uid;

    public final String uuid;
    public final String major;
    public final String minor;

    public PulsateBeaconDBO(String uuid, String major, String minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;

        this.uid = getUniqueIdentifier();
    }

    /**
     * Upper-cased, since the server and the scanner may write the uuid in different cases.
     */
    public String getUniqueIdentifier() {
        return (uuid + " " + major + " " + minor).toUpperCase();
    }

    public PulsateBeacon toPulsateBeacon() {
        return new PulsateBeacon(uuid, major, minor);
    }

    @Override
    public String toString() {
        return "PulsateBeaconDBO{" +
                "uid='" + uid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", major='" + major + '\'' +
                ", minor='" + minor + '\'' +
                '}';
    }
}
