/*
 * Encodes a UseItemEvent as type, timestamp, item string, count int and unit price double. A null
 * item becomes empty, and readers must keep this field order.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.UseItemEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class UseSerializer implements MessageEncoder<UseItemEvent>{

	@Override
	public byte[] serialize(UseItemEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getItem());
		writer.writeInt(message.getNumber());
		writer.writeDouble(message.getPrice());
		return writer.getData();
	}

}
