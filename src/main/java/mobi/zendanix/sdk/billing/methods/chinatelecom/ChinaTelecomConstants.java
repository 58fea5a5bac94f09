/*
 * Error codes, messages and broadcast action strings used by ChinaTelecomPaymentMethod when
 * reporting errors and routing SMS status broadcasts.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

public class ChinaTelecomConstants {
	public static final int ERROR_CODE_NO_BILLING = 1;
	public static final String ERROR_MESSAGE_NO_BILLING = "无法加载计费代码";

	public static final int ERROR_CODE_USER_CANCEL = 2;
	public static final String ERROR_MESSAGE_USER_CANCEL = "用户取消支付";

	/**
	 * The sent, delivered and timeout actions are the three that sendSms registers its receiver
	 * for; SMS_RECEIVED_ACTION is not among them.
	 */
	public static final String SMS_SENT_ACTION = "mobi.zendanix.intents.SMS_SENT";

	public static final String SMS_DELIVERED_ACTION = "mobi.zendanix.intents.SMS_DELIVERD";

	public static final String SMS_TIMEOUT_ACTION = "mobi.zendanix.intents.SMS_TIMEOUT";

	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

}
