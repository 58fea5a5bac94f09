/*
 * Thin wrapper over the app's private SharedPreferences file that ignores empty keys. Each
 * getInstance call builds a new wrapper, so the only state shared between wrappers is the
 * preferences file itself.
 */
package mobi.zendanix.sdk.stat.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsStore {
	private SharedPreferences prefs;

	/**
	 * One preferences file per app, named after the package and opened in private mode.
	 */
	private PrefsStore(Context context) {
		String filename = context.getPackageName();
		prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
	}

	public static PrefsStore getInstance(Context context) {
		return new PrefsStore(context);
	}

	public boolean contains(String key) {
		if (TextUtils.isEmpty(key)) return false;
		return prefs.contains(key);
	}

	public void putString(String key, String value) {
		// A null or empty value is skipped rather than stored, so an existing entry cannot be
		// cleared this way. commit writes synchronously.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String... defaultValue) {
		// An empty key returns null. Otherwise only the first optional default is used, and with
		// none given a missing key returns an empty string.
		if (TextUtils.isEmpty(key)) return null;
		String defValue;
		if (defaultValue.length >= 1) {
			defValue = defaultValue[0];
		} else {
			defValue = "";
		}
		return prefs.getString(key, defValue);
	}

}
