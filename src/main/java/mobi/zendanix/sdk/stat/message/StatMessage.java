/*
 * Base for every statistic record: it holds an integer type code and a creation time in
 * milliseconds, and every serializer writes both first. Subclasses pass one of these constants to
 * the constructor, and EncoderFactory maps each code to its encoder. It is Serializable.
 */
package mobi.zendanix.sdk.stat.message;

import java.io.Serializable;

public class StatMessage implements Serializable {

	public static final int STAT_INIT = 1;
	public static final int STAT_RESUME = 2;
	public static final int STAT_PAUSE = 3;

	public static final int STAT_SIGN_IN = 65537;
	public static final int STAT_SIGN_OUT = 65538;

	public static final int STAT_START_LEVEL = 131073;
	public static final int STAT_FINISH_LEVEL = 131074;
	public static final int STAT_FAIL_LEVEL = 131075;
	public static final int STAT_SET_PLAYER_LEVEL = 135169;

	public static final int STAT_PAY = 139265;
	public static final int STAT_USE = 139266;
	public static final int STAT_BONUS = 139267;

	public static final int STAT_EVENT = 196609;
	public static final int STAT_EVENT_VALUE = 196610;

	private int type;
	private long time;

	public StatMessage(int type) {
		// The timestamp is taken when the object is built, not when it is encoded.
		this.time = System.currentTimeMillis();
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Changing the type changes which encoder EncoderFactory.getSerializer returns, and that
	 * encoder must accept this object's actual class.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return this.time;
	}

}
