package kr.or.alnoza.geomobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Process-wide singleton holding one writable database for all DAOs, with a use count deciding
 * when it closes.
 */
public class DBHelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "jejugio.db"; // 데이터베이스 이름
	public final static int DB_VERSION = 2; // 데이터베이스 버전
	private static final String KEY_COLUMN = "_id";
	private static SQLiteDatabase db;
	private static DBHelper instance;
	/**
	 * Every getInstance must be matched by one close. The database closes only when a close brings
	 * this count to exactly zero.
	 */
	private static int dbCount; // DAO클래스를 메소드로 사용할때 마다 count를 증가하여 close.
								// 처음에는 open함.

	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	private static void initialize(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
			try {
				// If the first open fails, db stays null, and every accessor below then returns
				// null or -1, or does nothing, instead of throwing.
				db = instance.getWritableDatabase();
			} catch (SQLException e) {
			}
		}
	}

	public final static synchronized DBHelper getInstance(Context context) {
		initialize(context);
		dbCount++;
		return instance;
	}

	public synchronized void close() {
		dbCount--;
		// Clearing instance makes the next getInstance build a new helper and reopen the database.
		if (dbCount == 0 && instance != null && db != null && db.isOpen()) {
			db.close();
			instance = null;
		}
	}

	/**
	 * 테이블의 전체 명세를 조회.
	 * 
	 * @param tblName
	 *            테이블 이름.
	 * @return 테이블의 전체 명세.
	 */
	public Cursor get(String tblName, String[] colName) {
		if (db == null) {
			return null;
		}
		return db.query(tblName, colName, null, null, null, null, null);
	}

	/**
	 * select문을 직접 작성한 경우.
	 * 
	 * @param sql
	 *            query문.
	 * @return 조회 결과.
	 */
	public Cursor get(String sql) {
		if (db == null) {
			return null;
		}
		return db.rawQuery(sql, null);
	}

	/**
	 * 특정 id 의 row 를 조회.
	 * 
	 * @param id
	 *            _id.
	 * @return 조건과 일치하는 row.
	 */
	public Cursor get(String tblName, String[] colName, long id) {
		if (db == null) {
			return null;
		}

		// Distinct query on _id. The cursor is moved to its first row, unlike get(sql), whose
		// cursor starts before it.
		Cursor c = db.query(true, tblName, colName, KEY_COLUMN + "=" + id,
				null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	/**
	 * 테이블 조회 (_id 내림차순).
	 * 
	 * @param tblName
	 *            테이블명.
	 * @param limit
	 *            조회 개수.
	 * @return 조건과 일치하는 row들.
	 */
	public Cursor query(String tblName, String[] colName, String limit) {
		if (db == null) {
			return null;
		}
		// limit is a LIMIT string such as "10". A null limit returns every row, newest first.
		Cursor c = db.query(false, tblName, colName, null, null, null, null,
				KEY_COLUMN + " DESC", limit);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	/**
	 * insert.
	 * 
	 * @param tblName
	 *            table 명.
	 * @param values
	 *            insert 값.
	 * @return 생성된 row 의 id.
	 */
	public long insert(String tblName, ContentValues values) {
		if (db == null) {
			return -1;
		}
		return db.insert(tblName, null, values);
	}

	/**
	 * 특정 id 를 가진 row 를 update.
	 * 
	 * @param tblName
	 *            table 명.
	 * @param values
	 *            update 값.
	 * @param id
	 *            _id.
	 * @return 업데이트된 row 개수.
	 */
	public int update(String tblName, ContentValues values, long id) {
		// -1 means no database, as opposed to 0 rows matched. insert and delete follow the same
		// rule.
		if (db == null) {
			return -1;
		}
		return db.update(tblName, values, KEY_COLUMN + "=" + id, null);
	}

	/**
	 * update 조건이 sql 문인 경우.
	 * 
	 * @param tblName
	 *            table 명.
	 * @param values
	 *            update 값.
	 * @param where
	 *            where 문.
	 * @return 업데이트된 row 개수.
	 */
	public int update(String tblName, ContentValues values, String where) {
		if (db == null) {
			return -1;
		}
		return db.update(tblName, values, where, null);
	}

	/**
	 * 조건과 일치하는 row 를 제거.
	 * 
	 * @param tblName
	 *            table 명.
	 * @param where
	 *            where 문.
	 * @return 삭제된 row 개수.
	 */
	public int delete(String tblName, String where) {
		if (db == null) {
			return -1;
		}
		// A null where deletes every row.
		return db.delete(tblName, where, null);
	}

	/**
	 * 특정 id 를 가진 row 를 제거.
	 * 
	 * @param tblName
	 *            table 명.
	 * @param id
	 *            _id.
	 * @return 삭제된 row 개수.
	 */
	public int delete(String tblName, long id) {
		if (db == null) {
			return -1;
		}
		return db.delete(tblName, KEY_COLUMN + "=" + id, null);
	}
	
	/**
	 * 직접 명렬한 sql 을 실행.
	 * 
	 * @param query
	 *            실행 시킬 쿼리
	 */
	public void exec(String query) {
		if (db == null) {
			return;
		}
		db.execSQL(query);
	}

	/**
	 * 트랜잭션을 시작.
	 */
	public void beginTransaction() {
		if (db == null) {
			return;
		}
		db.beginTransaction();
	}

	/**
	 * 트랜잭션을 종료.
	 */
	public void endTransaction() {
		if (db == null) {
			return;
		}
		db.endTransaction();
	}

	/**
	 * 트랜잭션이 성공하엿을 경우.
	 */
	public void setTransactionSuccessful() {
		if (db == null) {
			return;
		}
		db.setTransactionSuccessful();
	}

	/**
	 * 커서 정보를 문자열로 만듦 (출력하지 않음).
	 * 
	 * @param cursor
	 */
	public void logCursorInfo(Cursor cursor) {
		// Builds text that is never output, and leaves the caller's cursor after the last row.
		String msg = "|| ";
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			msg += cursor.getColumnName(i) + " || ";
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			msg = "|| ";
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				msg += cursor.getString(i) + " || ";
			}
			cursor.moveToNext();
		}
	}

	public void onCreate(SQLiteDatabase db) {
		Log.i("geomobile", "db create");
		db.execSQL(FavoriteDAO.createTable());
		db.execSQL(RatingDAO.createTable());
		db.execSQL(EventDAO.createTable());
		db.execSQL(StampDAO.createTable());
		db.execSQL(AudioDAO.createTable());
	}

	/**
	 * Only logs, so existing installs keep their old tables. A DB_VERSION bump changes no schema
	 * unless code is added here.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("geomobile", "db upgrade");
	}
}
