/*
 * Checks DeviceInfo collection with a SIM and a device id set on the shadow TelephonyManager:
 * identity fields, the derived device id, and the JSON form. It also checks the network type code
 * that DeviceCollector picks from the radio type, an HTTP proxy property and the active
 * connection.
 */
package mobi.zendanix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.device.DeviceCollector;
import mobi.zendanix.sdk.device.DeviceInfo;

/** Device info. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	/**
	 * Kept from setup so tests can change the device id and the network type.
	 */
	private TelephonyManager telephony;

	@Before
	public void simCard() throws Exception {
		Host.reset();
		Host.sim("460030912345678");
		telephony = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("860000001234567");
	}

	@Test
	public void deviceInfoWithASim() throws Exception {
		DeviceInfo info = ZendaNixSDK.getInstance(Host.app()).getDeviceInfo();

		assertEquals("860000001234567", info.getImei());
		assertEquals("460030912345678", info.getImsi());
		// Expected device id: MD5 over the MAC, IMEI and IMSI concatenated in that order as UTF-8,
		// printed by %032x as 32 lowercase hex digits with leading zeros kept.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest((info.getMac() + "860000001234567460030912345678").getBytes("UTF-8"))));
		assertEquals(md5, info.getDeviceId());
		// Only the fingerprint's length of 32 is fixed here.
		assertEquals(32, info.getFingerPrint().length());
		JSONObject json = new JSONObject(info.toJSON());
		assertEquals(md5, json.getString("device_id"));
		assertEquals(info.getScreenWidth(), json.getInt("screen_width"));
		// optString with a null default matches both a null android id, where the key is absent,
		// and a present one.
		assertEquals(info.getAndroidId(), json.optString("android_id", null));
	}

	@Test
	public void networkTypeCodes() {
		// Pairs of radio type and expected code: EDGE and UNKNOWN both give 2, HSPA gives 3 and
		// LTE gives 5.
		int[][] radio = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_UNKNOWN, 2},
				{TelephonyManager.NETWORK_TYPE_HSPA, 3}, {TelephonyManager.NETWORK_TYPE_LTE, 5}};
		for (int[] each : radio) {
			shadowOf(telephony).setNetworkType(each[0]);
			assertEquals(each[1], DeviceCollector.collectDeviceInfo(Host.app()).getNetworkType());
		}
		// The last radio type set was LTE, yet a set proxy gives 4, so the proxy check comes
		// first. The property is cleared in finally so later code does not see it.
		System.setProperty("http.proxyHost", "proxy.example");
		try {
			assertEquals(4, DeviceCollector.collectDeviceInfo(Host.app()).getNetworkType());
		} finally {
			System.clearProperty("http.proxyHost");
		}
		// An active Wi-Fi connection gives 1 once the proxy property is gone.
		ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, DeviceCollector.collectDeviceInfo(Host.app()).getNetworkType());
	}
}
