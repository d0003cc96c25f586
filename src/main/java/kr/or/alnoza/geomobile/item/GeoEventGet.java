/*
 * Holds two ints and a string in public fields and prints them as "GeoEventGet [eventSeq=,
 * gtpSeq=, couponNum=]" with each field's value filled in.
 */
package kr.or.alnoza.geomobile.item;

public class GeoEventGet 
{
	public int eventSeq;
	public int gtpSeq;
	public String couponNum;
	
	public String toString() 
	{
		StringBuilder str = new StringBuilder();
		
		str.append("GeoEventGet [eventSeq=")
		   .append(eventSeq)
		   .append(", gtpSeq=")
		   .append(gtpSeq)
		   .append(", couponNum=")
		   .append(couponNum)
		   .append("]");
		
		return str.toString();
	}
}
