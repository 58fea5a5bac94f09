/*
 * Encodes a BonusEvent as a type int, a timestamp long, an item string, a count int, a price
 * double and a trigger int, all big-endian. A reader must take the fields in exactly this order.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.BonusEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class BonusSerializer implements MessageEncoder<BonusEvent> {

	@Override
	public byte[] serialize(BonusEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getItem());
		writer.writeInt(message.getNum());
		writer.writeDouble(message.getPrice());
		writer.writeInt(message.getTrigger());
		return writer.getData();
	}

}
