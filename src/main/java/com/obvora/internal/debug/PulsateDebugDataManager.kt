/*
 * Serves location data to the debug screens. Geofence and beacon lists come from the location
 * manager, which each call looks up on the static Pulsate.mPulsateDaggerComponent instead of
 * receiving it by injection. That component must therefore be set up before any getter runs.
 */
package com.obvora.internal.debug

import com.obvora.internal.Pulsate
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import javax.inject.Inject
import javax.inject.Singleton
import org.altbeacon.beacon.Beacon

@Singleton
class PulsateDebugDataManager @Inject constructor() {

    /**
     * The lookup happens at call time, so the list reflects whatever the location manager holds at
     * that moment.
     */
    fun getAllGeofences(): List<PulsateGeofence>{
        return Pulsate.mPulsateDaggerComponent.locationManager()
            .getAllGeofences()
    }

    fun getActiveGeofences(): List<PulsateGeofence>{
        return Pulsate.mPulsateDaggerComponent.locationManager()
            .getActiveGeofences()
    }

    fun getAllPolygons(): List<PulsatePolygonalGeofence>{
        val list = ArrayList<PulsatePolygonalGeofence>()
        return list
    }

    fun getActivePolygons(): List<PulsatePolygonalGeofence>{
        val list = ArrayList<PulsatePolygonalGeofence>()
        return list
    }

    fun getAllBeacons(): List<PulsateBeacon>{
        return Pulsate.mPulsateDaggerComponent.locationManager()
            .getAllBeacons()
    }

    fun getVisibleBeacons(): HashMap<Beacon, Long> {
        return HashMap()
    }
}
