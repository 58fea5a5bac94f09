/*
 * Shared error codes, user-facing messages and the broadcast action that BillingSDK.onResume
 * sends; codes 1 and 2 pair with the messages documented alongside them.
 */
package mobi.zendanix.sdk.billing;

public class BillingSDKConstants {
	
	/**
	 * 无计费信息时，返回码
	 */
	public static final int ERROR_CODE_NO_BILLING = 1;
	
	/**
	 * 用户取消支付，返回码
	 */
	public static final int ERROR_CODE_USER_CANCEL = 2;
	
	/**
	 * 无计费信息时，提示信息
	 */
	public static final String ERROR_MESSAGE_NO_BILLING = "无法加载计费代码";
	
	/**
	 * 用户取消支付，提示信息
	 */
	public static final String ERROR_MESSAGE_USER_CANCEL = "用户取消支付";
	
	/**
	 * 应用程序界面显示时，发出广播内容
	 */
	public static final String ACTIVITY_RESUMED = "mobi.zendanix.intents.ACTIVITY_RESUMED";

}
