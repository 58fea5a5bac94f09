/*
 * Converts dp to pixels by rounding dip times density: 3 dp at density 1.5 is 4.5, which rounds to
 * 5.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

public class MetricUtil {

	public static int getDip(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
