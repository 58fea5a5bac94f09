/*
 * Pause record tagged STAT_PAUSE holding an activity name. The name is given directly or taken
 * from Activity.getLocalClassName, so that constructor needs a non-null activity.
 */
package mobi.zendanix.sdk.stat.message;

import android.app.Activity;

public class PauseEvent extends StatMessage {

	private String activityName;

	public PauseEvent(String activityName) {
		super(STAT_PAUSE);
		this.activityName = activityName;
	}

	public PauseEvent(Activity activity) {
		super(STAT_PAUSE);
		this.activityName = activity.getLocalClassName();
	}

	public String getActivityName() {
		return activityName;
	}

}
