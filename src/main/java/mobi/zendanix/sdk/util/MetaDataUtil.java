/*
 * Returns a meta-data value as text, or the default when the package lookup fails, the app has no
 * meta-data, or the key is absent.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {

	/**
	 * 读取应用的meta-data。aapt把形如数字的值存为整数，所以用Bundle.get读取再转为文本。
	 */
	public static String getString(Context context, String key, String defaultValue) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(key) != null) {
				// Example: a value written as 10000000 arrives as Integer 10000000 and is returned
				// as "10000000".
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(e);
		}
		return defaultValue;
	}
}
