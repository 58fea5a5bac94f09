package mobi.zendanix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.example.ExampleRunner;
import mobi.zendanix.example.GameActivity;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodFactory;
import mobi.zendanix.sdk.stat.StatSDK;
import mobi.zendanix.sdk.stat.manager.StatManager;
import mobi.zendanix.sdk.stat.message.codec.EncoderFactory;
import mobi.zendanix.sdk.stat.util.AlarmTimer;
import standin.StandInServer;

/**
 * The host's part in the tests: a fresh SDK for each test (Robolectric makes a new application
 * for each), the SIM, the game, and waiting for the SDK's requests.
 */
public class Host {

	/**
	 * Replaced by each reset. Tests reach the server only through this field.
	 */
	public static StandInServer server;

	/** Forgets the SDK's singletons and what the server stand-in saw, once no request runs. */
	public static void reset() throws Exception {
		// Started before settle, so requests still running from the previous test can finish.
		server = StandInServer.start();
		settle();
		// Forgets what those leftover requests sent, so each test sees only its own.
		server.reset();
		// Nulling these statics makes the next getInstance build a fresh SDK for the new
		// application. The names must match the declared fields, or getDeclaredField throws. The
		// factory's map is cleared rather than nulled.
		for (Object[] field : new Object[][] {{ZendaNixSDK.class, "instance"}, {BillingSDK.class, "instance"},
				{StatSDK.class, "service"}, {StatSDK.class, "connection"}, {StatManager.class, "instance"},
				{AlarmTimer.class, "instance"}, {EncoderFactory.class, "instance"}}) {
			field((Class<?>) field[0], (String) field[1]).set(null, null);
		}
		((Map<?, ?>) field(PaymentMethodFactory.class, "methods").get(null)).clear();
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		// Needed to write private static fields.
		field.setAccessible(true);
		return field;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A SIM of this IMSI, readable by the game. */
	public static void sim(String imsi) {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A null IMSI leaves no subscriber id, and the SDK then picks CHINA_MOBILE.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** The example game, started, with the SDK's start-up requests answered. */
	public static GameActivity game() throws Exception {
		// setup runs create, start and resume, so the SDK's start-up requests have been sent.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		settle();
		return game;
	}

	/** Waits until the SDK's requests have come back, then runs what they posted. */
	public static void settle() throws InterruptedException {
		// The SDK's requests run on AsyncTask's pool. Idling between polls runs their posted
		// results, which may start more requests.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Gives up after 20 s, and the assert then fails instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		do {
			ExampleRunner.idle();
			Thread.sleep(20);
		} while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
		// A last idle runs whatever the final request posted.
		ExampleRunner.idle();
		assertTrue("requests still running", System.currentTimeMillis() < end);
	}

	/** What a game's listener was told last. */
	public static class Answer implements BillingSDKListener {
		public PaymentMethod method;
		public String index;
		public double amount;
		public int errorCode;
		public String error;
		/**
		 * Counts both kinds of answer. A count of 1 after two startPay calls means one got no
		 * answer.
		 */
		public int calls;

		@Override
		public void onTransactionFinished(PaymentMethod method, String payIndexCode, double amount) {
			this.method = method;
			this.index = payIndexCode;
			this.amount = amount;
			calls++;
		}

		@Override
		public void onTransactionError(int code, String message) {
			errorCode = code;
			error = message;
			calls++;
		}
	}
}
