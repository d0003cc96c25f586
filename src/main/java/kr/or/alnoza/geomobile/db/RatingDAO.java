/*
 * Records which gbdSeq values have been rated in the "rating" table, using the db helper inherited
 * from CommonDAO. insert adds a row with the current time, and isRated reports whether any row
 * exists for a gbdSeq.
 */
package kr.or.alnoza.geomobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class RatingDAO extends CommonDAO {
	public final static String TABLE = "rating";

	public RatingDAO(Context context) {
		super(context);
	}

	/**
	 * 평점 여부 추가
	 * 
	 * @param gbdSeq
	 */
	public void insert(int gbdSeq) {
		ContentValues values = new ContentValues();
		values.put("gbdSeq", gbdSeq);
		values.put("timestamp", System.currentTimeMillis());
		db.insert(TABLE, values);
	}

	/**
	 * 평점 여부 조회
	 * 
	 * @param gbdSeq
	 * @return
	 */
	public boolean isRated(int gbdSeq) {
		String query = "SELECT * FROM " + TABLE + " WHERE gbdSeq=" + gbdSeq;
		Cursor cursor = null;
		boolean isRated = false;
		try {
			cursor = db.get(query);
			// One or more matching rows means rated. A SQLException is printed and the method
			// returns false.
			if (cursor != null && cursor.getCount() != 0) {
				isRated = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return isRated;
	}

	public static String createTable() {
		StringBuilder create = new StringBuilder().append("CREATE TABLE ")
				.append(TABLE).append(" (")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
				.append("gbdSeq INTEGER, ").append("timestamp INTEGER);");
		return create.toString();
	}

}
