/*
 * All output depends on one static flag. It stays false until enable is called with the context of
 * a debuggable app.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK日志，仅在应用可调试时输出。
 */
public class Logger {

	private static final String TAG = "ZendaNixSDK";

	private static boolean enabled = false;

	public static void enable(Context context) {
		// Recomputed on every call; a null context turns logging off.
		enabled = context != null
				&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void d(String msg) {
		if (enabled) {
			// String.valueOf logs a null message as the text "null".
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (enabled) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(Throwable ex) {
		if (enabled) {
			Log.e(TAG, String.valueOf(ex), ex);
		}
	}
}
