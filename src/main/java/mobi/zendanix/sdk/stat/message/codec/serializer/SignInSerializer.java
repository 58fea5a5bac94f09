/*
 * Encodes a ProfileSignInEvent as type, timestamp, provider and id, each string length-prefixed
 * and empty if null. The factory registers it under STAT_SIGN_IN.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.ProfileSignInEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class SignInSerializer implements MessageEncoder<ProfileSignInEvent>{

	@Override
	public byte[] serialize(ProfileSignInEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getProvider());
		writer.writeUTF(message.getId());
		return writer.getData();
	}

}
