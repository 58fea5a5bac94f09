/*
 * Performs payment by sending an SMS built from a configured billing code. initLocal loads codes
 * from a bundled JSON asset, and initNetwork then adds or replaces them from a server response,
 * which may also turn on a confirmation step. startPay blocks overlapping payments with the
 * transacting flag, optionally shows a confirm dialog, and calls sendSms. sendSms shows a progress
 * dialog, registers a receiver for sent, delivered and timeout broadcasts, and hands the text to
 * SmsManager. Results reach the caller through ListenerHandler, on the thread that called
 * startPay.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.gsm.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.billing.methods.chinatelecom.config.ChinaTelecomUrls;
import mobi.zendanix.sdk.billing.methods.chinatelecom.response.SmsCodeResponse;
import mobi.zendanix.sdk.billing.sms.SMSCode;
import mobi.zendanix.sdk.billing.sms.SMSCodeConfig;
import mobi.zendanix.sdk.billing.sms.SMSSDRTReceiver;
import mobi.zendanix.sdk.billing.sms.SMSTimeoutTask;
import mobi.zendanix.sdk.billing.ui.BillingConfirmDialog;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.sdk.util.StringUtil;

public class ChinaTelecomPaymentMethod
		implements PaymentMethodInterface {

	/**
	 * Keyed by billing code; server codes overwrite local ones with the same key.
	 */
	private Map<String, SMSCode> codesByBillingCode = new HashMap<String, SMSCode>();
	private boolean transacting = false;
	/**
	 * Appended to every SMS body, so initLocal must run before startPay.
	 */
	private String extCode;

	// 二次确认
	private boolean localNeedConfirm = false;

	/**
	 * Effective confirm setting read by startPay; it starts equal to localNeedConfirm, and the
	 * server can enable it but never disable a local true.
	 */
	private boolean needConfirm;

	/**
	 * Code accepted by the latest startPay; the dialog's confirm button sends this field.
	 */
	private SMSCode pendingCode;

	@Override
	public void initLocal(BillingSDK sdk, Activity activity) {
		// 解析本地配置
		this.extCode = sdk.getExtCode();
		try {
			// Only IOException is caught; if the asset read fails, need_confirm is never read and
			// needConfirm keeps its false default.
			InputStream inputStream = sdk.getCore().getAsset("china_telecom.json");
			SMSCodeConfig codes = JSONParser.parse(SMSCodeConfig.class, inputStream);
			if (codes != null) {
				for (SMSCode code : codes.getCodes()) {
					codesByBillingCode.put(code.getBillingCode(), code);
				}
				Logger.d("本地计费代码：" + codesByBillingCode.size());
			}
			// 本地获取是否需要二次确认
			String temp = MetaDataUtil.getString(activity, "need_confirm", "");
			// Only the exact string "true" enables confirmation; values such as "TRUE" or "1"
			// leave it off.
			if (!StringUtil.isEmpty(temp) && temp.equals("true")) {
				localNeedConfirm = true;
				System.out.println("本地需要二次确认");
			}
			needConfirm = localNeedConfirm;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void initNetwork(final BillingSDK sdk) {
		// Without a network connection nothing is requested, and the local codes and confirm
		// setting stand.
		if (sdk.getCore().isNetworkAvaliable()) {
			// 访问联网获取计费代码
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("app_info", sdk.getCore().getAppInfo());
			params.put("method", PaymentMethod.CHINA_TELECOM.getValue());
			sdk.getCore().makeRequest(new ServerRequest(
					ChinaTelecomUrls.getProtocolUrl(ChinaTelecomUrls.SMS_CODES_PROTOCOL),
					params, SmsCodeResponse.class), new ServerCallback() {

				@Override
				public void onResonse(Object data) {
					handleResponse((SmsCodeResponse) data);
				}

				public void handleResponse(SmsCodeResponse response) {
					// A non-OK response is only logged; existing codes and the confirm setting are
					// kept.
					if (ServerResponse.isOK(response)) {
						if (response.getCodes() != null) {
							// 本地已要求二次确认时以本地为准
							System.out.println("网络获取二次确认值：" + response.isNeedConfirm());
							// Example: local true with server false gives true, local false with
							// server true gives true, and both false gives false.
							if (localNeedConfirm) {
								needConfirm = localNeedConfirm;
							} else {
								needConfirm = response.isNeedConfirm();
							}
							// Merges into the map rather than clearing it, so local codes absent
							// from the server list stay usable.
							for (SMSCode code : response.getCodes()) {
								codesByBillingCode.put(code.getBillingCode(), code);
							}
						} else {
							Logger.e("无可用的计费代码！");
						}
					} else {
						Logger.e(response.getCode() + "," + response.getMessage());
					}
				}

			});
		}
	}

	@Override
	public boolean inTransaction() {
		return transacting;
	}

	@Override
	public void setTransactionFinish(boolean finish) {
		transacting = !finish;
	}

	@Override
	public void startPay(final Activity context, final String billingCode,
                         final BillingSDKListener listener) {

		// A call made while a transaction is open returns without any callback to the listener.
		if (!inTransaction()) {
			// Marks the transaction open before the lookup; it is closed here on the missing-code
			// and cancel paths, in sendSms on exceptions, and the receiver in sendSms is handed
			// this object.
			setTransactionFinish(false);
			final SMSCode code = codesByBillingCode.get(billingCode);
			if (code != null) {
				pendingCode = code;
				// The receiver and the cancel path report through this wrapper, so their callbacks
				// pass through the handler's message queue.
				final BillingSDKListener listenerWrapper = new ListenerHandler(listener);
				if (!needConfirm) {
					sendSms(context, code, listenerWrapper);
				} else {
					final BillingConfirmDialog dialog = new BillingConfirmDialog(context, code);
					dialog.setPositiveButtonClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							sendSms(context, pendingCode, listenerWrapper);
							dialog.dismiss();
						}
					}).setNegativeButtonClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel closes the transaction before reporting error code 2 with the
							// cancel message.
							setTransactionFinish(true);
							listenerWrapper.onTransactionError(ChinaTelecomConstants.ERROR_CODE_USER_CANCEL,
									ChinaTelecomConstants.ERROR_MESSAGE_USER_CANCEL);
							dialog.dismiss();

						}
					}).show();
				}

			} else {
				// For an unknown code the transaction closes, and if a listener exists, error 1 is
				// reported directly rather than through ListenerHandler.
				setTransactionFinish(true);
				if (listener != null) {
					listener.onTransactionError(
							ChinaTelecomConstants.ERROR_CODE_NO_BILLING,
							"无此计费代码：" + billingCode);
				}
			}
		}
	}

	/**
	 * Sends the payment SMS and leaves the outcome to the registered receiver, which gets the
	 * listener, progress dialog and timeout task.
	 */
	private void sendSms(final Context context, SMSCode code, BillingSDKListener listener) {

		// The receiver and PendingIntents use the application context, which outlives the
		// activity; the dialog needs the activity context.
		Context appContext = context.getApplicationContext();

		try {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setTitle("提示");
			dialog.setMessage("短信正在发送，请稍候...");
			dialog.setIndeterminate(false);
			// Not cancelable, so the user cannot dismiss the spinner while the send is pending.
			dialog.setCancelable(false);
			dialog.show();
			SMSTimeoutTask timeoutHandler = new SMSTimeoutTask(appContext);

			SMSSDRTReceiver receiver = new SMSSDRTReceiver(code, listener, dialog, timeoutHandler, this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(ChinaTelecomConstants.SMS_SENT_ACTION);
			filter.addAction(ChinaTelecomConstants.SMS_DELIVERED_ACTION);
			filter.addAction(ChinaTelecomConstants.SMS_TIMEOUT_ACTION);
			// On API 33 and later the receiver is registered as not exported, so only broadcasts
			// aimed at this package reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				appContext.registerReceiver(receiver, filter);
			}

			SmsManager sms = SmsManager.getDefault();
			Random random = new Random();

			// The same message is attached to both the sent and delivered intents, so either
			// broadcast carries the billing code and fee.
			PaymentMessage pm = new PaymentMessage(
					PaymentMethod.CHINA_TELECOM,
					code.getBillingCode(),
					code.getFee());

			Intent sentIntent = new Intent(ChinaTelecomConstants.SMS_SENT_ACTION);
			// setPackage makes the broadcast explicit to this app, which lets it reach the
			// not-exported receiver.
			sentIntent.setPackage(appContext.getPackageName());
			sentIntent.putExtra("payment_message", pm);
			// Random request codes keep each PendingIntent distinct so the extras of earlier sends
			// are not reused.
			PendingIntent sentPI = PendingIntent.getBroadcast(appContext, random.nextInt(), sentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Intent deliveredIntent = new Intent(ChinaTelecomConstants.SMS_DELIVERED_ACTION);
			deliveredIntent.setPackage(appContext.getPackageName());
			deliveredIntent.putExtra("payment_message", pm);
			PendingIntent deliveredPI = PendingIntent.getBroadcast(appContext, random.nextInt(),
					deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The body is the configured content followed by extCode; the null service-center
			// argument leaves the default in place.
			sms.sendTextMessage(code.getSmsAddr(), null, code.getSmsContent() + extCode, sentPI,
					deliveredPI);

			Logger.d("sendSMS:" + code.getSmsAddr() + "," + code.getSmsContent() + extCode);
		} catch (Exception e) {
			// Any failure while building or sending closes the transaction and reports -1 through
			// the wrapper.
			setTransactionFinish(true);
			listener.onTransactionError(-1, "支付发生错误！");
		}
	}

	@Override
	public void init(Activity activity) {

	}

	@Override
	public PaymentType getType() {
		return PaymentType.CHINA_TELECOM;
	}

	@Override
	public String getName() {
		return "china_telecom";
	}
}
