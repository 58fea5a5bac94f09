package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for China Unicom's WoStore pay SDK, which cannot be had here. It bills nothing: each
 * pay answers later on the main thread with flag 2 (failed), unless a test's own call to
 * answerNext asked for another flag (21 paid, 3 cancelled) for that one payment.
 */
public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, int flag, String desc);
	}

	public static final int PAID = 21;
	public static final int FAILED = 2;
	public static final int CANCELLED = 3;

	private static final Utils instance = new Utils();

	private int nextFlag = FAILED;

	public static Utils getInstances() {
		return instance;
	}

	/** For tests: the flag of the next payment. */
	public void answerNext(int flag) {
		nextFlag = flag;
	}

	public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
		final int flag = nextFlag;
		nextFlag = FAILED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String desc = flag == PAID ? "支付成功" : flag == CANCELLED ? "支付取消" : "支付失败";
				listener.PayResult(payCode, flag == PAID ? 0 : 1, flag, desc);
			}
		});
	}
}
