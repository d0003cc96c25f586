/*
 * Holds one record of seventeen fields, one of them a nested Weather object, with value-based
 * equality and Parcelable transfer. equals compares every field and hashCode mixes the same
 * seventeen, so equal objects hash alike; changing one method without the other breaks hash-based
 * collections. writeToParcel flattens the fields in a fixed order that ends with the nested
 * Weather. The protected Parcel constructor, reached through CREATOR, reads them back in that
 * order.
 */
package kr.or.alnoza.geomobile.item;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoTrailCourse implements Parcelable {
	
	public int gtSeq;
	public String gtNm;
	public String gtDc;
	public String regId;
	public long regDt;
	public String modId;
	public long modDt;
	public String courseInfo;
	public String atchFileId;
	public String mgTitle;
	public String mgDc;
	public String mgAdd1;
	public String mgCode;
	public String fileSn;
	public String thumbnail;
	/**
	 * weatherCode and weather are separate fields; nothing here keeps them consistent, and both
	 * take part in equality.
	 */
	public int weatherCode;
	/**
	 * This field is written as a nested Parcelable, so Weather must implement Parcelable, and its
	 * own equals and hashCode decide how it affects comparison.
	 */
	public Weather weather;
	
	@Override
	public int hashCode() {
		// Each step multiplies the running value by 31 and adds the next field's hash, counting
		// null as 0, so the order of these lines changes the result.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((atchFileId == null) ? 0 : atchFileId.hashCode());
		result = prime * result + ((courseInfo == null) ? 0 : courseInfo.hashCode());
		result = prime * result + ((fileSn	   == null) ? 0 : fileSn.hashCode());
		result = prime * result + ((gtDc 	   == null) ? 0 : gtDc.hashCode());
		result = prime * result + ((gtNm 	   == null) ? 0 : gtNm.hashCode());
		result = prime * result + gtSeq;
		result = prime * result + ((mgAdd1	   == null) ? 0 : mgAdd1.hashCode());
		result = prime * result + ((mgCode	   == null) ? 0 : mgCode.hashCode());
		result = prime * result + ((mgDc 	   == null) ? 0 : mgDc.hashCode());
		result = prime * result + ((mgTitle    == null) ? 0 : mgTitle.hashCode());
		// The XOR with the value shifted right by 32 folds the high half onto the low half, and
		// the cast keeps the low half. For modDt = 0x100000001 both halves are 1, so they cancel
		// and the term is 0.
		result = prime * result + (int) (modDt ^ (modDt >>> 32));
		result = prime * result + ((modId 	   == null) ? 0 : modId.hashCode());
		result = prime * result + (int)(regDt ^ (regDt >>> 32));
		result = prime * result + ((regId 	   == null) ? 0 : regId.hashCode());
		result = prime * result + ((thumbnail  == null) ? 0 : thumbnail.hashCode())	;
		result = prime * result + ((weather    == null) ? 0 : weather.hashCode())	;
		result = prime * result + weatherCode;
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// Because getClass is used rather than instanceof, a subclass instance never equals a
		// GeoTrailCourse.
		if ( getClass() != obj.getClass() )
			return false;
		GeoTrailCourse other = (GeoTrailCourse) obj;
		// Each reference field treats two nulls as equal and null against a non-null value as
		// unequal, and the first difference returns false at once.
		if (atchFileId == null) {
			if (other.atchFileId != null)
				return false;
		} else if (!atchFileId.equals(other.atchFileId))
			return false;
		if (courseInfo == null) {
			if (other.courseInfo != null)
				return false;
		} else if (!courseInfo.equals(other.courseInfo))
			return false;
		if (fileSn == null) {
			if (other.fileSn != null)
				return false;
		} else if (!fileSn.equals(other.fileSn))
			return false;
		if (gtDc == null) {
			if (other.gtDc != null)
				return false;
		} else if (!gtDc.equals(other.gtDc))
			return false;
		if (gtNm == null) {
			if (other.gtNm != null)
				return false;
		} else if (!gtNm.equals(other.gtNm))
			return false;
		if (gtSeq != other.gtSeq)
			return false;
		if (mgAdd1 == null) {
			if (other.mgAdd1 != null)
				return false;
		} else if (!mgAdd1.equals(other.mgAdd1))
			return false;
		if (mgCode == null) {
			if (other.mgCode != null)
				return false;
		} else if (!mgCode.equals(other.mgCode))
			return false;
		if (mgDc == null) {
			if (other.mgDc != null)
				return false;
		} else if (!mgDc.equals(other.mgDc))
			return false;
		if (mgTitle == null) {
			if (other.mgTitle != null)
				return false;
		} else if (!mgTitle.equals(other.mgTitle))
			return false;
		if (modDt != other.modDt)
			return false;
		if (modId == null) {
			if (other.modId != null)
				return false;
		} else if (!modId.equals(other.modId))
			return false;
		if (regDt != other.regDt)
			return false;
		if (regId == null) {
			if (other.regId != null)
				return false;
		} else if (!regId.equals(other.regId))
			return false;
		if (thumbnail == null) {
			if (other.thumbnail != null)
				return false;
		} else if (!thumbnail.equals(other.thumbnail))
			return false;
		// This delegates to Weather's own equals; if Weather does not override it, only the same
		// Weather instance matches.
		if (weather == null) {
			if (other.weather != null)
				return false;
		} else if (!weather.equals(other.weather))
			return false;
		if (weatherCode != other.weatherCode)
			return false;
		return true;
	}

	/**
	 * The text starts with "GeologicalCourse [" rather than the class name and lists all seventeen
	 * fields, with the nested weather shown through its own toString.
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("GeologicalCourse [gtSeq=")
		   .append(gtSeq)
		   .append(", gtNm=")
		   .append(gtNm)
		   .append(", gtDc=")
		   .append(gtDc)
		   .append(", regId=")
		   .append(regId)
		   .append(", regDt=")
		   .append(regDt)
		   .append(", modId=")
		   .append(modId)
		   .append(", modDt=")
		   .append(modDt)
		   .append(", courseInfo=")
		   .append(courseInfo)
		   .append(", atchFileId=")
		   .append(atchFileId)
		   .append(", mgTitle=")
		   .append(mgTitle)
		   .append(", mgDc=")
		   .append(mgDc)
		   .append(", mgAdd1=")
		   .append(mgAdd1)
		   .append(", mgCode=")
		   .append(mgCode)
		   .append(", fileSn=")
		   .append(fileSn)
		   .append(", thumbnail=")
		   .append(thumbnail)
		   .append(", weatherCode=")
		   .append(weatherCode)
		   .append(", weather=")
		   .append(weather)
		   .append("]");
		
		return str.toString();
	}
	
	/**
	 * Returns 0 because no file descriptor is among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel carries no field names, so this order is a contract with the Parcel constructor,
	 * and any change must be made there at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(		gtSeq);
		dest.writeString(	gtNm);
		dest.writeString(	gtDc);
		dest.writeString(	regId);
		dest.writeLong(		regDt);
		dest.writeString(	modId);
		dest.writeLong(		modDt);
		dest.writeString(	courseInfo);
		dest.writeString(	atchFileId);
		dest.writeString(	mgTitle);
		dest.writeString(	mgDc);
		dest.writeString(	mgAdd1);
		dest.writeString(	mgCode);
		dest.writeString(	fileSn);
		dest.writeString(	thumbnail);
		dest.writeInt(		weatherCode);
		// writeParcelable records the class name before the object's data and accepts a null
		// weather, which reads back as null.
		dest.writeParcelable(weather, flags);
	}

	public GeoTrailCourse()
	{
		
	}
	
	/**
	 * Being protected, this constructor is reachable only from this package and from subclasses,
	 * so other code rebuilds instances through CREATOR.
	 */
	protected GeoTrailCourse(Parcel in)
	{
		gtSeq      = in.readInt();
		gtNm       = in.readString();
		gtDc       = in.readString();
		regId      = in.readString();
		regDt      = in.readLong();
		modId      = in.readString();
		modDt      = in.readLong();
		courseInfo = in.readString();
		atchFileId = in.readString();
		mgTitle    = in.readString();
		mgDc       = in.readString();
		mgAdd1     = in.readString();
		mgCode     = in.readString();
		fileSn     = in.readString();
		thumbnail  = in.readString();
		weatherCode= in.readInt();
		// Passing Weather's class loader lets the Parcel find and instantiate the nested class
		// when reading.
		weather    = in.readParcelable(Weather.class.getClassLoader());
	}
	
	/**
	 * Android finds this field by its exact name when unparceling, and newArray supplies typed
	 * arrays.
	 */
	public static final Parcelable.Creator<GeoTrailCourse> CREATOR = new Parcelable.Creator<GeoTrailCourse>() 
	{		
		public GeoTrailCourse createFromParcel(Parcel in) {
			return new GeoTrailCourse(in);
		}

		public GeoTrailCourse[] newArray(int size) {
			return new GeoTrailCourse[size];
		}
	};
}
