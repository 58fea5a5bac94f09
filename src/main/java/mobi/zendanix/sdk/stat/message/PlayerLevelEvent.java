/*
 * Holds a numeric player level under STAT_SET_PLAYER_LEVEL, encoded as a four-byte int.
 */
package mobi.zendanix.sdk.stat.message;

public class PlayerLevelEvent extends StatMessage {

	private int level;

	public PlayerLevelEvent(int level) {
		super(STAT_SET_PLAYER_LEVEL);
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

}
