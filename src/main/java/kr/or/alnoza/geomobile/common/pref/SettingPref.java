/*
 * Stores app settings as typed key-value pairs in the preference file from CommonPref. Each
 * setting is an overloaded pair: a one-argument reader that supplies a default when the key is
 * missing, and a two-argument writer. Every writer opens its own editor and calls commit, which
 * writes synchronously before returning, so a read right after a write sees the new value. Only
 * the location writer passes commit's success flag back; the others drop it.
 */
package kr.or.alnoza.geomobile.common.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import kr.or.alnoza.geomobile.R;

public class SettingPref extends CommonPref {
	/**
	 * Key strings share names with the methods below; Java keeps fields and methods in separate
	 * namespaces, so inside each method the bare name means the key.
	 */
	private static final String version = "version";
	private static final String appGuide = "app_guide";
	private static final String audioGuide = "audio_guide";
	private static final String arrival_push = "arrival_push";
	private static final String sound = "sound";
	private static final String vibrate = "vibrate";
	private static final String push = "push";
	private static final String distance = "distance";
	private static final String LATITUDE = "LATITUDE";
	private static final String LONGITUDE = "LONGITUDE";
	private static final String is_first = "is_first";
	private static final String emailAdres = "emailAdres";
	private static final String homepageAdres = "homepageAdres";
	private static final String facebookAdres = "facebookAdres";
	
	public static String version(Context context) {
		return getSharedPreferences(context).getString(version, "");
	}
	public static void version(Context context, String version_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(version, version_);
		editor.commit();
	}
	
	public static String appGuide(Context context) {
		return getSharedPreferences(context).getString(appGuide, "");
	}
	public static void appGuide(Context context, String appGuide_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(appGuide, appGuide_);
		editor.commit();
	}
	
	public static String audioGuide(Context context) {
		return getSharedPreferences(context).getString(audioGuide, "");
	}
	public static void audioGuide(Context context, String audioGuide_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(audioGuide, audioGuide_);
		editor.commit();
	}
	
	/**
	 * A missing key reads as true here and for sound, vibrate and isFirst, so on a fresh install
	 * these start on.
	 */
	public static boolean isArrivalPush(Context context) {
		return getSharedPreferences(context).getBoolean(arrival_push, true);
	}
	public static void isArrivalPush(Context context, boolean arrival_push_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putBoolean(arrival_push, arrival_push_);
		editor.commit();
	}

    public static boolean sound(Context context) {
        return getSharedPreferences(context).getBoolean(sound, true);
    }
    public static void sound(Context context, boolean sound_) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(sound, sound_);
        editor.commit();
    }

    public static boolean vibrate(Context context) {
        return getSharedPreferences(context).getBoolean(vibrate, true);
    }
    public static void vibrate(Context context, boolean vibrate_) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(vibrate, vibrate_);
        editor.commit();
    }
	/**
	 * Under the key push, true means push is off, and the default false leaves push on.
	 */
	public static boolean isPushOff(Context context) {
		return getSharedPreferences(context).getBoolean(push, false);
	}
	public static void isPushOff(Context context, boolean push_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putBoolean(push, push_);
		editor.commit();
	}
	
	/**
	 * The default is the generated id R.id.distance_100, not a count of metres, so stored values
	 * belong to that id space.
	 */
	public static int distance(Context context) {
		return getSharedPreferences(context).getInt(distance, R.id.distance_100);
	}
	public static void distance(Context context, int distance_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putInt(distance, distance_);
		editor.commit();
	}
	
	/**
	 * Coordinates come from two float keys; with nothing saved both read 0.0, so the result is a
	 * location at latitude 0, longitude 0 rather than null.
	 */
	public static Location lastMyLocation(Context context) {
		Location location = new Location("");
		location.setLatitude(getSharedPreferences(context).getFloat(LATITUDE, 0.0f));
		location.setLongitude(getSharedPreferences(context).getFloat(LONGITUDE, 0.0f));
		return location;
	}
	/**
	 * Doubles are cast to float, which keeps about seven significant digits, so a longitude near
	 * 126.53 is held to roughly 0.00001 degree. Both keys go into one commit and are written
	 * together; the return value is whether that commit succeeded.
	 */
	public static boolean lastMyLocation(Context context, Location location) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putFloat(LATITUDE, (float)location.getLatitude());
		editor.putFloat(LONGITUDE, (float)location.getLongitude());
		return editor.commit();
	}
	
	public static boolean isFirst(Context context) {
		return getSharedPreferences(context).getBoolean(is_first, true);
	}
	public static void isFirst(Context context, boolean isFirst_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putBoolean(is_first, isFirst_);
		editor.commit();
	}
	
	/**
	 * When nothing is stored, this reader and the two address readers below return a fixed
	 * built-in value instead of an empty string.
	 */
	public static String emailAdres(Context context) {
		return getSharedPreferences(context).getString(emailAdres, "contact@mail.example");
	}
	public static void emailAdres(Context context, String emailAdres_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(emailAdres, emailAdres_);
		editor.commit();
	}
	
	public static String homepageAdres(Context context) {
		return getSharedPreferences(context).getString(homepageAdres, "http://www.homepage.example/?mode=main");
	}
	public static void homepageAdres(Context context, String homepageAdres_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(homepageAdres, homepageAdres_);
		editor.commit();
	}
	
	public static String facebookAdres(Context context) {
		return getSharedPreferences(context).getString(facebookAdres, "https://www.facebook.com/sample.page");
	}
	public static void facebookAdres(Context context, String facebookAdres_) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(facebookAdres, facebookAdres_);
		editor.commit();
	}
}
