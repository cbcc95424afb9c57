package com.obvora.internal.data.model.location;

/**
 * Common type of the circular PulsateGeofence and the PulsatePolygonalGeofence, so both can share
 * one list. It holds nothing; callers tell the kinds apart by their class.
 */
public abstract class PulsateFence {
}
