/*
 * Encodes a ResumeEvent as type, timestamp and activity name. The layout matches PauseSerializer,
 * so only the type code tells resume from pause.
 */
package mobi.zendanix.sdk.stat.message.codec.serializer;

import java.io.IOException;

import mobi.zendanix.sdk.stat.message.ResumeEvent;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;

public class ResumeSerializer implements MessageEncoder<ResumeEvent>{

	@Override
	public byte[] serialize(ResumeEvent message) throws IOException {
		DataWriter writer = new DataWriter();
		writer.writeInt(message.getType());
		writer.writeLong(message.getTime());
		writer.writeUTF(message.getActivityName());
		return writer.getData();
	}

}
