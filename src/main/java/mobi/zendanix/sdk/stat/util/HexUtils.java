/*
 * Turns bytes into upper-case hex text, two digits per byte; an empty array gives "".
 */
package mobi.zendanix.sdk.stat.util;

public class HexUtils {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * 每个字节两位大写十六进制数字
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The masks undo sign extension: byte -1 shifted right is still -1, and masking gives
			// 15, so it prints FF; byte 0x0A prints 0A.
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}
