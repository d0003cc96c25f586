/*
 * Holds one record of 38 public fields, mixing string, int and long values, and produces a
 * one-line "GeoBrand [name=value, ...]" dump of them. There is no constructor logic, validation,
 * equals or hashCode, so two instances compare equal only when they are the same object. It does
 * not implement Parcelable, so unlike EtcPOI it cannot be written to a Parcel with
 * writeParcelable.
 */
package kr.or.alnoza.geomobile.item;

public class GeoBrand  
{
	public int gbdSeq;
	public String gbdTitle;
	public String gbdDc;
	public String gbdPhone;
	public String gbdHomepage;
	public String gbdContactUs;
	public String gbdPoiX;
	public String gbdPoiY;
	public String gbdVersion;
	public String gbdAdd1;
	public String gbdAdd2;
	public String gbdAdd3;
	public String gbdAdd4;
	public String gbdAdd5;
	public String regId;
	public long regDt;
	public String modId;
	public long modDt;
	public String useYn;
	public int gbSeq;
	public int gtSeq;
	public String atchFileId;
	public String mgSeq;
	public String mgSq;
	public String mgTitle;
	public String mgDc;
	public String mgAdd1;
	public String mgAdd2;
	public String mgAdd3;
	public String mgCode;
	public String gbNm;
	public String gtNm;
	/**
	 * fileSn is a String here while AtchFile declares its fileSn as an int, so values copied
	 * between the two classes need conversion.
	 */
	public String fileSn;
	public String thumbnail;
	public int point;
	public int pointCnt;
	public String mgGtNm;
	public String mgGbNm;

	/**
	 * Appends each of the 38 fields once, in declaration order. Null strings become the text null,
	 * and ints and longs print as decimal digits, so a fresh instance shows gbdSeq=0, regDt=0 and
	 * point=0.
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append( "GeoBrand [gbdSeq="	 ).append( gbdSeq	 )
		   .append( ", gbdTitle="		 ).append( gbdTitle	 )
		   .append( ", gbdDc="			 ).append( gbdDc		 )
		   .append( ", gbdPhone="		 ).append( gbdPhone	 )
		   .append( ", gbdHomepage="	 ).append( gbdHomepage )
		   .append( ", gbdContactUs="	 ).append( gbdContactUs )
		   .append( ", gbdPoiX="			 ).append( gbdPoiX	 )
		   .append( ", gbdPoiY="			 ).append( gbdPoiY	 )
		   .append( ", gbdVersion="		 ).append( gbdVersion  )
		   .append( ", gbdAdd1="		 ).append( gbdAdd1	 )
		   .append( ", gbdAdd2="		 ).append( gbdAdd2	 )
		   .append( ", gbdAdd3="		 ).append( gbdAdd3	 )
		   .append( ", gbdAdd4="		 ).append( gbdAdd4	 )
		   .append( ", gbdAdd5="		 ).append( gbdAdd5	 )
		   .append( ", regId="			 ).append( regId		 )
		   .append( ", regDt="			 ).append( regDt		 )
		   .append( ", modId="			 ).append( modId		 )
		   .append( ", modDt="			 ).append( modDt		 )
		   .append( ", useYn="			 ).append( useYn		 )
		   .append( ", gbSeq="			 ).append( gbSeq		 )
		   .append( ", gtSeq="			 ).append( gtSeq		 )
		   .append( ", atchFileId="		 ).append( atchFileId	 )
		   .append( ", mgSeq="			 ).append( mgSeq	 )
		   .append( ", mgSq="			 ).append( mgSq	 )
		   .append( ", mgTitle="		 ).append( mgTitle	 )
		   .append( ", mgDc="			 ).append( mgDc		 )
		   .append( ", mgAdd1="			 ).append( mgAdd1	 )
		   .append( ", mgAdd2="			 ).append( mgAdd2	 )
		   .append( ", mgAdd3="			 ).append( mgAdd3	 )
		   .append( ", mgCode="			 ).append( mgCode	 )
		   .append( ", gbNm="			 ).append( gbNm		 )
		   .append( ", gtNm="			 ).append( gtNm		 )
		   .append( ", fileSn="			 ).append( fileSn		 )
		   .append( ", thumbnail="		 ).append( thumbnail	 )
		   .append( ", point="			 ).append( point	 )
		   .append( ", pointCnt="		 ).append( pointCnt	 )
		   .append( ", mgGtNm="			 ).append( mgGtNm	 )
		   .append( ", mgGbNm"			 ).append( mgGbNm	 )
		   .append( "]");
		return str.toString();
	}
}
