/*
 * Identifies a beacon by its uuid, major and minor strings. The getters turn null into an empty
 * string. equals and hashCode both read those getters, so a null field matches an empty one. Both
 * also ignore letter case, so beacons that differ only in case act as the same set or map key.
 */
package com.obvora.internal.data.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PulsateBeacon {

    @SerializedName("uuid")
    @Expose
    public final String uuid;

    @SerializedName("major")
    @Expose
    public final String major;

    @SerializedName("minor")
    @Expose
    public final String minor;

    public PulsateBeacon(String uuid, String major, String minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public String getMajor() {
        return major == null ? "" : major;
    }

    public String getMinor() {
        return minor == null ? "" : minor;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PulsateBeacon)) return false;

        PulsateBeacon that = (PulsateBeacon) o;

        return getUuid().equalsIgnoreCase(that.getUuid())
                && getMajor().equalsIgnoreCase(that.getMajor())
                && getMinor().equalsIgnoreCase(that.getMinor());

    }

    @Override
    public int hashCode() {
        // Hashes the case-folded values so that beacons equal under equalsIgnoreCase also hash
        // alike; for example uuid "AB" and "ab" both fold to "ab".
        return Objects.hash(fold(getUuid()), fold(getMajor()), fold(getMinor()));
    }

    private static String fold(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            // Upper-casing before lower-casing follows the per-character check equalsIgnoreCase
            // makes, so any two characters it treats as equal fold to the same one.
            b.append(Character.toLowerCase(Character.toUpperCase(s.charAt(i))));
        }
        return b.toString();
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null shows as "null" rather than the empty string the
        // getters return.
        return "PulsateBeacon{" +
                "uuid='" + uuid + '\'' +
                ", major='" + major + '\'' +
                ", minor='" + minor + '\'' +
                '}';
    }
}
