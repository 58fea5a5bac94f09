/*
 * Reads the game's channel from manifest meta-data through MetaDataUtil, so a numeric value comes
 * back as text.
 */
package mobi.zendanix.sdk.billing.util;

import android.content.Context;

import mobi.zendanix.sdk.util.MetaDataUtil;

public class ChannelUtil {

	/**
	 * 游戏的渠道号，meta-data CHANNEL，无则为""。
	 */
	public static String getChannel(Context context) {
		return MetaDataUtil.getString(context, "CHANNEL", "");
	}
}
