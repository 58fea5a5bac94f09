/*
 * Encodes a LevelStartEvent as a four-byte type, an eight-byte timestamp and the level name as a
 * length-prefixed string. A null name becomes empty.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.LevelStartEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class StartLevelSerializer implements MessageEncoder<LevelStartEvent>{

	@Override
	public byte[] serialize(LevelStartEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getLevel());
		return writer.getData();
	}

}
