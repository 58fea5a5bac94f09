/*
 * Records a started level by name under STAT_START_LEVEL; a null name encodes as empty.
 */
package mobi.zendanix.sdk.stat.message;

public class LevelStartEvent extends StatMessage {

	private String level;

	public LevelStartEvent(String level) {
		super(STAT_START_LEVEL);
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

}
