/*
 * Encodes a PauseEvent as type, timestamp and activity name. The layout matches ResumeSerializer,
 * so only the type code tells pause from resume.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.PauseEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class PauseSerializer implements MessageEncoder<PauseEvent>{

	@Override
	public byte[] serialize(PauseEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getActivityName());
		return writer.getData();
	}

}
