/*
 * Parcel form of one forecast: one double, two ints and six strings. Because the Parcel carries no
 * field names, the constructor and writeToParcel must list the fields in the same order and with
 * the same types. Writing a double but reading an int, for example, would misread every value that
 * follows.
 */
package kr.or.alnoza.geomobile.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One forecast of the weather list, parsed by Gson. It travels inside GeoTrailCourse.
 */
public class Weather implements Parcelable {
	public double temp_3h;
	public int sky;
	public int raintype;
	public String humi;
	public String rainfall;
	public String windDirection;
	public String wind_speed;
	public String weatherCondition;
	public String weatherConditionEn;

	public Weather() {
	}

	/**
	 * Reads in the order writeToParcel writes: double, int, int, then the six strings.
	 */
	protected Weather(Parcel in) {
		temp_3h = in.readDouble();
		sky = in.readInt();
		raintype = in.readInt();
		humi = in.readString();
		rainfall = in.readString();
		windDirection = in.readString();
		wind_speed = in.readString();
		weatherCondition = in.readString();
		weatherConditionEn = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(temp_3h);
		dest.writeInt(sky);
		dest.writeInt(raintype);
		dest.writeString(humi);
		dest.writeString(rainfall);
		dest.writeString(windDirection);
		dest.writeString(wind_speed);
		dest.writeString(weatherCondition);
		dest.writeString(weatherConditionEn);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets Android rebuild a Weather inside a Parcel, as when a GeoTrailCourse that holds it
	 * travels in an intent.
	 */
	public static final Creator<Weather> CREATOR = new Creator<Weather>() {
		@Override
		public Weather createFromParcel(Parcel in) {
			return new Weather(in);
		}

		@Override
		public Weather[] newArray(int size) {
			return new Weather[size];
		}
	};
}
