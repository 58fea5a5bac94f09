/*
 * Wo Store (China Unicom) payment method. initLocal must run first: it parses
 * china_unicom_wostore.json into the app and CP ids and two maps of pay codes, one keyed by
 * billing code and one by vaccode. startPay allows one payment at a time through
 * transactionInProgress. It looks the code up, calls the Unicom Utils pay with the code's feeNum,
 * and in the callback clears the flag and maps the result flag to success or error. init is empty,
 * because all setup happens in initLocal.
 */
package mobi.zendanix.sdk.billing.methods.wostore;

import android.app.Activity;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingReport;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.billing.util.DebugSetting;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.util.Logger;

/**
 * 联通沃商店 支付方式
 */
public class ChinaUnicomWoStorePaymentMethod implements PaymentMethodInterface {

	/**
	 * Set true by startPay before the lookup and cleared either by the pay callback or when the
	 * code is unknown.
	 */
	private boolean transactionInProgress = false;
	private String appId;
	private String cpCode;
	private String cpId;

	/**
	 * 以计费代码为KEY的本地计费代码map
	 */
	private Map<String, ChinaUnicomWoStorePayCode> payCodeMap = new HashMap<String, ChinaUnicomWoStorePayCode>();
	/**
	 * 以vaccode为KEY的本地计费代码map
	 */
	private Map<String, ChinaUnicomWoStorePayCode> payCodesByVaccode = new HashMap<String, ChinaUnicomWoStorePayCode>();

	public ChinaUnicomWoStorePaymentMethod() {

	}

	public void initLocal(BillingSDK sdk, Activity context) {

		System.out.println("初始化联通沃商店sdk");
		DebugSetting.toLog("初始化联通沃商店sdk");
		// Exceptions are logged and swallowed. The success line prints even when the parser
		// returned null, in which case the maps stay empty.
		try {
			ChinaUnicomWoStoreConfigResponse response = JSONParser.parse(
					ChinaUnicomWoStoreConfigResponse.class, sdk.getCore()
							.getAsset("china_unicom_wostore.json"));
			if (response != null) {
				appId = response.getAppId();
				cpCode = response.getCpCode();
				cpId = response.getCpId();
				// Both maps get the same object per entry; duplicate keys keep the last entry in
				// the asset.
				for (ChinaUnicomWoStorePayCode payCode : response.getPayCodes()) {
					payCodeMap.put(payCode.getBillingCode(), payCode);
					payCodesByVaccode.put(payCode.getVaccode(), payCode);
				}
				Logger.d("本地计费代码：" + payCodeMap.size());
			}
			System.out.println("初始化联通沃商店sdk：成功");
		} catch (Exception e) {
			System.out.println("初始化联通沃商店sdk：失败");
			Logger.e(e);
		}
	}

	@Override
	public void initNetwork(BillingSDK sdk) {

	}

	@Override
	public boolean inTransaction() {
		return transactionInProgress;
	}

	@Override
	public void setTransactionFinish(boolean finish) {
		transactionInProgress = !finish;
	}

	@Override
	public void startPay(final Activity context, final String billingCode,
			final BillingSDKListener listener) {

		// While a payment is pending, a second call returns without notifying its listener.
		if (!inTransaction()) {

			// Marking the transaction first blocks re-entry even before the pay SDK answers.
			setTransactionFinish(false);
			final ChinaUnicomWoStorePayCode payCode = payCodeMap
					.get(billingCode);
			if (payCode != null) {
				Utils.getInstances().pay(context,payCode.getFeeNum(),new Utils.UnipayPayResultListener() {


					@Override
					public void PayResult(String payCode, int resultCode, int flag, String desc) {
						// The flag is cleared before the listener runs, so a listener may start
						// the next payment from inside this callback.
						setTransactionFinish(true);
						System.out.println(desc+"--> "+flag);
						// Only flag 21 counts as success; 2, 3 and every other flag go to
						// onTransactionError with the flag and the SDK's description.
						switch (flag) {
							case 21:
								// 支付成功
								ChinaUnicomWoStorePayCode pc = payCodeMap.get(billingCode);
								// Uses the entry found by the billing code passed to startPay, not
								// the callback's payCode string.
								BillingReport.send(context,
										PaymentMethod.CHINA_UNICOM_WO_STORE, pc);
								listener.onTransactionFinished(PaymentMethod.CHINA_UNICOM_WO_STORE
										, pc.getBillingCode()
										, pc.getFee());
								break;
							case 2:
								listener.onTransactionError(flag,desc);
								break;
							case 3:
								listener.onTransactionError(flag,desc);
								break;
							default:
								listener.onTransactionError(flag,desc);
						}
					}
				});

			} else {
				// Clearing the flag lets later calls proceed after an unknown code; only this path
				// null-checks the listener.
				setTransactionFinish(true);
				if (listener != null) {
					listener.onTransactionError(-100, "无此计费代码："
							+ billingCode);
				}
			}
		}
	}

	@Override
	public PaymentType getType() {
		return PaymentType.CHINA_UNICOM;
	}

	@Override
	public String getName() {
		return "china_unicom_wostore";
	}

	@Override
	public void init(Activity activity) {

	}

}
