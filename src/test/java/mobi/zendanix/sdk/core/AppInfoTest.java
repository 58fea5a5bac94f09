/*
 * Checks the AppInfo that ZendaNixSDK builds for the host app: names and versions from the
 * manifest, package and channel fields from its meta-data, and the signing certificate's MD5 as
 * the signature. A JSON comment on the APK's zip file supplies channel values that take the place
 * of the meta-data ones.
 */
package mobi.zendanix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.json.MapperFactory;

/** App info. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

	@Before
	public void reset() throws Exception {
		Host.reset();
	}

	@Test
	public void appInfoFromTheManifestAndItsMetaData() {
		AppInfo info = ZendaNixSDK.getInstance(Host.app()).getAppInfo();

		assertEquals("Example Game", info.getAppName());
		assertEquals("mobi.zendanix.example", info.getPackageName());
		assertEquals("1.2", info.getVersion());
		assertEquals(3, info.getVersionCode());
		assertEquals("77", info.getPackageId());
		assertEquals("10000000", info.getChannelId());
		assertEquals("p1", info.getChannelParam1());
		// A channel param that is not set comes back as an empty string, not null.
		assertEquals("", info.getChannelParam2());
		// The JSON mapper writes the version code as a number under the snake_case key.
		assertTrue(MapperFactory.getInstance().getMapper(AppInfo.class).toJson(info).contains("\"version_code\":3"));
	}

	@Test
	public void signatureIsTheMd5OfTheSigningCertificate() throws Exception {
		// Any real certificate works here: the first alias of the JVM trust store named by the
		// standard system properties supplies one.
		KeyStore store = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		store.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
		in.close();
		Certificate cert = store.getCertificate(store.aliases().nextElement());
		// Installs that certificate as the package's only signature, so getSignature works from a
		// known input.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName())
				.signatures = new Signature[] {new Signature(cert.getEncoded())};

		// The expected value is the MD5 of the encoded certificate in uppercase hex, two digits
		// per byte; for example, byte 0x0a gives 0A.
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(cert.getEncoded())) {
			md5.append(String.format("%02X", b));
		}
		assertEquals(md5.toString(), ZendaNixSDK.getInstance(Host.app()).getAppInfo().getSignature());
	}

	@Test
	public void channelDataFromTheApkAppendixComesBeforeTheMetaData() throws Exception {
		// Builds a minimal APK whose zip comment holds JSON channel data, then points sourceDir at
		// it so the SDK reads this file.
		File apk = File.createTempFile("game", ".apk");
		apk.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("classes.dex"));
		// Sets PACKAGE_ID, CHANNEL_ID, PARAM1 and PARAM4, but not PARAM3.
		zip.setComment("{\"PACKAGE_ID\":\"12\",\"CHANNEL_ID\":\"3456\",\"CHANNEL_PARAM1\":\"a\",\"CHANNEL_PARAM4\":\"d\"}");
		zip.close();
		Host.app().getApplicationInfo().sourceDir = apk.getPath();

		AppInfo info = ZendaNixSDK.getInstance(Host.app()).getAppInfo();
		// 12 and 3456 replace the meta-data's 77 and 10000000.
		assertEquals("12", info.getPackageId());
		assertEquals("3456", info.getChannelId());
		assertEquals("a", info.getChannelParam1());
		// PARAM3, absent from the comment, reads as empty.
		assertEquals("", info.getChannelParam3());
		assertEquals("d", info.getChannelParam4());
	}
}
