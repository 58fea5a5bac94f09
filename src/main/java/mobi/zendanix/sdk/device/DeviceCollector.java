/*
 * Gathers a snapshot of the device into a DeviceInfo: Android ID, Wi-Fi MAC, SSID and BSSID, IMEI
 * and IMSI, brand, model, SDK level, a network-type code, screen size, a device id hashed from
 * MAC, IMEI and IMSI, and a fingerprint hashed from two /proc files. Each system-service read sits
 * in its own try block, so a failing service leaves only its own fields unset and the later reads
 * still run. The network type is written in several steps, and the last write wins. Three small
 * helpers answer connectivity and installed-package questions directly from the system services.
 */
package mobi.zendanix.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mobi.zendanix.sdk.stat.util.Md5Utils;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

public class DeviceCollector {

	public static DeviceInfo collectDeviceInfo(Context pContext) {
		if (pContext == null) {
			return null;
		}

		// macAddress, imei and imsi start as empty strings, so the device-id hash below still has
		// input when a read fails.
		DeviceInfo deviceInfo = new DeviceInfo();
		// 串联设备id的各种信息,使每台不同的手机信息串联后唯一
		String macAddress = "";
		String imei = "";
		String imsi = "";

		deviceInfo.setPlatform(1);

		String androidId = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceInfo.setAndroidId(androidId);

		try {
			WifiManager wifiMgr = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
			// Both branches read the same three values; Wi-Fi that is off stays off (switching it on
			// is asynchronous, so a read right after it would find nothing).
			if (wifiMgr.isWifiEnabled()) // wifi已经打开，那么直接继续就可以获取到mac等信息了
			{
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (wifiInfo != null) {
					macAddress = wifiInfo.getMacAddress();
					deviceInfo.setMac(macAddress);
					deviceInfo.setWifiSsid(wifiInfo.getSSID());
					deviceInfo.setWifiBssid(wifiInfo.getBSSID());
				}
			} else // wifi尚未打开，不替用户打开，只读取现有信息
			{
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (wifiInfo != null) {
					macAddress = wifiInfo.getMacAddress();
					deviceInfo.setMac(macAddress);
					deviceInfo.setWifiSsid(wifiInfo.getSSID());
					deviceInfo.setWifiBssid(wifiInfo.getBSSID());
				}
			}

		} catch (Exception ex) {
			Logger.e(ex);
		}

		try {
			TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				imei = telephonyManager.getDeviceId();
				deviceInfo.setImei(imei);

				imsi = telephonyManager.getSubscriberId();
				deviceInfo.setImsi(imsi);

				// Maps the radio type to a coarse code: the listed 2G types give 2, the listed 3G
				// types give 3, and anything else (LTE, for example) gives 5. Later steps may
				// overwrite this value.
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
					deviceInfo.setNetworkType(2); // 2G
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					deviceInfo.setNetworkType(3); // 3G
					break;
				default:
					deviceInfo.setNetworkType(5); // unknown
					break;
				}

				// A default proxy host replaces the radio code with 4, and an active Wi-Fi
				// connection further down replaces either with 1. Example: a 3G phone behind a
				// proxy ends at 4, and at 1 once Wi-Fi is the active network.
				String proxyHost = Proxy.getDefaultHost();
				if (proxyHost != null) {
					// APN 连接
					deviceInfo.setNetworkType(4);
				}
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		deviceInfo.setBrand(Build.BRAND);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					deviceInfo.setNetworkType(1); // wifi
				}
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		try {
			WindowManager windowManager = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				deviceInfo.setScreenWidth(display.getWidth());
				deviceInfo.setScreenHeight(display.getHeight());
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}
		// Java joins a null IMEI, IMSI or MAC as the text "null", so the same missing reading
		// hashes the same way each time. For example, an empty MAC, an IMEI and a null IMSI hash
		// the IMEI followed by "null".
		String md5 = Md5Utils.md5String(macAddress + imei + imsi);

		// If the hash comes back null, the device id is stored as an empty string instead, so
		// toJSON still writes the key.
		deviceInfo.setDeviceId(md5 != null ? md5.toLowerCase() : "");

		deviceInfo.setFingerPrint(getFingerPrint());

		return deviceInfo;
	}

	/**
	 * Hashes the text of /proc/cpuinfo and /proc/devices, read through cat processes, into a
	 * lowercase MD5 string. Lines are appended with no separator. An IOException from either read
	 * returns the empty string.
	 */
	private static String getFingerPrint() {
		String fingerPrint = "";
		try {
			StringBuilder content = new StringBuilder(1024);
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			BufferedReader br = new BufferedReader(new InputStreamReader(pp.getInputStream()));
			String line = br.readLine();
			while (line != null) {
				content.append(line);
				line = br.readLine();
			}
			br.close();
			pp.destroy();

			// The second read appends to the same buffer, so the hash covers both files, cpuinfo
			// first.
			pp = Runtime.getRuntime().exec("cat /proc/devices");
			br = new BufferedReader(new InputStreamReader(pp.getInputStream()));
			line = br.readLine();
			while (line != null) {
				content.append(line);
				line = br.readLine();
			}
			br.close();
			pp.destroy();

			fingerPrint = Md5Utils.md5String(content.toString());
			if (fingerPrint != null) {
				fingerPrint = fingerPrint.toLowerCase();
			}
		} catch (IOException ex) {
			Logger.e(ex);
		}
		return fingerPrint;
	}

	/**
	 * Returns true when either the Wi-Fi or the mobile network reports CONNECTED. A null
	 * NetworkInfo for a type counts as not connected.
	 */
	public static boolean isMobileOrWifiConnected(Context pContext) {
		boolean success = false;
		ConnectivityManager connManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null) {
			State state = wifiInfo.getState();
			if (State.CONNECTED == state) {
				success = true;
			}
		}
		NetworkInfo gprsInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (gprsInfo != null) {
			State state = gprsInfo.getState();
			if (State.CONNECTED == state) {
				success = true;
			}
		}
		return success;
	}

	/**
	 * Returns true only when the Wi-Fi NetworkInfo state is CONNECTED.
	 */
	public static boolean isWifiConnected(Context pContext) {
		boolean success = false;

		ConnectivityManager connManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State state = wifiInfo.getState();
		if (State.CONNECTED == state) {
			success = true;
		}
		return success;
	}

	/**
	 * Treats an empty name as not installed, then asks PackageManager for the package's info;
	 * NameNotFoundException means not installed.
	 */
	public static boolean isPackageInstalled(Context pContext, String pPackageName) {
		boolean result = false;
		if (!StringUtil.isEmpty(pPackageName)) {
			try {
				pContext.getPackageManager().getPackageInfo(pPackageName, 0);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return result;
	}
}
