/*
 * Process-wide timer that runs AlarmTask jobs from AlarmManager wake-up alarms. Each schedule call
 * stores the task by its reference and sets a one-shot RTC_WAKEUP alarm whose broadcast intent
 * carries that reference. The receiver registered in the constructor looks the task up, runs it on
 * a cached thread pool and, for a repeating task, sets the next alarm one period later. Repetition
 * continues only while both the global running flag and the task's repeating flag are true, and a
 * task leaves the map after any run that is not rescheduled.
 */
package mobi.zendanix.sdk.stat.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmTimer {
	
	public class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			// A missing extra yields 0, which matches a task only if its random reference happened
			// to be 0.
			int reference = intent.getIntExtra(AlarmTimer.REFERENCE_KEY, 0);

			AlarmTask task = tasks.get(reference);

			if (task != null) {

				// The receiver runs on the main thread, so the task itself is handed to the
				// executor and only the rescheduling happens here.
				executor.execute(task);

				// The next alarm reuses the received intent, so it carries the same reference, and
				// it is timed from now rather than from the planned time. With a 30000 ms period
				// and a delivery 200 ms late, the next run is due 30200 ms after the previous
				// planned time.
				if (running && task.isRepeating()) {
					// 再次添加定时任务进行下次执行

					PendingIntent pi = PendingIntent.getBroadcast(context, task
							.getReference(), intent,
							PendingIntent.FLAG_ONE_SHOT);

					alarmManager.set(AlarmManager.RTC_WAKEUP, System
							.currentTimeMillis()
							+ task.getPeriod(), pi);
				} else {
					// Tasks that ran once, or whose repetition was cancelled, leave the map here.
					tasks.remove(reference);
				}
			}
		}
	}

	/**
	 * The class name serves as the broadcast action and matches the filter registered in the
	 * constructor.
	 */
	private static final String ACTION = AlarmTimer.class.getName();

	private static final String REFERENCE_KEY = "REFERENCE";

	private static AlarmTimer instance;

	/**
	 * Synchronized so concurrent first calls build a single instance; only the application context
	 * is kept.
	 */
	public static synchronized AlarmTimer getInstance(Context context) {
		if (instance == null) {
			context = context.getApplicationContext();
			instance = new AlarmTimer(context);
		}

		return instance;
	}

	private Context context;

	private AlarmManager alarmManager;

	private AlarmReceiver alarmReceiver;

	/**
	 * A concurrent map, because schedule and purge may run on caller threads while the receiver
	 * reads it.
	 */
	private Map<Integer, AlarmTask> tasks = new ConcurrentHashMap<Integer, AlarmTask>();

	/**
	 * Global gate for rescheduling: every schedule call sets it, and cancel and purge clear it.
	 */
	private boolean running = false;

	/**
	 * A cached pool starts threads as needed, so a run that takes longer than its period can
	 * overlap the next run of the same task.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	private AlarmTimer(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmReceiver = new AlarmReceiver();
		this.context.registerReceiver(alarmReceiver, new IntentFilter(
				AlarmTimer.ACTION));
	}

	/**
	 * 取消执行。该方法会使重复任务不再预定下次执行，但不会取消已预定或正在执行的。
	 */
	public void cancel() {
		running = false;
	}

	/**
	 * 取消任务的重复执行
	 */
	public void cancelRepeating(AlarmTask task) {
		// The alarm already set still fires once; the receiver then runs the task and removes it
		// from the map.
		if (task != null) {
			task.setRepeating(false);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		context.unregisterReceiver(alarmReceiver);
		super.finalize();
	}

	/**
	 * 取消所有已经预定的任务
	 */
	public int purge() {
		// ConcurrentHashMap allows removal while iterating; alarms already set still fire but find
		// no task.
		for (AlarmTask task : tasks.values()) {
			task.setRepeating(false);
			tasks.remove(task.getReference());
		}

		running = false;

		return 0;
	}

	/**
	 * 预定执行的任务
	 */
	public void scheduleOnce(AlarmTask task, Date firstTime) {
		if (task == null || firstTime == null) {
			return;
		}

		running = true;
		// Resetting repeating and period turns a previously repeating task into a one-shot one.
		task.setRepeating(false);
		task.setPeriod(0);

		tasks.put(task.getReference(), task);

		Intent intent = new Intent(ACTION);
		intent.putExtra(REFERENCE_KEY, task.getReference());

		// The reference doubles as the request code, so each task gets its own PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(context, task
				.getReference(), intent, PendingIntent.FLAG_ONE_SHOT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime.getTime(), pi);
	}

	/**
	 * 从当前起预定执行任务
	 * 
	 * @param time
	 *            延迟执行的毫秒数
	 */
	public void scheduleOnceAfter(AlarmTask task, long time) {
		// The delay is in milliseconds from now, e.g. 5000 schedules the run five seconds ahead.
		Date firstTime = new Date(System.currentTimeMillis() + time);
		scheduleOnce(task, firstTime);
	}

	/**
	 * 从当前时间起预定重复执行任务
	 * 
	 * @param time
	 *            延迟执行的毫秒数
	 * @param period
	 *            时间间隔的毫秒数
	 */
	public void startRepeating(AlarmTask task, long time, long period) {
		scheduleRepeatingAfter(task, time, period);
	}

	/**
	 * 从某时刻预定重复执行任务
	 */
	public void startRepeatingAt(AlarmTask task, Date firstTime, long period) {
		scheduleRepeating(task, firstTime, period);
	}

	/**
	 * 从当前起预定重复执行任务
	 */
	public void scheduleRepeatingAfter(AlarmTask task, long time, long period) {
		Date firstTime = new Date(System.currentTimeMillis() + time);
		scheduleRepeating(task, firstTime, period);
	}

	/**
	 * 从某时刻预定重复执行任务
	 */
	public void scheduleRepeating(AlarmTask task, Date firstTime, long period) {
		if (task == null || firstTime == null) {
			return;
		}

		running = true;
		task.setRepeating(true);
		task.setPeriod(period);

		tasks.put(task.getReference(), task);

		Intent intent = new Intent(ACTION);
		intent.putExtra(REFERENCE_KEY, task.getReference());

		PendingIntent pi = PendingIntent.getBroadcast(context, task
				.getReference(), intent, PendingIntent.FLAG_ONE_SHOT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime.getTime(), pi);
	}

}
