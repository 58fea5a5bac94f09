package cn.cmgame.billing.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for China Mobile's game billing SDK, which cannot be had here. It bills nothing: each
 * doBilling answers later on the main thread, failed, unless a test's own call to answerNext
 * asked for another answer for that one billing. A one-time item that it answered paid stays
 * activated.
 */
public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public static final int PAID = 1;
	public static final int FAILED = 2;
	public static final int CANCELLED = 3;

	private static int nextResult = FAILED;
	private static final Set<String> activated = new HashSet<String>();

	/** For tests: the answer of the next billing. */
	public static void answerNext(int result) {
		nextResult = result;
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean getActivateFlag(String billingIndex) {
		return activated.contains(billingIndex);
	}

	public static void doBilling(Activity activity, boolean useSms, final boolean isRepeated,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		final int result = nextResult;
		nextResult = FAILED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == PAID && !isRepeated) {
					activated.add(billingIndex);
				}
				callback.onResult(result, billingIndex, null);
			}
		});
	}

	public static void viewMoreGames(Activity activity) {
	}
}
