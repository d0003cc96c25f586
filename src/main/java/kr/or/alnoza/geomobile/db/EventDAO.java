/*
 * Stores a coupon number for each eventSeq and gtpSeq pair in the geoEventGet table, through the
 * db handle inherited from CommonDAO. The keys are ints joined straight into the SQL text, so they
 * need no quoting. Reads close their cursor in finally and turn an SQLException into null, the
 * same pattern the audio table uses.
 */
package kr.or.alnoza.geomobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.item.GeoEventGet;

public class EventDAO extends CommonDAO {
    public static final String TABLE = "geoEventGet";

    public EventDAO(Context context) {
	super(context);
    }

    /**
     * Does no existence check, so two calls for one pair leave two rows, and select then reads
     * whichever comes first.
     */
    public void insert(GeoEventGet geoEventGet) {
	ContentValues values = new ContentValues();
	values.put("eventSeq", 	    geoEventGet.eventSeq);
	values.put("gtpSeq",  	    geoEventGet.gtpSeq);
	values.put("couponNum", 	geoEventGet.couponNum);
	db.insert(TABLE, values);
    }

    public void update(GeoEventGet geoEventGet) throws SQLException {
	ContentValues values = new ContentValues();
	
	values.put("eventSeq", 	    geoEventGet.eventSeq);
	values.put("gtpSeq",  	    geoEventGet.gtpSeq);
	values.put("couponNum", 	geoEventGet.couponNum);
	
	// Every row matching both ints gets the new values; for example, eventSeq 3 and gtpSeq 12 give
	// the clause eventSeq = 3 AND gtpSeq = 12.
	String where = "eventSeq = " + geoEventGet.eventSeq + " AND gtpSeq = " + geoEventGet.gtpSeq;
	db.update(TABLE, values, where);
    }

    /**
     * Returns null when no row matches, when the query fails, or when no cursor comes back.
     */
    public GeoEventGet select(int eventSeq, int gtpSeq) {
	String sql = "SELECT * FROM " + TABLE + " WHERE eventSeq = " + eventSeq + " AND gtpSeq = " + gtpSeq;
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
     * Returns an empty list when there are no rows and null on failure, ordered newest _id first.
     */
    public ArrayList<GeoEventGet> selectAr() {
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

    private GeoEventGet setBindCursor(Cursor c) {
	if (c.moveToNext()) {
	    GeoEventGet geoEventGet = new GeoEventGet();
	    
	    geoEventGet.eventSeq   = c.getInt(c.getColumnIndex("eventSeq"));
	    geoEventGet.gtpSeq     = c.getInt(c.getColumnIndex("gtpSeq"));
	    geoEventGet.couponNum = c.getString(c.getColumnIndex("couponNum"));
	    
	    
	    return geoEventGet;
	}
	return null;
    }

    private ArrayList<GeoEventGet> setBindCursorAr(Cursor c) {
	ArrayList<GeoEventGet> list = new ArrayList<GeoEventGet>(c.getCount());
	while (c.moveToNext()) {
	    GeoEventGet geoEventGet = bindCursor(c);
	    list.add(geoEventGet);
	}
	return list;
    }

    private GeoEventGet bindCursor(Cursor c) {
	GeoEventGet geoEventGet = new GeoEventGet();
	
	geoEventGet.eventSeq   = c.getInt(c.getColumnIndex("eventSeq"));
	geoEventGet.gtpSeq     = c.getInt(c.getColumnIndex("gtpSeq"));
	geoEventGet.couponNum = c.getString(c.getColumnIndex("couponNum"));
	
	return geoEventGet;
    }

    /**
     * Run by DBHelper.onCreate; couponNum is TEXT, so leading zeros survive, while the two keys
     * are INTEGER.
     */
    public static String createTable() {
	return new StringBuilder().append("CREATE TABLE ").append(TABLE)
	.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
	.append("eventSeq").append(" INTEGER, ")
	.append("gtpSeq").append(" INTEGER, ")
	.append("couponNum").append(" TEXT);").toString();
	
    }
}
