/*
 * Plain holder for the device facts gathered by DeviceUtils; toJson and toString serialize it to a
 * flat JSON object.
 */
package mobi.zendanix.sdk.stat.util;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {

	/**
	 * Android ID
	 */
	private String androidId;

	/**
	 * 设备标识
	 */
	private String deviceId;

	/**
	 * 平台标识
	 */
	private int platform;

	/**
	 * 网卡地址
	 */
	private String macAddress;

	/**
	 * IMEI编号
	 */
	private String imei;

	/**
	 * IMSI编号
	 */
	private String imsi;

	/**
	 * 品牌
	 */
	private String brand;

	/**
	 * 型号
	 */
	private String model;

	/**
	 * 系统版本号
	 */
	private int osVersion;

	/**
	 * 网络类型
	 */
	private int networkType;

	/**
	 * 屏幕的宽度
	 */
	private int screenWidth;

	/**
	 * 屏幕高度
	 */
	private int screenHeight;

	/**
	 * WIFI的SSID标识
	 */
	private String wifiSsid;

	/**
	 * WIFI的BSSID标识
	 */
	private String wifiBssid;

	/**
	 * CPU及设备指纹标识
	 */
	private String fingerPrint;

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	/**
	 * DeviceUtils fills this with the lowercase hex MD5 of MAC, IMEI and IMSI concatenated, or an
	 * empty string when hashing fails; StatService sends it in each report header.
	 */
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * DeviceUtils sets this to 1.
	 */
	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String mac) {
		this.macAddress = mac;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * DeviceUtils sets 2, 3 or 5 from the telephony radio type, then 4 when a proxy host is
	 * configured, then 1 when the active network is WiFi, each later rule overwriting the earlier
	 * value.
	 */
	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getWifiSsid() {
		return wifiSsid;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	public String getWifiBssid() {
		return wifiBssid;
	}

	public void setWifiBssid(String wifiBssid) {
		this.wifiBssid = wifiBssid;
	}

	/**
	 * DeviceUtils fills this with the lowercase hex MD5 of the /proc/cpuinfo and /proc/devices
	 * text, or an empty string when those reads fail.
	 */
	public String getFingerPrint() {
		return fingerPrint;
	}

	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}

	/**
	 * Keys are snake_case. JSONObject.put with a null value removes the key, so unset string
	 * fields are left out, while int fields always appear and default to 0.
	 */
	public String toJson() {
		JSONObject jso = new JSONObject();

		// A JSONException would leave the object holding only the keys put before it, and that
		// partial JSON is still returned.
		try {
			jso.put("android_id", this.androidId);
			jso.put("device_id", this.deviceId);

			jso.put("platform", this.platform);

			jso.put("mac", this.macAddress);
			jso.put("imei", this.imei);
			jso.put("imsi", this.imsi);

			jso.put("brand", this.brand);
			jso.put("model", this.model);
			jso.put("os_version", this.osVersion);

			jso.put("network_type", this.networkType);
			
			jso.put("screen_width", this.screenWidth);
			jso.put("screen_height", this.screenHeight);

			jso.put("wifi_ssid", this.wifiSsid);
			jso.put("wifi_bssid", this.wifiBssid);

			jso.put("screen_height", this.screenHeight);

			jso.put("finger_print", this.fingerPrint);
			
		} catch (JSONException e) {
		}

		return jso.toString();
	}

	/**
	 * Returns the JSON form, so logging an instance prints every collected field.
	 */
	@Override
	public String toString() {
		return toJson();
	}

}
