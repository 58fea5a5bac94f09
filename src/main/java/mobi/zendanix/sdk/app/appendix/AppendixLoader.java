/*
 * Opens the installed APK at sourceDir as a zip and parses its archive comment into an Appendix,
 * closing the file in finally. Any failure, including a parse error, is logged and gives null.
 */
package mobi.zendanix.sdk.app.appendix;

import android.content.Context;

import java.util.zip.ZipFile;

import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.util.Logger;

public class AppendixLoader {

	/**
	 * 读取游戏APK的zip注释(JSON)。APK无注释或无法读取时返回null。
	 */
	public static Appendix getAppendix(Context context) {
		try {
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				return JSONParser.parse(Appendix.class, apk.getComment());
			} finally {
				apk.close();
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return null;
	}
}
