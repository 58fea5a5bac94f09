/*
 * Implements carrier game billing through the GameInterface library. initLocal starts the library
 * and loads billing points from a bundled JSON asset into a map keyed by billing code. startPay
 * looks a code up in that map. It either reports an already-activated one-time item as finished at
 * once, or asks GameInterface to charge and maps the asynchronous result code to the listener.
 * initNetwork does nothing, so the local asset is the only source of codes, and the transacting
 * flag changes only through setTransactionFinish.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile.cmgame;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingReport;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKConstants;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.util.Logger;

/**
 * 中国移动基地计费
 *
 */
public class ChinaMobileCMGamePaymentMethod
        implements PaymentMethodInterface {

    /**
     * Also gives getName its value by dropping ".json", so renaming the asset changes the method's
     * reported name.
     */
    private static final String CONFIG_FILE = "china_mobile_cmgame.json";
    private boolean transacting = false;
    /**
     * Filled only by initLocal; a later entry with the same billing code replaces an earlier one.
     */
    private Map<String, CMGamePayCode> payCodesByBillingCode =
            new HashMap<String, CMGamePayCode>();

    @Override
    public void initLocal(BillingSDK sdk, final Activity activity) {
        // Runs before the asset is read, so the library is initialized even when the config fails
        // to load.
        GameInterface.initializeApp(activity);
        try {
            InputStream inputStream = sdk.getCore().getAsset(CONFIG_FILE);
            CMGameCodeList codes = JSONParser.parse(CMGameCodeList.class, inputStream);
            // With a null parse result the map stays empty, and every startPay then reports -100.
            if (codes != null) {
                for (CMGamePayCode code : codes.getCodes()) {
                    payCodesByBillingCode.put(code.getBillingCode(), code);
                }
                Logger.d("本地计费代码：" + payCodesByBillingCode.size());
            }
        } catch (Exception ex) {
            // Any read or parse failure is only logged, and entries already put into the map are
            // kept.
            Logger.e(ex);
        }

    }

    @Override
    public void initNetwork(final BillingSDK sdk) {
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
    public void startPay(final Activity context, final String billingCode, final BillingSDKListener listener) {
        CMGamePayCode paycode = payCodesByBillingCode.get(billingCode);
        if (paycode == null) {
            listener.onTransactionError(-100, "无此计费代码");
            return;
        }
        boolean isRepeated = false;
        // A value of 1 allows repeated charging; any other value is one-time, which enables the
        // activation shortcut below.
        if (paycode.getIsRepeated() == 1) {
            isRepeated = true;
        }
        // For a one-time point, a set activation flag for its billing index means it was already
        // bought, so success is reported without charging; repeatable points always go to
        // doBilling.
        if (!isRepeated && GameInterface.getActivateFlag(paycode.getBillingIndex())) {
            listener.onTransactionFinished(PaymentMethod.CHINA_MOBILE_CMGAME,
                    billingCode, paycode.getFee());
        } else {
            // The result arrives later in onResult; the billingIndex it receives is not used, and
            // the captured billingCode and paycode are reported instead.
            GameInterface.doBilling(context, true, isRepeated,
                    paycode.getBillingIndex(), null,
                    new GameInterface.IPayCallback() {

                        @Override
                        public void onResult(int resultCode, String billingIndex, Object arg) {
                            // 1-成功，2-失败，3-取消
                            if (resultCode == 1) {
                                // Sends the report with a fresh map lookup by billingCode, which
                                // yields the same entry as paycode as long as the map has not
                                // changed since startPay.
                                BillingReport.send(context, PaymentMethod.CHINA_MOBILE_CMGAME, payCodesByBillingCode.get(billingCode));
                                listener.onTransactionFinished(PaymentMethod.CHINA_MOBILE_CMGAME,
                                        billingCode, paycode.getFee());
                            } else {
                                // Default covers any result code other than 1, 2 or 3; a
                                // cancel reports the user-cancel code, every failure -100.
                                String msg = "计费失败";
                                int code = -100;
                                if (resultCode == 2) {
                                    // Assigns the same text as the default, so result 2 and
                                    // unknown results report identically, for example 2 and 7 both
                                    // give -100.
                                    msg = "计费失败";
                                }
                                if (resultCode == 3) {
                                    msg = "计费取消";
                                    code = BillingSDKConstants.ERROR_CODE_USER_CANCEL;
                                }
                                listener.onTransactionError(code, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Not an interface override; forwards directly to the library's more-games screen.
     */
    public void viewMoreGames(Activity context) {
        GameInterface.viewMoreGames(context);
    }

    @Override
    public PaymentType getType() {
        return PaymentType.CHINA_MOBILE;
    }

    @Override
    public String getName() {
        // Yields "china_mobile_cmgame".
        return CONFIG_FILE.replace(".json", "");
    }

    @Override
    public void init(Activity activity) {
    }
}
