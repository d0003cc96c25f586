/*
 * Holds app-wide state: a static self-reference set in onCreate, the loaded trail course list, an
 * insertion-ordered arrival map and a language code taken from the device locale. Other classes
 * reach it through getInstance, which returns null until onCreate has run.
 */
package kr.or.alnoza.geomobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;

public class GeoMobileApplication extends Application {

    private static GeoMobileApplication appInstance;

    public ArrayList<GeoTrailCourse> courses;

    public HashMap<String, EtcPOI> localArrivalMap = new LinkedHashMap<>();

    public String mgCode;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;

        String language = getResources().getConfiguration().locale.getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            // Chinese locales map to "ch" rather than "zh"; every other language code passes
            // through unchanged, e.g. "ko" stays "ko" and makes isKorean return true.
            mgCode = "ch";
        } else {
            mgCode = language;
        }
    }

    public static GeoMobileApplication getInstance() {
        return appInstance;
    }

    public boolean isKorean() {
        if ("ko".equalsIgnoreCase(mgCode)){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
