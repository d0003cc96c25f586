/*
 * Holds one record's values in public mutable fields, with no constructor logic or checks.
 * toString renders them in declaration order as a single "AtchFile [name=value, ...]" string.
 */
package kr.or.alnoza.geomobile.item;

public class AtchFile 
{
	public String atchFileId;
	public String fileCn;
	public int fileSn;
	public String fileStreCours;
	public String streFileNm;
	public String fileExtsn;
	public String orignlFileNm;
	public long fileSize;
	public long creatDt;
	public String thumbnail;
	
	/**
	 * Unset strings appear as the text null and numbers as decimal digits, so a fresh instance
	 * prints fileSn=0, fileSize=0 and creatDt=0.
	 */
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		str.append("AtchFile [atchFileId=")
		   .append(atchFileId)
		   .append(", fileCn="   )
		   .append(fileCn   )
		   .append(", fileSn="   )
		   .append(fileSn   )
		   .append(", fileStreCours=")
		   .append(fileStreCours)
		   .append(", streFileNm="  )				
		   .append(streFileNm  )
		   .append(", fileExtsn=")
		   .append(fileExtsn)
		   .append(", orignlFileNm=")
		   .append(orignlFileNm)
		   .append(", fileSize="  )
		   .append(fileSize  )
		   .append(", creatDt="   )
		   .append(creatDt   )
		   .append(", thumbnail="  )
		   .append(thumbnail  )
		   .append("]");
		return str.toString();
	}
}
