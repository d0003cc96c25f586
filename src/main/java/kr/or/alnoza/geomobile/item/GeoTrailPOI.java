/*
 * Holds one record of thirteen fields and passes it through a Parcel. writeToParcel writes the
 * fields in a fixed order, and CREATOR builds a new instance whose constructor replays that order
 * in readFromParcel. Unlike EtcPOI, gtdPoiX and gtdPoiY are doubles written and read with
 * writeDouble and readDouble, while gtSeq stays a string.
 */
package kr.or.alnoza.geomobile.item;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoTrailPOI implements Parcelable{

	public int gtdSeq;
	public String gtdTitle;
	public String gtdDc;
	public double gtdPoiX;
	public double gtdPoiY;
	public String courseType;
	public long regDt;
	public long modDt;
	public String gtSeq;
	public String atchFileId;
	public String mgTitle;
	public String mgDc;
	public String thumbnail;
	
	/**
	 * The output begins with "GeologicalPOI [" rather than the class name, and doubles print in
	 * Java's default form, so an unset gtdPoiX shows as 0.0.
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("GeologicalPOI [gtdSeq=")
			  .append(gtdSeq    )
			  .append(", gtdTitle=")
			  .append(gtdTitle )
			  .append(", gtdDc=" )
			  .append(gtdDc  )
			  .append(", gtdPoiX=")
			  .append(gtdPoiX )
			  .append(", gtdPoiY=")
			  .append(gtdPoiY )
			  .append(", courseType=")
			  .append(courseType )
			  .append(", regDt=")
			  .append(regDt )
			  .append(", modDt=")
			  .append(modDt )
			  .append(", gtSeq=")
			  .append(gtSeq )
			  .append(", atchFileId=")
			  .append(atchFileId	  )
			  .append(", mgTitle=")
			  .append(mgTitle	  )
			  .append(", mgDc="  )
			  .append(mgDc	  )
			  .append(", thumbnail=")
			  .append(thumbnail )
			  .append("]");
		return str.toString();
	}
	
	public GeoTrailPOI()
	{
		
	}
	
	public GeoTrailPOI(Parcel in)
	{
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<GeoTrailPOI> CREATOR = new Parcelable.Creator<GeoTrailPOI>() 
	{
		public GeoTrailPOI createFromParcel(Parcel in) 
		{
			return new GeoTrailPOI(in);
		}

		public GeoTrailPOI[] newArray(int size) 
		{
			return new GeoTrailPOI[size];
		}
	};
	
	/**
	 * Types must match writeToParcel position by position; reading gtdPoiX as a string instead of
	 * a double would misread it and every value after it.
	 */
	private void readFromParcel(Parcel in)
	{
	  gtdSeq	= in.readInt();  
	  gtdTitle 	= in.readString();
	  gtdDc 	= in.readString();
	  gtdPoiX 	= in.readDouble();
	  gtdPoiY 	= in.readDouble();
	  courseType= in.readString();
	  regDt 	= in.readLong();
	  modDt		= in.readLong();
	  gtSeq 	= in.readString();
	  atchFileId= in.readString();
	  mgTitle 	= in.readString();
	  mgDc 		= in.readString();
	  thumbnail = in.readString();
	}
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Any field added here must also be read at the same position in readFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(	gtdSeq );
		dest.writeString(gtdTitle );
		dest.writeString(gtdDc );
		dest.writeDouble(gtdPoiX );
		dest.writeDouble(gtdPoiY );
		dest.writeString(courseType );
		dest.writeLong(	regDt );
		dest.writeLong(	modDt );
		dest.writeString(gtSeq );
		dest.writeString(atchFileId );
		dest.writeString(mgTitle );
		dest.writeString(mgDc );
		dest.writeString(thumbnail );
	}
}
