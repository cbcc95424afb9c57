/*
 * Models a polygon geofence whose path is a list of [longitude, latitude] pairs and answers
 * geometry questions about it. getPolygonCenter averages the vertices on the sphere.
 * getMaxDistanceFromCenter uses that centre to size an enclosing circle of at least 100 m, and
 * IsInPolygon tests a point against the path. startExitObservable hands the fence to a consumer
 * after a 10 second wait, and the disposable field stops a second wait from starting while one is
 * pending.
 */
package com.obvora.internal.data.model.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PulsatePolygonalGeofence extends PulsateFence {

    /**
     * Holds the pending exit wait; callers can dispose it to cancel delivery.
     */
    public Disposable disposable;

    @SerializedName("guid")
    @Expose
    public String guid;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("location")
    @Expose
    public List<Double> location = null;

    @SerializedName("path")
    @Expose
    public List<List<Double>> path = null;

    public void startExitObservable(PulsatePolygonalGeofence pulsatePolygonalGeofence, Consumer<PulsatePolygonalGeofence> pulsatePolygonalGeofenceConsumer) {
        // A call made while a wait is still running is ignored. Once the single emission
        // completes, the subscription reports disposed, so a later call starts a fresh 10 second
        // wait.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        Observable<Long> timer = Observable.timer(10, TimeUnit.SECONDS);

        // Zipping the one-item source with the timer holds that item until the timer fires. The
        // consumer then gets the fence passed as the argument, on the main thread.
        disposable = Observable.just(pulsatePolygonalGeofence)
                .zipWith(timer, (geofences, longValue) -> pulsatePolygonalGeofence)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pulsatePolygonalGeofenceConsumer);
    }

    public Location getPolygonCenter() {
        double x = 0;
        double y = 0;
        double z = 0;
        // Each vertex becomes a unit vector, read with index 1 as latitude and index 0 as
        // longitude, and the vectors are summed. Example: vertices (lng 0, lat 0) and (lng 90, lat
        // 0) average to x 0.5, y 0.5, z 0, which gives longitude 45 and latitude 0.
        for (List location : path) {
            // convert latitude and longitude from degrees to radians
            double lat1 = (Math.PI * (double) location.get(1)) / 180;
            double long1 = (Math.PI * (double) location.get(0)) / 180;

            // let's calculate the sum on x,y,z
            x += Math.cos(lat1) * Math.cos(long1);
            y += Math.cos(lat1) * Math.sin(long1);
            z += Math.sin(lat1);
        }

        // divide all the sum on x,y,z
        x = x / path.size();
        // An empty path makes these divisions 0/0, so the centre comes out as NaN.
        y = y / path.size();
        z = z / path.size();
        // get the final longitude and latitude in radians
        double lon = Math.atan2(y, x);
        double hyp = Math.sqrt(x * x + y * y);
        double lat = Math.atan2(z, hyp);

        Location location = new Location("");
        // multiply by 180 and divide by PI to get the latitude and longitude in degrees
        location.setLatitude((lat * 180) / Math.PI);
        location.setLongitude((lon * 180) / Math.PI);

        return location;
    }
    /**
     * Returns the largest distance in metres from the centre to any vertex, but never less than
     * 100; a polygon whose farthest vertex is 40 m away reports 100.
     */
    public double getMaxDistanceFromCenter() {
        Location polygonCenter = getPolygonCenter();

        double maxDistance = 0;
        for (List newLocation : path) {
            Location location = new Location("");
            location.setLatitude((Double) newLocation.get(1));
            location.setLongitude((Double) newLocation.get(0));

            if (maxDistance < polygonCenter.distanceTo(location)) {
                maxDistance = polygonCenter.distanceTo(location);
            }
        }

        return maxDistance > 100d ? maxDistance : 100d;
    }

    public boolean IsInPolygon(Location location) {
        List<LatLng> geofenceCoordinates = new ArrayList<>();

        for (List coordinates : path) {
            double latitude = (double) coordinates.get(1);
            double longitude = (double) coordinates.get(0);

            geofenceCoordinates.add(new LatLng(latitude, longitude));
        }

        // The final true treats edges as great-circle segments; the loop above already swapped the
        // coordinates into LatLng's latitude-first order.
        return PolyUtil.containsLocation(location.getLatitude(), location.getLongitude(), geofenceCoordinates, true);
    }


    public String locationToString() {
        // Wrapping the list in a one-element array adds an outer pair of brackets, and a null list
        // prints as "[null]".
        return "Location: " + Arrays.toString(new List[]{this.location});
    }

    public String pathToString() {
        return "Path: " + Arrays.toString(new List[]{this.path});
    }


}
