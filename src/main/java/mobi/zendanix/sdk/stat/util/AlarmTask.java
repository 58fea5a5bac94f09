/*
 * Base for jobs run by AlarmTimer; a random reference identifies the task in the timer's map and
 * its alarm, while AlarmTimer's scheduling methods set repeating and period.
 */
package mobi.zendanix.sdk.stat.util;

import java.util.Random;

public abstract class AlarmTask implements Runnable {

	private int reference;
	
	private boolean repeating;
	
	private long period;

	/**
	 * The reference is drawn once per instance and has no setter, so a task object keeps the same
	 * key and alarm for its whole life.
	 */
	protected AlarmTask() {
		Random rand = new Random();
		reference = rand.nextInt();
	}

	public int getReference() {
		return reference;
	}

	public boolean isRepeating() {
		return repeating;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("AlarmTask");
		sb.append("{reference=").append(reference);
		sb.append('}');
		return sb.toString();
	}
}
