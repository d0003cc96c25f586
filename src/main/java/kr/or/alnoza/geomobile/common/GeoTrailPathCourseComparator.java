/*
 * Orders GeoTrailPath items by the natural string order of courseType, and counts any pair where
 * either courseType is null as equal.
 */
package kr.or.alnoza.geomobile.common;

import java.util.Comparator;

import kr.or.alnoza.geomobile.item.GeoTrailPath;

public class GeoTrailPathCourseComparator implements Comparator<GeoTrailPath> {

    @Override
    public int compare(GeoTrailPath one, GeoTrailPath other) {

        if (one.courseType != null && other.courseType != null) {

            return one.courseType.compareTo(other.courseType);

        }

        return 0;

    }

}
