/*
 * Resume record tagged STAT_RESUME holding an activity name. The name is given directly or taken
 * from Activity.getLocalClassName, so that constructor needs a non-null activity.
 */
package mobi.zendanix.sdk.stat.message;

import android.app.Activity;

public class ResumeEvent extends StatMessage {

	private String activityName;

	public ResumeEvent(String activityName) {
		super(STAT_RESUME);
		this.activityName = activityName;
	}

	public ResumeEvent(Activity activity) {
		super(STAT_RESUME);
		this.activityName = activity.getLocalClassName();
	}

	public String getActivityName() {
		return activityName;
	}

}
