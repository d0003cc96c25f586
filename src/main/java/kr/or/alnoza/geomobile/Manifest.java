/*
 * Holds the maps-receive permission name as a constant string.
 */
package kr.or.alnoza.geomobile;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "kr.or.alnoza.geomobile.permission.MAPS_RECEIVE";
    }
}
