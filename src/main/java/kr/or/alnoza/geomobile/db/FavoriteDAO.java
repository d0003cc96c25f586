/*
 * Stores favourite GeoBrand entries in the "favorite" table through the db helper inherited from
 * CommonDAO and reads them back. insert copies a brand's fields plus the current time into a row,
 * while delete and isFavorite match rows by gbdSeq. select returns every row as a GeoBrand, newest
 * first. createTable supplies the schema whose column names all the put and getColumnIndex calls
 * here depend on, so renaming a column means changing both places.
 */
package kr.or.alnoza.geomobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.item.GeoBrand;

public class FavoriteDAO extends CommonDAO {
	public final static String TABLE = "favorite";

	public FavoriteDAO(Context context) {
		super(context);
	}

	/**
	 * 즐겨찾기 추가
	 * 
	 * @param Brand
	 */
	public void insert(GeoBrand Brand) {
		ContentValues values = new ContentValues();
		values.put("gbdSeq", Brand.gbdSeq);
		values.put("gbdTitle", Brand.gbdTitle);
		values.put("gbdDc", Brand.gbdDc);
		values.put("gtNm", Brand.gtNm);
		values.put("gbdPhone", Brand.gbdPhone);
		values.put("thumbnail", Brand.thumbnail);
		values.put("gbSeq", Brand.gbSeq);
		values.put("gbNm", Brand.gbNm);
		// Epoch milliseconds at insert time. insert does not check for an existing row, so adding
		// the same gbdSeq twice leaves two rows.
		values.put("timestamp", System.currentTimeMillis());
		db.insert(TABLE, values);

	}

	/**
	 * 즐겨찾기 삭제
	 * 
	 * @param gbdSeq
	 */
	public void delete(int gbdSeq) {
		// Removes every row with this gbdSeq, duplicates included.
		db.delete(TABLE, "gbdSeq=" + gbdSeq);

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
			// Any row count above zero counts as favourite. A null cursor or a caught SQLException
			// leaves the result false.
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
	 * 즐겨찾기 목록 조회
	 * 
	 * @return
	 */
	public ArrayList<GeoBrand> select() {
		Cursor cursor = null;
		ArrayList<GeoBrand> Brands = null;
		try {
			// _id is AUTOINCREMENT, so descending _id puts the most recently added favourite
			// first.
			cursor = db.get("SELECT * FROM " + TABLE + " ORDER BY _id DESC");
			if (cursor != null) {
				Brands = setBindCursor(cursor);
			}
		} catch (SQLException e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Null when the query throws SQLException or gives a null cursor. An empty list when the
		// table has no rows.
		return Brands;
	}

	private ArrayList<GeoBrand> setBindCursor(Cursor cursor) {
		ArrayList<GeoBrand> Brands = new ArrayList<GeoBrand>(cursor.getCount());

		// A fresh cursor sits before its first row, so the first moveToNext lands on row one. The
		// loop ends after the last row.
		while (cursor.moveToNext()) {
			Brands.add(extractGeoBrand(cursor));
		}

		return Brands;
	}

	private GeoBrand extractGeoBrand(Cursor cursor) {
		GeoBrand mBrand = new GeoBrand();

		mBrand.gbdSeq = cursor.getInt(cursor.getColumnIndex("gbdSeq"));
		mBrand.gbdTitle = cursor.getString(cursor.getColumnIndex("gbdTitle"));
		mBrand.gbdDc = cursor.getString(cursor.getColumnIndex("gbdDc"));
		mBrand.gtNm = cursor.getString(cursor.getColumnIndex("gtNm"));
		mBrand.gbdPhone = cursor.getString(cursor.getColumnIndex("gbdPhone"));
		mBrand.gbdDc = cursor.getString(cursor.getColumnIndex("gbdDc"));
		mBrand.thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
		mBrand.gbSeq = cursor.getInt(cursor.getColumnIndex("gbSeq"));
		mBrand.gbNm = cursor.getString(cursor.getColumnIndex("gbNm"));

		return mBrand;
	}

	/**
	 * Only builds the CREATE TABLE statement; running it is left to the caller.
	 */
	public static String createTable() {
		StringBuilder create = new StringBuilder().append("CREATE TABLE ")
				.append(TABLE).append(" (")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
				.append("gbdSeq INTEGER, ").append("gbdTitle TEXT, ")
				.append("gbdDc TEXT, ").append("gtNm TEXT, ")
				.append("gbdPhone TEXT, ").append("thumbnail TEXT, ")
				.append("gbSeq INTEGER, ").append("gbNm TEXT, ")
				.append("timestamp INTEGER);");
		return create.toString();
	}

}
