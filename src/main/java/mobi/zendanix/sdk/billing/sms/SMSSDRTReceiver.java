/*
 * Turns the broadcasts about one billing SMS into a callback on the listener. The constructor
 * starts a countdown with the supplied timeout runnable. onReceive keeps the PaymentMessage extra
 * when a sent or delivered broadcast succeeds, and reports send errors at once. Any sent,
 * delivered or timeout action then cancels the countdown, unregisters the receiver, closes the
 * progress dialog and reports success or failure. Each handled path marks the payment method's
 * transaction finished.
 */
package mobi.zendanix.sdk.billing.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import mobi.zendanix.sdk.billing.BillingReport;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.chinatelecom.PaymentMessage;

public class SMSSDRTReceiver extends BroadcastReceiver {
	private SMSCode code;
	private BillingSDKListener listener;
	private ProgressDialog progressDialog;
	private Handler handler;
	private Runnable timeoutHandler;
	private PaymentMethodInterface paymentMethod;

	/**
	 * Multiplied by 1000 in the constructor, so the timeout runnable fires after 10000 ms unless a
	 * closing broadcast removes it first.
	 */
	public static final int TIMEOUT_SECONDS = 10;

	private PaymentMessage paymentMessage;

	public SMSSDRTReceiver(SMSCode code, BillingSDKListener listener, ProgressDialog progressDialog, Runnable timeoutHandler, PaymentMethodInterface paymentMethodInterface) {
		this.code = code;
		this.listener = listener;
		this.progressDialog = progressDialog;

		// Handler() binds to the Looper of the constructing thread, so the receiver has to be
		// created on a thread that has one.
		handler = new Handler();
		this.timeoutHandler = timeoutHandler;
		this.paymentMethod = paymentMethodInterface;

		if (timeoutHandler != null) {
			handler.postDelayed(timeoutHandler, TIMEOUT_SECONDS * 1000);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			int result = getResultCode();

			switch (result) {
				case Activity.RESULT_OK:
					if ("mobi.zendanix.intents.SMS_SENT".equals(intent.getAction())
							|| "mobi.zendanix.intents.SMS_DELIVERD".equals(intent.getAction())) {
						// Only the sent and delivered actions set this; a timeout broadcast does
						// not, so after a timeout the closing block sees no message.
						paymentMessage = intent.getParcelableExtra("payment_message");
					}
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					listener.onTransactionError(result, "未知错误，短信发送失败！");
					paymentMethod.setTransactionFinish(true);
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					listener.onTransactionError(result, "您的手机已经切换到飞行模式，无法发送短信！");
					paymentMethod.setTransactionFinish(true);
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					listener.onTransactionError(result, "PDU错误，短信发送失败！");
					paymentMethod.setTransactionFinish(true);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					listener.onTransactionError(result, "您的手机不在服务区内，短信发送失败！");
					paymentMethod.setTransactionFinish(true);
					break;
			}

			if ("mobi.zendanix.intents.SMS_SENT".equals(intent.getAction())
					|| "mobi.zendanix.intents.SMS_DELIVERD".equals(intent.getAction())
					|| "mobi.zendanix.intents.SMS_TIMEOUT".equals(intent.getAction())) {
				if (timeoutHandler != null) {
					handler.removeCallbacks(timeoutHandler);
				}

				// Unregistering here means the first sent, delivered or timeout broadcast ends
				// listening; later broadcasts no longer reach this receiver.
				context.unregisterReceiver(this);

				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				// Without a payment message, as after a timeout, the result is reported as error
				// code 1 instead of a finished transaction.
				if (paymentMessage != null) {
					BillingReport.send(context, paymentMessage.getMethod(), code);
					listener.onTransactionFinished(paymentMessage.getMethod(), paymentMessage.getPayCode(), paymentMessage.getAmount());
				} else {
					listener.onTransactionError(1, "计费失败！");
				}

				paymentMethod.setTransactionFinish(true);
			}
		}
	}
}
