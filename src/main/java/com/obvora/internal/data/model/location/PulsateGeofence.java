/*
 * Describes a circular geofence with a centre, a radius in metres and a working distance, and
 * picks which fences to register near the device. getNearestPulsateGeofenceList writes each
 * fence's distance to its edge, sorts by it and keeps up to twenty within ten kilometres.
 * toGeofence turns one fence into a Play services Geofence that watches entry and exit.
 */
package com.obvora.internal.data.model.location;

import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PulsateGeofence extends PulsateFence {

    @SerializedName("guid")
    @Expose
    public String guid;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("radius")
    @Expose
    public final Integer radius;

    public final double lat;

    public final double lng;

    /**
     * Not final, because getNearestPulsateGeofenceList overwrites it on every entity it receives.
     */
    public double distance;

    public PulsateGeofence(String guid, String type, String name, int radius, double lat, double lng, double distance) {
        this.guid = guid;
        this.type = type;
        this.name = name;
        this.radius = radius;
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
    }

    public static List<PulsateGeofence> getNearestPulsateGeofenceList(Location location, List<PulsateGeofence> pulsateGeofenceEntities) {

        // Without a location no distance can be computed, so an empty list comes back and the
        // input is left untouched.
        if (location == null) {
            return new ArrayList<>();
        }

        for (PulsateGeofence geofence : pulsateGeofenceEntities) {
            Location geofenceLocation = new Location("");
            geofenceLocation.setLatitude(geofence.lat);
            geofenceLocation.setLongitude(geofence.lng);
            // This measures distance to the fence edge, not the centre. A centre 10,500 m away
            // with radius 600 gives 9,900, and a point inside the circle gives a negative value.
            geofence.distance = location.distanceTo(geofenceLocation) - geofence.radius;
        }

        // The caller's list is sorted in place below, so its order changes as a side effect.
        List<PulsateGeofence> returnList = new ArrayList<>();

        // Sort List By Distance Lowest To Highest
        Collections.sort(pulsateGeofenceEntities, new DistanceComparator());

        //Add to return list the pulsateGeofenceEntities where distance is less than 10km.
        for (PulsateGeofence geofence : pulsateGeofenceEntities) {
            // A distance of 9,900 is kept, but exactly 10,000 is dropped.
            if (geofence.distance < 10000) {
                returnList.add(geofence);
            }
        }

        //If there's more than 20 geofences in the list, only return the closest 20.
        if (returnList.size() > 20) {
            // subList is a view backed by returnList. Because sorting came before filtering, it
            // holds the twenty smallest distances.
            return returnList.subList(0, 20);
        } else {
            return returnList;
        }
    }

    public Geofence toGeofence() {

        // The request id joins guid and name with a dot; a null part appears as the text "null".
        String wholeGuid = guid+"."+name;

        //Size Checker
        if (wholeGuid.length() > 90) {
            // Only the first 90 characters are kept, so two fences whose joined ids share those
            // characters get the same request id.
            wholeGuid = wholeGuid.substring(0, 90);
        }

        return new Geofence.Builder()
                .setRequestId(wholeGuid)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(lat, lng, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }


    @Override
    public String toString() {
        return "PulsateGeofence{" +
                "guid='" + guid + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", radius=" + radius +
                ", lat=" + lat +
                ", lng=" + lng +
                ", distance=" + distance +
                '}';
    }

    private static class DistanceComparator implements Comparator<PulsateGeofence> {

        @Override
        public int compare(PulsateGeofence object1, PulsateGeofence object2) {
            // Ascending by the distance last written by getNearestPulsateGeofenceList.
            return Double.compare(object1.distance, object2.distance);
        }
    }

}
