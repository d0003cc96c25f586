/*
 * Carries one record of mostly string fields plus a few int and long values, and moves it between
 * Android components through the Parcelable protocol. writeToParcel flattens the fields into a
 * Parcel in a fixed order. CREATOR rebuilds an instance through the Parcel constructor, which
 * replays that same order in readFromParcel. The two lists form one contract: any field that is
 * added, removed or retyped must change in both at the same position.
 */
package kr.or.alnoza.geomobile.item;

import android.os.Parcel;
import android.os.Parcelable;

public class EtcPOI implements Parcelable{

	public int epiSeq;
	public String epiTitle;
	public String atchFileId;
	public String epiDc;
	/**
	 * epiPoiX and epiPoiY, like epiPoiX2 and epiPoiY2 below, are kept as strings, unlike the
	 * double fields in GeoTrailPOI, and nothing in this class parses them.
	 */
	public String epiPoiX;
	public String epiPoiY;
	public long regDt;
	public long modDt;
	public String gtSeq;
	public String epiType;
	public String mgSeq;
	public String epiPoiX2;
	public String epiPoiY2;
	public String epiPointNo;
	public String epiStart;
	public String courseType;
	public String mgSq;
	public String mgTitle;
	public String mgDc;
	public String thumbnail;
	public String stampPointYn;
	public int gtpSeq;
	public String gtpNm;
	public String gtNm;
	public String mgGtpNm;
	public String mgGtNm;
	public String mgCodeList;
	public String mgCode;
	public String audioVersionList;

	/**
	 * Null strings print as the text null; nothing in this class parses this output back into an
	 * object.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append( "EtcPOI [epiSeq=")
		  .append( epiSeq			  )
		  .append( ", epiTitle="	  )
		  .append( epiTitle		  )
		  .append( ", atchFileId="	  )
		  .append( atchFileId	  )
		  .append( ", epiDc="		  )
		  .append( epiDc			  )
		  .append( ", epiPoiX="		  )
		  .append( epiPoiX		  )
		  .append( ", epiPoiY="		  )
		  .append( epiPoiY		  )
		  .append( ", regDt="		  )
		  .append( regDt		  )
		  .append( ", modDt="		  )
		  .append( modDt		  )
		  .append( ", gtSeq="		  )
		  .append( gtSeq		  )
		  .append( ", epiType="		  )
		  .append( epiType		  )
		  .append( ", mgSeq="		  )
		  .append( mgSeq		  )
		  .append( ", epiPoiX2="	  )
		  .append( epiPoiX2		  )
		  .append( ", epiPoiY2="	  )
		  .append( epiPoiY2		  )
		  .append( ", epiPointNo="	  )
		  .append( epiPointNo		  )
		  .append( ", epiStart="	  )
		  .append( epiStart		  )
		  .append( ", courseType="	  )
		  .append( courseType	  )
		  .append( ", mgSq="		  )
		  .append( mgSq			  )
		  .append( ", mgTitle="		  )
		  .append( mgTitle		  )
		  .append( ", mgDc="		  )
		  .append( mgDc			  )
		  .append( ", thumbnail="	  )
		  .append( thumbnail	  )
		  .append( ", stampPointYn"	  )
		  .append( stampPointYn		  )
		  .append( ", gtpSeq"		  )
		  .append( gtpSeq		  )
		  .append( ", gtNm"			  )
		  .append( gtNm				  )
		  .append( ", mgGtNm"		  )
		  .append( mgGtNm			  )
		  .append( ", mgCode"		  )
		  .append( mgCode			  )
		  .append( ", mgCodeList"	  )
		  .append( mgCodeList	  )
		  .append( ", audioVersionList"	  )
		  .append( audioVersionList	  )
		  .append( "]");
		
		return sb.toString();
	}

	/**
	 * Leaves ints and longs at 0 and strings null, so callers fill the public fields directly.
	 */
	public EtcPOI()
	{
		
	}
	
	public EtcPOI(Parcel in)
	{
		readFromParcel(in);
	}
	
	/**
	 * Android looks up this public static field by the exact name CREATOR when unparceling, so the
	 * name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<EtcPOI> CREATOR = new Parcelable.Creator<EtcPOI>() 
	{

		public EtcPOI createFromParcel(Parcel in) 
		{
			return new EtcPOI(in);
		}

		// Supplies correctly typed arrays, for example when a Parcel holds an array of these
		// objects.
		public EtcPOI[] newArray(int size) 
		{
			return new EtcPOI[size];
		}
	};
	
	/**
	 * A Parcel stores raw values without field names, so this must read the same types in the same
	 * sequence that writeToParcel writes them. Moving regDt's readLong ahead of epiPoiY, for
	 * instance, would misread that value and every one after it.
	 */
	private void readFromParcel(Parcel in)
	{
		epiSeq			= in.readInt();  
		epiTitle 		= in.readString();
		atchFileId		= in.readString();
		epiDc 			= in.readString();
		epiPoiX 		= in.readString();
		epiPoiY 		= in.readString();
		regDt 			= in.readLong();
		modDt 			= in.readLong();
		gtSeq 			= in.readString();
		epiType 		= in.readString();
		mgSeq 			= in.readString();
		epiPoiX2 		= in.readString();
		epiPoiY2 		= in.readString();
		epiPointNo 		= in.readString();
		epiStart 		= in.readString();
		courseType 		= in.readString();
		mgSq 			= in.readString();
		mgTitle 		= in.readString();
		mgDc 			= in.readString();
		thumbnail 		= in.readString();
		stampPointYn	= in.readString();
		gtpSeq			= in.readInt();
		gtpNm			= in.readString();
		gtNm			= in.readString();
		mgGtpNm			= in.readString();
		mgGtNm			= in.readString();
		mgCodeList		= in.readString();
		mgCode			= in.readString();
		audioVersionList = in.readString();
	}

	/**
	 * Returns 0 because none of the written values is a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted, since only ints, longs and strings are written.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(		epiSeq );
		dest.writeString(	epiTitle );
		dest.writeString(	atchFileId );
		dest.writeString(	epiDc );
		dest.writeString(	epiPoiX );
		dest.writeString(	epiPoiY );
		dest.writeLong(		regDt );
		dest.writeLong(		modDt );
		dest.writeString(	gtSeq );
		dest.writeString(	epiType );
		dest.writeString(	mgSeq );
		dest.writeString(	epiPoiX2 );
		dest.writeString(	epiPoiY2 );
		dest.writeString(	epiPointNo );
		dest.writeString(	epiStart );
		dest.writeString(	courseType );
		dest.writeString(	mgSq );
		dest.writeString(	mgTitle );
		dest.writeString(	mgDc );
		dest.writeString(	thumbnail );
		dest.writeString(	stampPointYn );
		dest.writeInt(		gtpSeq );
		dest.writeString(	gtpNm );
		dest.writeString(	gtNm );
		dest.writeString(	mgGtpNm );
		dest.writeString(	mgGtNm );
		dest.writeString(	mgCodeList );
		dest.writeString(	mgCode );
        dest.writeString(   audioVersionList );
	}
}
