/*
 * eGame (China Telecom) payment method. initLocal reads the EGAME_CHANNEL metadata to decide
 * whether this is a platform game, and loads the pay codes from a bundled JSON asset into a map
 * keyed by billing code. init must hand the activity to EgamePay.init separately. startPay looks
 * the billing code up, picks the P or C alias, calls EgamePay.pay, and turns its success, failure
 * and cancel callbacks into BillingSDKListener calls. The in-transaction flag is changed only
 * through setTransactionFinish; startPay does not touch it.
 */
package mobi.zendanix.sdk.billing.methods.egame;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mobi.zendanix.sdk.billing.BillingReport;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKConstants;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.billing.util.DebugSetting;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * 爱游戏支付方式
 */
public class EGamePaymentMethod implements PaymentMethodInterface {

	/**
	 * Asset parsed by initLocal into payCodeMap.
	 */
	private static final String ASSET_FILE_NAME = "china_telecom_egame.json";
	/**
	 * EGAME_CHANNEL value that marks a platform game; every other value selects the C alias.
	 */
	private static final String PLATFORM_CHANNEL_ID = "10000000";
	
	/**
	 * Read by inTransaction and written only by setTransactionFinish.
	 */
	private boolean transactionInProgress = false;

	/**
	 * 本地计费代码.
	 */
	private Map<String, EGamePayCode> payCodeMap = new HashMap<String, EGamePayCode>();

	/**
	 * 游戏是否为平台内游戏.
	 */
	private boolean platformGame = false;

	public EGamePaymentMethod() {

	}

	public void initLocal(BillingSDK sdk, Activity context) {
		String cannelId = MetaDataUtil.getString(sdk.getContext(),
				"EGAME_CHANNEL", "");
		// The equals check carries the real comparison. A missing meta-data entry yields the
		// default "", which takes the external-channel branch.
		if (cannelId == PLATFORM_CHANNEL_ID
				|| PLATFORM_CHANNEL_ID.equals(cannelId)) {
			System.out.println("平台内游戏");
			platformGame = true;
		} else {
			System.out.println("外放渠道游戏：" + cannelId);
		}

		// Any parse or asset error is logged and swallowed, leaving the map empty or partial;
		// startPay then answers -100 for the missing codes.
		try {
			EGameCodeResponse response = JSONParser.parse(
					EGameCodeResponse.class,
					sdk.getCore().getAsset(ASSET_FILE_NAME));
			if (response != null) {
				for (EGamePayCode payCode : response.getPayCodes()) {
					// Duplicate billing codes overwrite earlier entries, so the last one in the
					// asset wins.
					payCodeMap.put(payCode.getBillingCode(), payCode);
				}
			}
		} catch (Exception e) {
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

	/**
	 * Passing true clears the flag and false sets it, so the flag is the inverse of the argument.
	 */
	@Override
	public void setTransactionFinish(boolean finish) {
		transactionInProgress = !finish;
	}

	@Override
	public void startPay(final Activity context, final String billingCode,
			final BillingSDKListener listener) {
		// A billing code not loaded by initLocal takes the else branch and reports error -100.
		final EGamePayCode payCode = payCodeMap.get(billingCode);
		if (payCode != null) {
			Map<String, String> params = new HashMap<String, String>();
			String toolsAlias = null;
			// Platform games send the P code and external channels the C code, e.g. channel
			// "10000000" sends getPPayCode().
			if (platformGame) {
				toolsAlias = payCode.getPPayCode();
			} else {
				toolsAlias = payCode.getCPayCode();
			}
			params.put("toolsAlias", toolsAlias);
			DebugSetting.toLog("启动爱游戏支付" + billingCode);
			System.out.println(toolsAlias);
			// Exactly one of the three callbacks below reaches the listener for each successful
			// EgamePay.pay call.
			EgamePay.pay(context, params, new EgamePayListener() {

				@Override
				public void paySuccess(Map<String, String> payParams) {
					DebugSetting.toLog("支付成功");
					// Reports the entry looked up again by billingCode, which is the same object
					// held in payCode.
					BillingReport.send(context,
							PaymentMethod.CHINA_TELECOM_EGAME,
							payCodeMap.get(billingCode));
					// The fee comes from the local pay code, not from the payParams returned by
					// EgamePay.
					listener.onTransactionFinished(
							PaymentMethod.CHINA_TELECOM_EGAME, billingCode,
							payCode.getFee());
				}

				@Override
				public void payFailed(Map<String, String> payParams, int errorCode) {
					DebugSetting.toLog(errorCode + ":支付失败");
					// payParams may be null on failure, so it is checked before its entries are
					// printed.
					if (payParams != null) {
						Set<Map.Entry<String, String>> entrySet = payParams
								.entrySet();
						for (Map.Entry<String, String> entry : entrySet) {
							System.out.println(entry.getKey() + "--"
									+ entry.getValue());
						}
					}
					// EgamePay's own error code is passed through unchanged.
					listener.onTransactionError(errorCode, "支付失败");
				}

				@Override
				public void payCancel(Map<String, String> payParams) {
					DebugSetting.toLog("支付取消");
					// Cancellation becomes an error with the SDK's user-cancel code, so listeners
					// tell it apart from failures by that code.
					listener.onTransactionError(BillingSDKConstants.ERROR_CODE_USER_CANCEL,
							"支付取消");
				}
			});
		} else {
			// Unlike the wostore method, listener is not null-checked here.
			listener.onTransactionError(-100,
					"无此计费代码");
		}
	}

	@Override
	public PaymentType getType() {
		return PaymentType.CHINA_TELECOM;
	}

	@Override
	public String getName() {
		return "egame";
	}

	/**
	 * Only here is EgamePay.init called; neither initLocal nor startPay calls it.
	 */
	@Override
	public void init(Activity activity) {
		EgamePay.init(activity);
	}

}
