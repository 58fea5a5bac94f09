/*
 * Builds AppInfo records from the package manager. buildAppInfo describes the calling app: it adds
 * an MD5 of the app's first signing certificate, and it takes the channel fields from an Appendix
 * when AppendixLoader returns one, otherwise from manifest meta-data. getInstalledApps lists
 * non-system packages with only name and version. buildAppInfo catches any exception and returns
 * the partly filled object, so callers may see null fields instead of an error.
 */
package mobi.zendanix.sdk.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.app.appendix.Appendix;
import mobi.zendanix.sdk.app.appendix.AppendixLoader;
import mobi.zendanix.sdk.stat.util.Md5Utils;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.MetaDataUtil;

public class AppInfoProvider {

	private static final String X509 = "X.509";

	/**
	 * 构造AppInfo信息。
	 * 
	 * @param context
	 *            应用上下文
	 * @return AppInfo信息
	 */
	public static AppInfo buildAppInfo(Context context) {
		// A null context yields null rather than an empty AppInfo; ZendaNixSDK.getAppInfo caches
		// only a non-null result, so it retries on its next call.
		if (context == null)
			return null;
		AppInfo info = new AppInfo();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pkg = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			info.setAppName(pkg.applicationInfo.loadLabel(
					context.getPackageManager()).toString());
			info.setPackageName(pkg.packageName);
			info.setVersion(pkg.versionName);
			info.setVersionCode(pkg.versionCode);

			// Package info is fetched a second time with GET_SIGNATURES because the first call
			// requested only configurations, which leaves the signatures field unset.
			pkg = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			CertificateFactory certFactory = CertificateFactory
					.getInstance(X509);
			Signature[] signatures = pkg.signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first signature is hashed, and the MD5 covers the certificate's encoded
				// form after it is re-parsed as X.509.
				Signature signature = signatures[0];
				X509Certificate cert = (X509Certificate) certFactory
						.generateCertificate(new ByteArrayInputStream(signature
								.toByteArray()));
				info.setSignature(Md5Utils.md5Bytes(cert.getEncoded()));
			}

			Appendix appendix = AppendixLoader.getAppendix(context);
			if (appendix != null) {
				info.setPackageId(appendix.getPackageId());
				info.setChannelId(appendix.getChannelId());
				info.setChannelParam1(appendix.getChannelParam1());
				info.setChannelParam2(appendix.getChannelParam2());
				info.setChannelParam3(appendix.getChannelParam3());
				info.setChannelParam4(appendix.getChannelParam4());
			} else {
				// Without an Appendix, each field is read from the matching manifest meta-data
				// key, with an empty string passed as the default.
				info.setPackageId(MetaDataUtil.getString(context, "PACKAGE_ID",
						""));
				info.setChannelId(MetaDataUtil.getString(context,
						"CHANNEL_ID", ""));
				info.setChannelParam1(MetaDataUtil.getString(context,
						"CHANNEL_PARAM1", ""));
				info.setChannelParam2(MetaDataUtil.getString(context,
						"CHANNEL_PARAM2", ""));
				info.setChannelParam3(MetaDataUtil.getString(context,
						"CHANNEL_PARAM3", ""));
				info.setChannelParam4(MetaDataUtil.getString(context,
						"CHANNEL_PARAM4", ""));
			}
		} catch (Exception e) {
			// Any failure, such as a missing package or a certificate error, is only logged;
			// fields set before the failure stay on the returned object.
			Logger.e(e);
		}
		return info;
	}

	/**
	 * 获取已安装的非系统应用程序信息。
	 * 
	 * @param context
	 *            应用上下文
	 * 
	 * @return 已安装的应用程序信息
	 */
	@SuppressWarnings("deprecation")
	public static List<AppInfo> getInstalledApps(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// Requires a non-null context; a null context throws a NullPointerException here.
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			// Skips packages flagged FLAG_SYSTEM; updated system apps keep that flag, so they are
			// skipped as well.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo info = new AppInfo();
				info.setAppName(packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString());
				info.setPackageName(packageInfo.packageName);
				info.setVersion(packageInfo.versionName);
				info.setVersionCode(packageInfo.versionCode);
				apps.add(info);
			}
		}
		return apps;
	}
}
