/*
 * Carries the app's identity and channel details as a plain bean, serialized under the snake_case
 * names of its JSONField annotations. BillingRequests puts it into both of its requests under
 * app_info, taking it from sdk.getCore().getAppInfo(). The getters and setters do no checking, so
 * a string that is never set stays null and versionCode stays 0.
 */
package mobi.zendanix.sdk.app;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 应用信息，作为请求参数app_info发往服务器。
 */
public class AppInfo {

	@JSONField("app_name")
	private String appName;

	@JSONField("package_name")
	private String packageName;

	/**
	 * version holds text and version_code an int; each is set on its own, so keep both in step
	 * when changing either.
	 */
	@JSONField("version")
	private String version;

	@JSONField("version_code")
	private int versionCode;

	@JSONField("signature")
	private String signature;

	/**
	 * package_id and the four channel_param fields have lower-case names matching the upper-case
	 * keys of Appendix, which is read from the APK's zip comment.
	 */
	@JSONField("package_id")
	private String packageId;

	@JSONField("channel_id")
	private String channelId;

	@JSONField("channel_param1")
	private String channelParam1;

	@JSONField("channel_param2")
	private String channelParam2;

	@JSONField("channel_param3")
	private String channelParam3;

	@JSONField("channel_param4")
	private String channelParam4;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}
}
