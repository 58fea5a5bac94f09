/*
 * Single-method contract that turns a typed message into a byte array and may throw IOException.
 */
package mobi.zendanix.sdk.stat.message.codec;

import java.io.IOException;

public interface MessageEncoder<T> {
	
	public byte[] serialize(T message) throws IOException;
	
}
