/*
 * Holds one device snapshot as plain fields filled by DeviceCollector, and writes it as a flat
 * JSON object through its own toJSON. Because it implements JsonSerializable, BeanMapper.toJson
 * hands it to toJSON instead of reflecting over its fields, and toString returns the same text. No
 * field carries a JSONField annotation, so BeanMapper.getObject finds no keys to read for this
 * class and returns an instance with default values.
 */
package mobi.zendanix.sdk.device;

import mobi.zendanix.sdk.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements JsonSerializable {
    private String androidId;
    private String deviceId;
    private int platform;
    private String mac;
    private String imei;
    private String imsi;
    private String brand;
    private String model;
    private int osVersion;
    /**
     * DeviceCollector codes this as 1 for Wi-Fi, 2 for 2G, 3 for 3G, 4 for a proxy and 5 for other
     * radios; it stays 0 until set.
     */
    private int networkType;
    private int screenWidth;
    private int screenHeight;
    private String wifiSsid;
    private String wifiBssid;
    private String fingerPrint;

    public DeviceInfo() {
        super();
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    @Override
    public String toJSON() {
        // Keys are snake_case forms of the field names. With org.json, putting a null value
        // removes the key, so a null field such as imsi is left out rather than written as null.
        JSONObject jso = new JSONObject();
        try {
            jso.put("android_id", androidId);
            jso.put("device_id", deviceId);
            jso.put("platform", platform);
            jso.put("mac", mac);
            jso.put("imei", imei);
            jso.put("imsi", imsi);
            jso.put("brand", brand);
            jso.put("model", model);
            jso.put("os_version", osVersion);
            jso.put("network_type", networkType);
            jso.put("screen_width", screenWidth);
            jso.put("screen_height", screenHeight);
            jso.put("wifi_ssid", wifiSsid);
            jso.put("wifi_bssid", wifiBssid);
            jso.put("screen_height", screenHeight);
            jso.put("finger_print", fingerPrint);
        } catch (JSONException e) {
            // Do nothing
        }
        // Returns whatever was put before any JSONException, so the text is always a JSON object,
        // possibly with fewer keys.
        return jso.toString();
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
