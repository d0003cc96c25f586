/*
 * Keeps issued stamps in the "geoStampGet" table through the db helper inherited from CommonDAO,
 * with epiSeq used as the lookup key. insert adds a row, update rewrites the rows for a stamp's
 * epiSeq when it is reissued, and delete removes rows by the gtpSeq and epiSeq pair. select reads
 * back one stamp and selectAr reads all stamps into GeoStamp objects. createTable gives the column
 * names these methods rely on.
 */
package kr.or.alnoza.geomobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.item.GeoStamp;

public class StampDAO extends CommonDAO {
	public final static String TABLE = "geoStampGet";

	public StampDAO(Context context) {
		super(context);
	}

	/**
	 * 스탬프 발급 후 저장(추가) 처리
	 * 
	 * @param mStamp
	 */
	public void insert(GeoStamp mStamp) {

		// data set
		ContentValues values = new ContentValues();
		values.put("gtpSeq", mStamp.gtpSeq);
		values.put("epiSeq", mStamp.epiSeq);
		values.put("filePath", mStamp.filePath);
		values.put("thumbnail", mStamp.thumbnail);
		// No check for an existing epiSeq. Inserting an already issued stamp adds a second row,
		// and select would still return only the first.
		db.insert(TABLE, values);

	}

	/**
	 * 스탬프 재 발급 후 저장 처리
	 * 
	 * @param mStamp
	 * @throws SQLException
	 */
	public void update(GeoStamp mStamp) throws SQLException {
		ContentValues values = new ContentValues();
		values.put("gtpSeq", mStamp.gtpSeq);
		values.put("epiSeq", mStamp.epiSeq);
		values.put("filePath", mStamp.filePath);
		values.put("thumbnail", mStamp.thumbnail);
		// Changes every row whose epiSeq matches. If none match, nothing is written, so a stamp
		// not yet stored needs insert instead. There is no catch here, so a SQLException reaches
		// the caller.
		db.update(TABLE, values, "epiSeq = " + mStamp.epiSeq);
	}

	/**
	 * 스탬프 삭제
	 * 
	 * @param gtpSeq
	 * @param epiSeq
	 */
	public void delete(int gtpSeq, int epiSeq) {
		// Both values must match; a row with the right epiSeq but a different gtpSeq stays.
		db.delete(TABLE, "gtpSeq=" + gtpSeq + " AND epiSeq=" + epiSeq);

	}

	/**
	 * 즐겨찾기 여부 조회
	 * 
	 * @param gbdSeq
	 * @return
	 */
	public boolean isFavorite(int gbdSeq) {
		String query = "SELECT * FROM " + TABLE + " WHERE gbdSeq=" + gbdSeq;
		Cursor cursor = null;
		boolean isFavorite = false;
		try {
			cursor = db.get(query);
			if (cursor != null && cursor.getCount() != 0) {
				isFavorite = true;
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return isFavorite;
	}

	/**
	 * 스탬프 한개에 정보 조회
	 * 
	 * @return
	 */
	public GeoStamp select(int epiSeq) {
		String query = "SELECT * FROM " + TABLE + " WHERE epiSeq=" + epiSeq;

		Cursor cursor = null;
		GeoStamp mGeoStamp = null;

		try {
			cursor = db.get(query);
			if (cursor != null) {
				// The result is null when no row matches, the query throws SQLException, or the
				// cursor is null. When several rows share the epiSeq, only the first one is
				// returned.
				mGeoStamp = setBindCursor(cursor);
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return mGeoStamp;
	}

	/**
	 * 스탬프 목록 조회
	 * 
	 * @return
	 */
	public ArrayList<GeoStamp> selectAr() {
		Cursor cursor = null;
		ArrayList<GeoStamp> mGeoStamp = null;
		try {
			// Newest stamp first, because _id grows with each insert.
			cursor = db.get("SELECT * FROM " + TABLE + " ORDER BY _id DESC");
			if (cursor != null) {
				mGeoStamp = setBindCursorAr(cursor);
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return mGeoStamp;
	}

	private GeoStamp setBindCursor(Cursor cursor) {
		GeoStamp mGeoStamp = null;
		// The first moveToNext from the initial position lands on row one. On an empty cursor it
		// returns false and the method returns null.
		if (cursor.moveToNext()) {
			mGeoStamp = new GeoStamp();
			mGeoStamp.gtpSeq = cursor.getInt(cursor.getColumnIndex("gtpSeq"));
			mGeoStamp.epiSeq = cursor.getInt(cursor.getColumnIndex("epiSeq"));
			mGeoStamp.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
			mGeoStamp.thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
		}
		return mGeoStamp;
	}

	private ArrayList<GeoStamp> setBindCursorAr(Cursor cursor) {
		// Sized to the row count, so the list needs no resizing while the loop fills it.
		ArrayList<GeoStamp> mGeoStamp = new ArrayList<GeoStamp>(cursor.getCount());

		while (cursor.moveToNext()) {
			mGeoStamp.add(extractGeoStamp(cursor));
		}
		return mGeoStamp;
	}

	private GeoStamp extractGeoStamp(Cursor cursor) {
		GeoStamp mStamp = new GeoStamp();

		mStamp.gtpSeq = cursor.getInt(cursor.getColumnIndex("gtpSeq"));
		mStamp.epiSeq = cursor.getInt(cursor.getColumnIndex("epiSeq"));
		mStamp.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
		mStamp.thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
		return mStamp;
	}

	/**
	 * Builds the CREATE TABLE statement; unlike the other tables it has no timestamp column.
	 */
	public static String createTable() {
		StringBuilder create = new StringBuilder().append("CREATE TABLE ")
				.append(TABLE).append(" (")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
				.append("gtpSeq INTEGER, ").append("epiSeq INTEGER, ")
				.append("filePath TEXT,").append("thumbnail TEXT);");

		return create.toString();
	}

}
