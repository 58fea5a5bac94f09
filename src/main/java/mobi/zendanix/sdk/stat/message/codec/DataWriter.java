/*
 * DataOutput implementation that writes big-endian primitives through a DataOutputStream into an
 * in-memory byte buffer. Each serializer creates its own writer, writes fields in a fixed order
 * and calls getData to take the bytes.
 */
package mobi.zendanix.sdk.stat.message.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataWriter implements DataOutput {

	private ByteArrayOutputStream buffer;
	private DataOutputStream stream;

	public DataWriter() {
		// 512 is only the starting capacity; ByteArrayOutputStream grows as needed.
		buffer = new ByteArrayOutputStream(512);
		stream = new DataOutputStream(buffer);
	}

	public void write(byte[] data) throws IOException {
		stream.write(data);
	}

	public void write(byte[] data, int start, int count) throws IOException {
		stream.write(data, start, count);
	}

	/**
	 * Writes the low byte only, as DataOutput asks; writeInt writes all four.
	 */
	public void write(int data) throws IOException {
		stream.write(data);
	}

	public void writeBoolean(boolean data) throws IOException {
		stream.writeBoolean(data);
	}

	public void writeByte(int data) throws IOException {
		stream.writeByte(data);
	}

	public void writeBytes(String data) throws IOException {
		stream.writeBytes(data);
	}

	public void writeChar(int data) throws IOException {
		stream.writeChar(data);
	}

	public void writeChars(String data) throws IOException {
		stream.writeChars(data);
	}

	public void writeDouble(double data) throws IOException {
		stream.writeDouble(data);
	}

	public void writeFloat(float data) throws IOException {
		stream.writeFloat(data);
	}

	public void writeInt(int data) throws IOException {
		stream.writeInt(data);
	}

	public void writeLong(long data) throws IOException {
		stream.writeLong(data);
	}

	public void writeShort(int data) throws IOException {
		stream.writeShort(data);
	}

	public void writeUTF(String data) throws IOException {
		// DataOutputStream.writeUTF throws on null, so null is written as an empty string with a
		// zero length prefix. Strings whose modified UTF-8 form is over 65535 bytes still throw
		// UTFDataFormatException.
		if (null == data) {
			data = "";
		}
		stream.writeUTF(data);
	}

	public byte[] getData() {
		// Returns a copy of everything written so far; a later call after more writes also
		// includes the earlier bytes.
		return buffer.toByteArray();
	}

}
