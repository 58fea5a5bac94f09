/*
 * Declares an empty non-static inner class, so creating a Token requires an enclosing Holder
 * instance.
 */
package mobi.zendanix.sdk.annotation;

public class Holder {

	public class Token {
	}
}
