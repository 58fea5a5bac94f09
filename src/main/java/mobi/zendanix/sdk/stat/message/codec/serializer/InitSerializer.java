/*
 * Encodes a SessionStartEvent after filling in device details. It gathers device info from the
 * Context held since construction, turns it into JSON and writes type, timestamp and that JSON
 * string.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import android.content.Context;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.SessionStartEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;
import mobi.zendanix.sdk.stat.util.DeviceInfo2;
import mobi.zendanix.sdk.stat.util.DeviceUtils;

public class InitSerializer implements MessageEncoder<SessionStartEvent> {

	private Context context;

	public InitSerializer(Context context) {
		this.context = context;
	}

	@Override
	public byte[] serialize(SessionStartEvent message) throws IOException {
		DeviceInfo2 info = DeviceUtils.getDeviceInfo(context);
		String device = info.toJson();
		// Serializing changes the message itself and overwrites any device string set earlier. The
		// JSON must stay within 65535 encoded bytes, or writeUTF throws.
		message.setDevice(device);
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getDevice());
		return writer.getData();
	}

}
