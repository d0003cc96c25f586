package kr.or.alnoza.geomobile.item;

/**
 * A guide voice file of a point in one language, as the guide voice list gives it.
 */
public class audioFile {
	public int gvSq;
	public String mgSeq;
	public String mgCode;
	public String fileCourse;
	public String fileNm;
	public String orignlFileNm;
	public String fileExtsn;
	public long fileSize;
	public String fileUrlPath;
	public int version;
}
