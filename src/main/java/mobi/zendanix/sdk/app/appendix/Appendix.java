/*
 * Holds the channel details parsed from the APK's zip comment by AppendixLoader, under upper-case
 * JSON keys such as PACKAGE_ID. It has getters only, so its fields are filled by the parser
 * through their JSONField names.
 */
package mobi.zendanix.sdk.app.appendix;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 附加在游戏APK注释中的渠道信息。
 */
public class Appendix {

	@JSONField("PACKAGE_ID")
	private String packageId;

	@JSONField("CHANNEL_ID")
	private String channelId;

	@JSONField("CHANNEL_PARAM1")
	private String channelParam1;

	@JSONField("CHANNEL_PARAM2")
	private String channelParam2;

	@JSONField("CHANNEL_PARAM3")
	private String channelParam3;

	@JSONField("CHANNEL_PARAM4")
	private String channelParam4;

	public String getPackageId() {
		return packageId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}
}
