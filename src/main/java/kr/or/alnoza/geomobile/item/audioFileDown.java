package kr.or.alnoza.geomobile.item;

/**
 * A downloaded guide voice file, one row of AudioDAO.
 */
public class audioFileDown {
	public String mgSeq;
	public String mgCode;
	public String fileNm;
	public String filePath;
	public int version;
}
