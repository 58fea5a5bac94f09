/*
 * Records a finished level by name under STAT_FINISH_LEVEL; a null name encodes as empty.
 */
package mobi.zendanix.sdk.stat.message;

public class LevelFinishEvent extends StatMessage {

	private String level;

	public LevelFinishEvent(String level) {
		super(STAT_FINISH_LEVEL);
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

}
