/*
 * Checks that AlarmTimer runs AlarmTask work through AlarmManager alarms: once at a time or after
 * a delay, repeating until cancel, and dropped by purge. Tests fire the next scheduled alarm
 * through the shadow AlarmManager, then poll the task's run count until it reaches the expected
 * total.
 */
package mobi.zendanix.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import mobi.zendanix.example.ExampleRunner;
import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.stat.util.AlarmTask;
import mobi.zendanix.sdk.stat.util.AlarmTimer;

/** AlarmTimer. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTimerTest {

	private static class Counting extends AlarmTask {
		/**
		 * Atomic because run() may be called on a thread other than the test's.
		 */
		final AtomicInteger runs = new AtomicInteger();

		@Override
		public void run() {
			runs.incrementAndGet();
		}
	}

	private AlarmTimer timer;
	private ShadowAlarmManager alarms;
	private final Counting task = new Counting();

	@Before
	public void timer() throws Exception {
		Host.reset();
		timer = AlarmTimer.getInstance(Host.app());
		alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
	}

	/** Fires the next alarm and waits until the task has run that many times in all. */
	private void fire(int runs) throws InterruptedException {
		// Fires whichever alarm is due next; idling lets any work posted by it run.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ExampleRunner.idle();
		// Polls up to 500 times at 10 ms, about 5 s, for the expected count, then waits 50 ms more
		// so that an extra run would show as a count above runs.
		for (int i = 0; i < 500 && task.runs.get() < runs; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		assertEquals(runs, task.runs.get());
	}

	@Test
	public void onceAtATimeAndOnceAfterADelay() throws Exception {
		Date at = new Date(System.currentTimeMillis() + 60000);
		timer.scheduleOnce(task, at);
		// scheduleOnce sets the alarm at exactly the Date's milliseconds.
		assertEquals(at.getTime(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
		fire(1);
		assertNull(alarms.peekNextScheduledAlarm());

		long before = System.currentTimeMillis();
		timer.scheduleOnceAfter(task, 5000);
		long trigger = alarms.peekNextScheduledAlarm().getTriggerAtMs();
		// The delay is added to the clock at call time, so the trigger lies between before + 5000
		// and now + 5000.
		assertTrue(trigger >= before + 5000 && trigger <= System.currentTimeMillis() + 5000);
		fire(2);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void repeatingUntilCancelled() throws Exception {
		// Delay 0 and a period of 30000 ms; after the first run the next alarm is about 30 s
		// ahead.
		timer.startRepeating(task, 0, 30000);
		fire(1);
		long next = alarms.peekNextScheduledAlarm().getTriggerAtMs();
		assertTrue(next > System.currentTimeMillis() + 29000);
		fire(2);
		// After cancel the alarm already scheduled still runs once, bringing the count to 3, but
		// no further alarm is scheduled.
		timer.cancel();
		fire(3);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void purgeDropsTheTasks() throws Exception {
		timer.scheduleRepeatingAfter(task, 1000, 30000);
		// Purging right after scheduling means the alarm that fires runs no task and is not
		// scheduled again.
		timer.purge();
		fire(0);
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
