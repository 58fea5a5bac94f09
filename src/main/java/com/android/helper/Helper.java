/*
 * Declares static native methods implemented in the "helper" library. The static block loads that
 * library when the class initializes, so every method here depends on it, and a missing library
 * makes class initialization throw.
 */
package com.android.helper;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.Map;

public class Helper {

	static {
		System.loadLibrary("helper");
	}

	public static native String decrypt(String data);

	public static native String encrypt(String data);

	public static native int decryptToFile(String data, File dataOut);

	public static native int encryptToFile(String data, File dataOut);

	public static native int decryptAssets(String asset, File dataOut);

	public native static void init(Context ctx);

	public native static Context getContext(Activity activity, String mainName,
			String proxyName);

	public native static Map<String, String> getPackageInfo(Context ctx);

}
