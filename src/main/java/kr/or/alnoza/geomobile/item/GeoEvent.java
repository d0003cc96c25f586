/*
 * Holds one record of twelve public fields and formats them as "GeoEvent [name=value, ...]".
 * startDt and endDt are plain strings, and nothing here parses them or checks how they relate to
 * each other.
 */
package kr.or.alnoza.geomobile.item;

public class GeoEvent  {
	public int eventSeq; 
	public String eventNm;
	public String eventDc;
	public String eventUrl;
	public int eventType;
	public String startDt;
	public String endDt;	
	public String atchFileId;
	public int orderNum;
	public String useYn;
	public String mgSeq;
	public String thumbnail;


	/**
	 * Nulls print as null, and the ints eventSeq, eventType and orderNum print as decimal digits.
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append( "GeoEvent [eventSeq=" ).append( eventSeq )
		   .append( ", eventNm="		).append( eventNm	  )
		   .append( ", eventDc="		).append( eventDc	  )
		   .append( ", eventUrl="		).append( eventUrl	  )
		   .append( ", eventType="		).append( eventType	  )
		   .append( ", startDt="		).append( startDt	  )
		   .append( ", endDt="			).append( endDt		  )
		   .append( ", atchFileId="		).append( atchFileId  )
		   .append( ", orderNum="		).append( orderNum	  )
		   .append( ", useYn="			).append( useYn		  )
		   .append( ", mgSeq="			).append( mgSeq		  )
		   .append( ", thumbnail="		).append( thumbnail	  )
		   .append( "]");
		return str.toString();
	}
}
