/*
 * Maps a sky-condition code and a precipitation code to a drawable resource id, with one method
 * for the action-bar image set and one for the icon set. Both methods decide the same way: any
 * non-zero precipitation code wins over the sky code. For the clear, partly cloudy and mostly
 * cloudy sky codes, the device clock read through isNight picks a night or day image. Because of
 * that, the same inputs can give different images at different hours.
 */
package kr.or.alnoza.geomobile.common;

import java.util.Calendar;

import kr.or.alnoza.geomobile.R;

public class WeatherUtil {

    /**
     * Holds sky codes 1 to 6 and a second set of precipitation codes 0 to 4; the methods below
     * compare raintype against the RAIN_TYPE_ values here, not against PrecType.
     */
    interface WeatherType {
	public final static int RAIN_NONE = 0;
	public final static int RAIN_TYPE_RAIN = 1;
	public final static int RAIN_TYPE_RAIN_SNOW = 2;
	public final static int RAIN_TYPE_SNOW_RAIN = 3;
	public final static int RAIN_TYPE_SNOW = 4;
	public final static int CLEAR = 1;
	public final static int PARTLY_CLOUDY = 2;
	public final static int MOSTLY_CLOUDY = 3;
	public final static int CLOUDY = 4;
	public final static int RAIN = 5;
	public final static int SNOW = 6;
    }
    
    interface PrecType {
	public final static int NONE = 0;
	public final static int RAIN = 1;
	public final static int RAIN_AND_SNOW = 2;
	public final static int SNOW = 3;
    }
    
    interface RainPrec {
	public final static int RAIN_1 = 1;
	public final static int RAIN_5 = 5;
	public final static int RAIN_10 = 10;
	public final static int RAIN_20 = 20;
	public final static int RAIN_40 = 40;
	public final static int RAIN_70 = 70;
	public final static int RAIN_100 = 100;
    }
    
    interface SnowPrec {
	public final static int SNOW_1 = 1;
	public final static int SNOW_5 = 5;
	public final static int SNOW_10 = 10;
	public final static int SNOW_20 = 20;
	public final static int SNOW_100 = 100;
    }

    /**
     * With raintype 0, typeName 1 at 20:00 gives weather_1_night, and typeName 4 gives weather_4
     * at any hour; raintype 2, 3 or 4 gives weather_6, and any other non-zero raintype falls
     * through to weather_5.
     */
    public static int weatherTypeImgResActionBar(int typeName, int raintype) {

	if (raintype == PrecType.NONE) {
	    switch (typeName) {
	    case WeatherType.CLEAR:
		if (isNight()) {
		    return R.drawable.weather_1_night;
		} else {
		    return R.drawable.weather_1;
		}
	    case WeatherType.PARTLY_CLOUDY:
		if (isNight()) {
		    return R.drawable.weather_3_night;
		} else {
		    return R.drawable.weather_3;
		}
	    case WeatherType.MOSTLY_CLOUDY:
		if (isNight()) {
		    return R.drawable.weather_2_night;
		} else {
		    return R.drawable.weather_2;
		}
	    case WeatherType.CLOUDY:
		return R.drawable.weather_4;
	    // Unknown sky codes, including 5 and 6, get the day clear image even at night.
	    default:
		return R.drawable.weather_1;
	    }
	} else {
	    switch (raintype) {
	    case WeatherType.RAIN_TYPE_RAIN_SNOW:
	    case WeatherType.RAIN_TYPE_SNOW_RAIN:
	    case WeatherType.RAIN_TYPE_SNOW:
		return R.drawable.weather_6;
	    }
	}
	return R.drawable.weather_5;
    }
    
    /**
     * Same decision as the action-bar method, but returns ids from the weather_icon_ set.
     */
    public static int weatherTypeImgRes(int typeName, int raintype) {

	if (raintype == PrecType.NONE) {
	    switch (typeName) {
	    case WeatherType.CLEAR:
		if (isNight()) {
		    return R.drawable.weather_icon_1night;
		} else {
		    return R.drawable.weather_icon_1;
		}
	    case WeatherType.PARTLY_CLOUDY:
		if (isNight()) {
		    return R.drawable.weather_icon_3_night;
		} else {
		    return R.drawable.weather_icon_3;
		}
	    case WeatherType.MOSTLY_CLOUDY:
		if (isNight()) {
		    return R.drawable.weather_icon_2_night;
		} else {
		    return R.drawable.weather_icon_2;
		}
	    case WeatherType.CLOUDY:
		return R.drawable.weather_icon_4;
	    default:
		return R.drawable.weather_icon_1;
	    }
	} else {
	    switch (raintype) {
	    case WeatherType.RAIN_TYPE_RAIN_SNOW:
	    case WeatherType.RAIN_TYPE_SNOW_RAIN:
	    case WeatherType.RAIN_TYPE_SNOW:
		return R.drawable.weather_icon_6;
	    }
	}
	return R.drawable.weather_icon_5;
    }
    
    /**
     * Reads the hour in the device's default time zone; hours 0 to 5 and 18 to 23 count as night,
     * so 05:59 is night and 06:00 is day.
     */
    public static boolean isNight() {
	Calendar calendar = Calendar.getInstance();
	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	if (hour < 6 || hour >= 18) return true;
	return false;
    }

}
