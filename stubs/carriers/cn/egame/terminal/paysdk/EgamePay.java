package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for China Telecom's EGame pay SDK, which cannot be had here. It bills nothing: each
 * pay answers later on the main thread, failed, unless a test's own call to answerNext asked for
 * another answer for that one payment. A payment without a "toolsAlias" always fails.
 */
public class EgamePay {

	public static final int PAID = 0;
	public static final int FAILED = 1;
	public static final int CANCELLED = 2;

	private static int nextResult = FAILED;
	private static Map<String, String> lastPayment;

	/** For tests: the answer of the next payment. */
	public static void answerNext(int result) {
		nextResult = result;
	}

	/** For tests: the params of the last payment. */
	public static Map<String, String> lastPayment() {
		return lastPayment;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map<String, String> params,
			final EgamePayListener listener) {
		lastPayment = params;
		final int result = params.get("toolsAlias") == null ? FAILED : nextResult;
		nextResult = FAILED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result == PAID) {
					listener.paySuccess(params);
				} else if (result == CANCELLED) {
					listener.payCancel(params);
				} else {
					listener.payFailed(params, -1);
				}
			}
		});
	}
}
