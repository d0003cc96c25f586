package kr.or.alnoza.geomobile.db;

import android.content.Context;

/**
 * Base of the DAOs: each holds one DBHelper reference, given back by close.
 */
public class CommonDAO {
    protected DBHelper db;

    public CommonDAO(Context context) {
        db = DBHelper.getInstance(context);
    }

    public void close() {
        db.close();
    }
}
