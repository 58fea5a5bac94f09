/*
 * Encodes a ProfileSignOffEvent as just its type and timestamp. That gives a fixed twelve-byte
 * record: four bytes of type and eight of time.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.ProfileSignOffEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class SignOutSerializer implements MessageEncoder<ProfileSignOffEvent>{

	@Override
	public byte[] serialize(ProfileSignOffEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		return writer.getData();
	}

}
