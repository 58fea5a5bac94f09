/*
 * Hex-encodes MD5 digests through HexUtils, one method for strings and one for byte arrays; a null
 * input or any exception yields null instead of throwing.
 */
package mobi.zendanix.sdk.stat.util;

import java.security.MessageDigest;

public class Md5Utils {
	
	/**
	 * 计算字符串的MD5编码
	 */
	public static String md5String(String str) {
		String md5 = null;
		try {
			if (str != null) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// Strings are hashed as UTF-8 bytes, so equal text gives the same digest on every
				// device.
				byte[] digest = md.digest(str.getBytes("UTF-8"));
				md5 = HexUtils.toHex(digest);
			}
		} catch(Exception ex) {
			
		}
		
		return md5;
	}
	
	/**
	 * 计算字节数组的MD5编码
	 */
	public static String md5Bytes(byte[] bytes) {
		String md5 = null;
		try {
			if (bytes != null) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] digest = md.digest(bytes);
				md5 = HexUtils.toHex(digest);
			}
		} catch(Exception ex) {
			
		}
		
		return md5;
	}
}
