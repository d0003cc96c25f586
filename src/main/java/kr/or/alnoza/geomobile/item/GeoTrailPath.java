package kr.or.alnoza.geomobile.item;

/**
 * One path of a trail course, filled by ParserUtil or Gson from the path list.
 */
public class GeoTrailPath {
	public int gtpSeq;
	public String gtSeq;
	public String courseName;
	public double courseDistance;
	public String useTime;
	public String courseType;
	public String gtpDc;
	public long regDt;
	public long modDt;
	public String atchFileId;
	public int version;
	public String color;
	public String fileSn;
}
