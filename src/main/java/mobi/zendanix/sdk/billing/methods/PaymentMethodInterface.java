/*
 * The contract a carrier payment method fulfils. PaymentMethodFactory calls init and initLocal
 * when it configures the method and initNetwork later; startPay then runs once per purchase.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;

/**
 * 支付方式
 */
public interface PaymentMethodInterface {

	void init(Activity activity);

	/**
	 * 读取本地计费配置
	 */
	void initLocal(BillingSDK sdk, Activity activity);

	/**
	 * 联网获取计费配置
	 */
	void initNetwork(BillingSDK sdk);

	boolean inTransaction();

	void setTransactionFinish(boolean finish);

	void startPay(Activity activity, String billingCode, BillingSDKListener listener);

	PaymentType getType();

	String getName();
}
