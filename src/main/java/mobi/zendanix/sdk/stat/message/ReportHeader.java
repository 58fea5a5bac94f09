/*
 * Holds the header fields of a data report, which are filled through plain setters and encoded by
 * getBytes.
 */
package mobi.zendanix.sdk.stat.message;

import java.io.IOException;

import mobi.zendanix.sdk.stat.StatSDK;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;

/**
 * 数据上报中消息头
 */
public class ReportHeader {

	private int version = 1;
	private String packageName;
	private String deviceId;
	/**
	 * Taken from StatSDK.CHANNEL_ID when the header object is created; a later setChannelId call
	 * replaces it.
	 */
	private String channelId = StatSDK.CHANNEL_ID;
	private String userId;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The order is fixed: a four-byte version, then four strings, each with a two-byte length
	 * prefix. A null string becomes empty, so an unset userId adds just two zero bytes.
	 */
	public byte[] getBytes() throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(version);
		writer.writeUTF(packageName);
		writer.writeUTF(deviceId);
		writer.writeUTF(channelId);
		writer.writeUTF(userId);
		return writer.getData();
	}

}
