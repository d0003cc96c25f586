/*
 * Supplies one private SharedPreferences file with a fixed name, which subclasses read and write
 * through getSharedPreferences.
 */
package kr.or.alnoza.geomobile.common.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPref {
	private static final String PREFERENCE = "kr.or.alnoza.geomobile";
	
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE, context.MODE_PRIVATE);
	}
}
