/*
 * Persists records of downloaded audio files in the geoAudioFile table through the db handle
 * inherited from CommonDAO. A record is found by its mgSeq and mgCode text pair, optionally
 * narrowed by version, and insert, update and delete all key on that pair; _id only orders
 * listings. Reads run raw SQL, bind rows into audioFileDown objects and close the cursor in
 * finally. An SQLException is swallowed and reported as null.
 */
package kr.or.alnoza.geomobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.item.audioFileDown;

public class AudioDAO extends CommonDAO {
    public static final String TABLE = "geoAudioFile";

    public AudioDAO(Context context) {
	super(context);
    }

    /**
     * Adds a new row even when the same mgSeq and mgCode pair is already stored, since the table
     * has no unique constraint on them.
     */
    public void insert(audioFileDown audioFileDown) {
	ContentValues values = new ContentValues();
	values.put("mgSeq", 	    audioFileDown.mgSeq);
	values.put("mgCode",  	    audioFileDown.mgCode);
	values.put("fileNm", 	    audioFileDown.fileNm);
	values.put("filePath",	    audioFileDown.filePath);
	values.put("version",	    audioFileDown.version);
	db.insert(TABLE, values);
    }

    public void update(audioFileDown audioFileDown) throws SQLException {
	ContentValues values = new ContentValues();
	
	values.put("mgSeq", 	    audioFileDown.mgSeq);
	values.put("mgCode",  	    audioFileDown.mgCode);
	values.put("fileNm", 	    audioFileDown.fileNm);
	values.put("filePath",	    audioFileDown.filePath);
	values.put("version",	    audioFileDown.version);
	
	// sqlEscapeString quotes each value and doubles inner quotes, so mgCode A'1 becomes 'A''1'; a
	// null field becomes the text null. Every row holding the pair is overwritten.
	String where = "mgSeq = " + DatabaseUtils.sqlEscapeString(String.valueOf(audioFileDown.mgSeq))
		+ " AND mgCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(audioFileDown.mgCode));
	db.update(TABLE, values, where);
    }

    public void delete(String mgSeq, String mgCode) {
	String where = "mgSeq = " + DatabaseUtils.sqlEscapeString(String.valueOf(mgSeq))
		+ " AND mgCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(mgCode));
	db.delete(TABLE, where);
    }

    public audioFileDown select(String mgSeq, String mgCode) {
	String sql = "SELECT * FROM " + TABLE + " WHERE mgSeq = " + DatabaseUtils.sqlEscapeString(String.valueOf(mgSeq))
		+ " AND mgCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(mgCode));
	Log.e("test", "test sql:" + sql);
	Cursor cursor = null;
	try {
	    // setBindCursor runs before finally closes the cursor, because the return value is
	    // computed first; when several rows match, only the first one returned is read.
	    cursor = db.get(sql);
	    if (cursor != null) {
		return setBindCursor(cursor);
	    }
	} catch (SQLException e) {
	} finally {
	    if (cursor != null && !cursor.isClosed()) {
		cursor.close();
	    }
	}
	return null;
    }
    
    /**
     * version is an int and is appended unquoted; null here means no row has that exact version,
     * which does not mean the pair is absent.
     */
    public audioFileDown selectVersion(String mgSeq, String mgCode , int version) {
	String sql = "SELECT * FROM " + TABLE + " WHERE mgSeq = " + DatabaseUtils.sqlEscapeString(String.valueOf(mgSeq))
		+ " AND mgCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(mgCode)) + " AND version = " + version;
	Cursor cursor = null;
	try {
	    cursor = db.get(sql);
	    if (cursor != null) {
		return setBindCursor(cursor);
	    }
	} catch (SQLException e) {
	} finally {
	    if (cursor != null && !cursor.isClosed()) {
		cursor.close();
	    }
	}
	return null;
    }

    /**
     * Returns rows newest _id first: an empty list for an empty table, but null if the query fails
     * or yields no cursor.
     */
    public ArrayList<audioFileDown> selectAr() {
	Cursor cursor = null;
	try {
	    cursor = db.get("SELECT * FROM " + TABLE + " ORDER BY _id DESC");
	    if (cursor != null) {
		return setBindCursorAr(cursor);
	    }
	} catch (SQLException e) {
	} finally {
	    if (cursor != null && !cursor.isClosed()) {
		cursor.close();
	    }
	}
	return null;
    }

    private audioFileDown setBindCursor(Cursor c) {
	// A fresh cursor sits before the first row, so moveToNext lands on row one; false means no
	// match and gives null.
	if (c.moveToNext()) {
	    audioFileDown audioFileDown = new audioFileDown();
	    
	    audioFileDown.mgSeq     = c.getString(c.getColumnIndex("mgSeq"));
	    audioFileDown.mgCode    = c.getString(c.getColumnIndex("mgCode"));
	    audioFileDown.fileNm    = c.getString(c.getColumnIndex("fileNm"));
	    audioFileDown.filePath  = c.getString(c.getColumnIndex("filePath"));
	    audioFileDown.version   = c.getInt(c.getColumnIndex("version"));
	    
	    
	    return audioFileDown;
	}
	return null;
    }

    private ArrayList<audioFileDown> setBindCursorAr(Cursor c) {
	ArrayList<audioFileDown> list = new ArrayList<audioFileDown>(c.getCount());
	while (c.moveToNext()) {
	    audioFileDown audioFileDown = bindCursor(c);
	    list.add(audioFileDown);
	}
	return list;
    }

    private audioFileDown bindCursor(Cursor c) {
	audioFileDown audioFileDown = new audioFileDown();
	
	audioFileDown.mgSeq     = c.getString(c.getColumnIndex("mgSeq"));
	audioFileDown.mgCode    = c.getString(c.getColumnIndex("mgCode"));
	audioFileDown.fileNm    = c.getString(c.getColumnIndex("fileNm"));
	audioFileDown.filePath  = c.getString(c.getColumnIndex("filePath"));
	audioFileDown.version   = c.getInt(c.getColumnIndex("version"));
	
	return audioFileDown;
    }

    /**
     * Run by DBHelper.onCreate when the database is first created; _id auto-increments and no
     * other column is constrained.
     */
    public static String createTable() {
	return new StringBuilder().append("CREATE TABLE ").append(TABLE)
	.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
	.append("mgSeq").append(" TEXT, ")
	.append("mgCode").append(" TEXT, ")
	.append("fileNm").append(" TEXT, ")
	.append("filePath").append(" TEXT, ")
	.append("version").append(" INTEGER);").toString();
	
    }
}
