/*
 * Encodes a PayEvent as type, timestamp, money as a double, item string, count int, unit price
 * double and source int. The field order here is what a reader must follow.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.PayEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class PaySerializer implements MessageEncoder<PayEvent> {

	@Override
	public byte[] serialize(PayEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeDouble(message.getMoney());
		writer.writeUTF(message.getItem());
		writer.writeInt(message.getNumber());
		writer.writeDouble(message.getPrice());
		writer.writeInt(message.getSource());
		return writer.getData();
	}

}
