/*
 * Holds two ints and two strings as public fields. toString prints all four in declaration order,
 * showing unset strings as null.
 */
package kr.or.alnoza.geomobile.item;

public class GeoStamp  
{
	public int gtpSeq;
	public int epiSeq;
	public String filePath;
	public String thumbnail;
	
	public String toString() 
	{
		StringBuilder str = new StringBuilder();
		str.append("GeoStamp [gtpSeq=")
		   .append(gtpSeq)
		   .append(", epiSeq=")
		   .append(epiSeq)
		   .append(", filePath=")
		   .append(filePath)
		   .append(", thumbnail=")
		   .append(thumbnail)
		   .append("]");
		return str.toString();
	}
}
