/*
 * Encodes a LevelFinishEvent as a four-byte type, an eight-byte timestamp and the level name as a
 * length-prefixed string. A null name becomes empty.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.LevelFinishEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class FinishLevelSerializer implements MessageEncoder<LevelFinishEvent> {

	@Override
	public byte[] serialize(LevelFinishEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getLevel());
		return writer.getData();
	}

}
