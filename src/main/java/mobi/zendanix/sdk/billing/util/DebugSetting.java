/*
 * Sends a debug message to Logger.d, so it appears only while Logger is enabled.
 */
package mobi.zendanix.sdk.billing.util;

import mobi.zendanix.sdk.util.Logger;

public class DebugSetting {

	public static void toLog(String msg) {
		Logger.d(msg);
	}
}
