/*
 * Static helpers that read device identity, network and display facts from Android system services
 * and /proc, and that report network and package state. getDeviceInfo probes each source in its
 * own try block, so a failing service leaves only its own fields unset while the rest are still
 * filled. It then hashes MAC, IMEI and IMSI into the device id and the /proc contents into the
 * fingerprint through Md5Utils. The network type field is written in several steps, and each later
 * match overwrites the earlier value.
 */
package mobi.zendanix.sdk.stat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceUtils {

	public static DeviceInfo2 getDeviceInfo(Context context) {

		// A null context yields null rather than a partly filled object.
		if (context == null) {
			return null;
		}

		DeviceInfo2 info = new DeviceInfo2();

		// These three feed the device id hash below, so each keeps its initial value when its
		// probe is skipped or throws.
		String mac = "";
		String imei = "";
		String imsi = "";

		// 平台标识
		info.setPlatform(1);

		/**
		 * 获得安卓id
		 */
		String androidId = Settings.Secure.getString(context
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		info.setAndroidId(androidId);

		/**
		 * 获得连接的WIFI信息
		 */
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			if (wifiMgr.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (wifiInfo != null) {
					mac = wifiInfo.getMacAddress();
					info.setMacAddress(mac);
					info.setWifiSsid(wifiInfo.getSSID());
					info.setWifiBssid(wifiInfo.getBSSID());
				}
			} else {
				// WIFI关闭时不替用户打开（打开是异步的，立即读取得不到信息），只读取现有信息
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (wifiInfo != null) {
					mac = wifiInfo.getMacAddress();
					info.setMacAddress(mac);
					info.setWifiSsid(wifiInfo.getSSID());
					info.setWifiBssid(wifiInfo.getBSSID());
				}
			}

		} catch (Exception e) {
			System.err.println(e.toString());
		}

		/**
		 * 获得网络类型
		 */
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null) {

				// getDeviceId and getSubscriberId need phone-state permission; a SecurityException
				// is caught below and leaves the network type unset.
				imei = telephonyManager.getDeviceId();

				info.setImei(imei);

				imsi = telephonyManager.getSubscriberId();

				info.setImsi(imsi);

				int networkType = telephonyManager.getNetworkType();
				// Older radio types, UNKNOWN included, map to 2; the UMTS, EVDO and HSPA family
				// maps to 3; any other value, LTE for example, maps to 5.
				switch (networkType) {

				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					info.setNetworkType(2);
					break;

				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
					info.setNetworkType(3);
					break;

				default:
					info.setNetworkType(5);
					break;
				}

				// 检查是否代理上网
				String proxyHost = android.net.Proxy.getDefaultHost();
				// Any configured default proxy host overrides the radio-based value with 4.
				if (proxyHost != null) {
					info.setNetworkType(4);
				}

			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		info.setBrand(android.os.Build.BRAND);
		info.setModel(android.os.Build.MODEL);
		info.setOsVersion(android.os.Build.VERSION.SDK_INT);

		// 检查是否WIFI上网
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();

				// Checked last, so an active WiFi network sets 1 whatever was set above; for
				// example, an HSPA radio behind a proxy goes 3, then 4, then 1.
				if (networkInfo != null
						&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

					info.setNetworkType(1);
				}
			}

		} catch (Exception e) {
			System.err.println(e.toString());
		}

		// 获得屏幕的宽度和高度
		try {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				// Sizes are in pixels of the default display, as returned by the deprecated
				// getWidth and getHeight.
				info.setScreenWidth(display.getWidth());
				info.setScreenHeight(display.getHeight());
			}

		} catch (Exception e) {
			System.err.println(e.toString());
		}

		// With WiFi readable but no telephony service, only the MAC contributes to the hashed
		// text; md5String returns null only when hashing throws, which gives an empty id.
		String md5 = Md5Utils.md5String(mac + imei + imsi);
		
		info.setDeviceId(md5 != null ? md5.toLowerCase() : "");

		info.setFingerPrint(getCpuFingerPrint());

		return info;

	}

	/**
	 * 获得CPU指纹标识数据
	 */
	private static String getCpuFingerPrint() {

		// Stays empty if either command fails with IOException.
		String fingerPrint = "";

		try {
			StringBuilder builder = new StringBuilder(1024);

			// Runs cat through Runtime.exec and reads its stdout line by line; lines are appended
			// without separators, so only the characters affect the hash.
			java.lang.Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");

			BufferedReader br = new BufferedReader(new InputStreamReader(pp
					.getInputStream()));

			String content = br.readLine();

			while (content != null) {
				builder.append(content);
				content = br.readLine();
			}
			br.close();
			// destroy runs only after the output has been read to its end.
			pp.destroy();

			pp = Runtime.getRuntime().exec("cat /proc/devices");
			br = new BufferedReader(new InputStreamReader(pp.getInputStream()));

			content = br.readLine();

			while (content != null) {
				builder.append(content);
				content = br.readLine();
			}
			br.close();
			pp.destroy();

			// If hashing fails this is null, and the null is returned unchanged.
			fingerPrint = Md5Utils.md5String(builder.toString());
			
			if (fingerPrint != null) {
				fingerPrint = fingerPrint.toLowerCase();
			}

		} catch (IOException ex) {
			System.err.println(ex.toString());
		}

		return fingerPrint;
	}

	/**
	 * check network connection
	 */
	public static boolean isNetworkConnected(Context context) {
		// True when WiFi or mobile reports CONNECTED; getNetworkInfo returns null for a type the
		// device lacks, which is skipped, and other network types are not consulted.
		boolean success = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (null != wifiInfo) {
			State state = wifiInfo.getState();
			if (null != state) {
				if (State.CONNECTED == state) {
					success = true;
				}
			}
		}

		NetworkInfo gprsInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (gprsInfo != null) {
			State state = gprsInfo.getState();
			if (null != state) {
				if (State.CONNECTED == state) {
					success = true;
				}
			}
		}

		return success;
	}

	/**
	 * @return return true if wifi is connected, return false otherwise
	 */
	public static boolean isWifiConnected(Context context) {
		boolean success = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// No WiFi network info gives false.
		if (info == null) {
			return false;
		}
		State state = info.getState();
		if (NetworkInfo.State.CONNECTED == state) {
			success = true;
		}
		return success;
	}

	/**
	 * 判断包是否安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {

		// A null or empty name returns false without querying the package manager; otherwise a
		// NameNotFoundException from getPackageInfo means the package is not installed.
		boolean installed = false;

		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				pm.getPackageInfo(packageName, 0);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return installed;
	}

}
