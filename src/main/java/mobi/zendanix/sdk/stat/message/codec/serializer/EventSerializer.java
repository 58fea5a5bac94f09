/*
 * Encodes a CustomEvent as type, timestamp and event id, then a count of map entries followed by
 * each key and value as length-prefixed strings.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;
import java.util.Map;

import mobi.zendanix.sdk.stat.message.CustomEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class EventSerializer implements MessageEncoder<CustomEvent> {

	@Override
	public byte[] serialize(CustomEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getEventId());
		// A null map and an empty map both encode as count 0, so a reader cannot tell them apart.
		if (null == message.getMap() || message.getMap().size() <= 0) {
			writer.writeInt(0);
		} else {
			writer.writeInt(message.getMap().size());
			// Entry order follows HashMap iteration and is not fixed. A null key or value encodes
			// as an empty string.
			for (Map.Entry<String, String> entry : message.getMap().entrySet()) {
				writer.writeUTF(entry.getKey());
				writer.writeUTF(entry.getValue());
			}
		}

		return writer.getData();
	}

}
