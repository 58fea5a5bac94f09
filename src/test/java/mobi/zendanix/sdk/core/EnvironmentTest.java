/*
 * Exercises ZendaNixSDK's helpers over the Robolectric app: key-value storage, permission checks,
 * asset access, network and Wi-Fi state from ConnectivityManager, installed-package queries and
 * toasts. Each test fetches the SDK after the reset and drives the shadows of the platform
 * services to set the state that each helper reads.
 */
package mobi.zendanix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.app.AppInfoProvider;

/** Storage, and the environment checks. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

	private ZendaNixSDK sdk;

	@Before
	public void reset() throws Exception {
		Host.reset();
		sdk = ZendaNixSDK.getInstance(Host.app());
	}

	@Test
	public void storageKeepsAValue() {
		sdk.getStorage().putString("level", "7");
		// Read back through a second getInstance call, so the value is visible to it and not only
		// to the object that wrote it.
		assertEquals("7", ZendaNixSDK.getInstance(Host.app()).getStorage().getString("level"));
		// A missing key gives the empty string unless a default is passed.
		assertEquals("", sdk.getStorage().getString("missing"));
		assertEquals("none", sdk.getStorage().getString("missing", "none"));
	}

	@Test
	public void permissionsAndAssets() throws IOException {
		// The permission reads false until the shadow app grants it.
		assertFalse(sdk.hasPermission(Manifest.permission.READ_PHONE_STATE));
		shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertTrue(sdk.hasPermission(Manifest.permission.READ_PHONE_STATE));

		// read() returns an int, so this compares against the code of '{', the first byte of the
		// JSON asset.
		assertEquals('{', sdk.getAsset("billing_index.json").read());
		assertTrue(sdk.isAssetExists("china_telecom.json"));
		assertFalse(sdk.isAssetExists("missing.json"));
	}

	@Test
	public void networkAndWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Under the default shadow connectivity a network is available but Wi-Fi is not.
		assertTrue(sdk.isNetworkAvaliable());
		assertFalse(sdk.isWifiAvaliable());

		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		assertTrue(sdk.isWifiAvaliable());

		// Marks both Wi-Fi and mobile as disconnected, after which neither check passes.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(sdk.isNetworkAvaliable());
		assertFalse(sdk.isWifiAvaliable());
	}

	@Test
	public void installedAppsAndToast() {
		// One ordinary package and one flagged FLAG_SYSTEM: the installed-apps list must keep the
		// first and drop the second.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.system";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(Host.app().getPackageManager()).installPackage(other);
		shadowOf(Host.app().getPackageManager()).installPackage(system);

		assertTrue(sdk.isApkInstalled("com.example.other"));
		assertFalse(sdk.isApkInstalled("com.example.missing"));
		// An empty package name reads as not installed.
		assertFalse(sdk.isApkInstalled(""));
		List<String> names = new ArrayList<String>();
		for (AppInfo app : AppInfoProvider.getInstalledApps(Host.app())) {
			names.add(app.getPackageName());
		}
		assertTrue(names.contains("com.example.other"));
		assertFalse(names.contains("com.example.system"));

		// Checked through the shadow's record of the latest toast text.
		sdk.makeToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
