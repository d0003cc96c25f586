/*
 * Holds three string fields with value-based equality and Parcelable support. equals and hashCode
 * both use all three fields, so equal instances hash alike and can act as set members or map keys.
 * writeToParcel and readFromParcel move the same three strings in the same order.
 */
package kr.or.alnoza.geomobile.item;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPopupList implements Parcelable {

	public String useYn;
	public String url;
	public String link;
	
	@Override
	public int hashCode() {
		// Each step multiplies the running value by 31 and adds the next field's hash, counting
		// null as 0. With all three fields null the result is ((1*31)*31)*31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((useYn  == null)?0:useYn.hashCode());
		result = prime * result + ((url  == null)?0:url.hashCode());
		result = prime * result + ((link == null)?0:link.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if ( this == obj ) 
			return true;
		if ( obj == null ) 
			return false;
		// Because runtime classes are compared, an instance of a subclass never equals a plain
		// GeoPopupList, even when it holds the same strings.
		if ( getClass() != obj.getClass() ) 
			return false;
		GeoPopupList other = (GeoPopupList) obj;
		// Two nulls count as equal, while null against a non-null value does not.
		if (useYn == null) {
			if (other.useYn != null)
				return false;
		} else if (!useYn.equals(other.useYn) ) {
			return false;
		}
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url) ) {
			return false;
		}
		if (link == null) {
			if (other.link != null)
				return false;
		} else if (!link.equals(other.link) ) {
			return false;
		}
		
		return true;
	}

	public String toString()
	{
		StringBuilder str = new StringBuilder();
		str.append("GeoPopupList [useYn=")
		   .append(useYn)
		   .append(", url="    )
		   .append(url    )
		   .append(", link="   )
		   .append(link   )	   
		   .append("]");
		return str.toString();
	}
	
	public GeoPopupList()
	{
	}
	
	public GeoPopupList (Parcel in)
	{
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<GeoPopupList> CREATOR = 
		new Parcelable.Creator<GeoPopupList>()
		{
			public GeoPopupList createFromParcel(Parcel in)
			{
				return new GeoPopupList(in);
			}
			public GeoPopupList[] newArray(int size)
			{
				return new GeoPopupList[size];
			}
		};
		
	/**
	 * Reads useYn, url and link in exactly the order writeToParcel writes them.
	 */
	private void readFromParcel(Parcel in)
	{
		useYn = in.readString();
		url   = in.readString();
		link  = in.readString();
	}
	
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(useYn);
		dest.writeString(url);
		dest.writeString(link);
	}
}
