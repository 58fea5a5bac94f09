/*
 * Encodes a PlayerLevelEvent as type, timestamp and level as a four-byte int, so every record is
 * exactly sixteen bytes: 4 + 8 + 4.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.PlayerLevelEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class SetPlayerLevelSerializer implements
		MessageEncoder<PlayerLevelEvent> {

	@Override
	public byte[] serialize(PlayerLevelEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeInt(message.getLevel());
		return writer.getData();
	}

}
