/*
 * Declares an empty public class with no fields or methods.
 */
package kr.or.alnoza.geomobile.geofence;

public class GeofenceRemover {
}
