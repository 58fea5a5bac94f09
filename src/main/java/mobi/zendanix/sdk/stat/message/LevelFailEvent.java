/*
 * Records a failed level by name under STAT_FAIL_LEVEL; a null name encodes as empty.
 */
package mobi.zendanix.sdk.stat.message;

public class LevelFailEvent extends StatMessage {

	private String level;

	public LevelFailEvent(String level) {
		super(STAT_FAIL_LEVEL);
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

}
