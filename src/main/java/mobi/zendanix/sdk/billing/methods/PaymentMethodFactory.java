/*
 * Keeps one insertion-ordered map per carrier, from PaymentMethod value to payment method, all
 * inside a single static map shared by every caller. configure builds a carrier's map, runs init
 * and then initLocal on each method in insertion order, and replaces any map kept before for that
 * carrier. configureWithContext then runs initNetwork on those same objects, so it does nothing
 * for a carrier that has not been configured. create returns the method the server named for the
 * carrier, or else the first one inserted.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinamobile.cmgame.ChinaMobileCMGamePaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinatelecom.ChinaTelecomPaymentMethod;
import mobi.zendanix.sdk.billing.methods.egame.EGamePaymentMethod;
import mobi.zendanix.sdk.billing.methods.wostore.ChinaUnicomWoStorePaymentMethod;

/**
 * 创建并保存各运营商的支付方式，以PaymentMethod的值为键，第一个为该运营商的默认支付方式。
 */
public class PaymentMethodFactory {

	private static Map<PaymentType, Map<String, PaymentMethodInterface>> methods =
			new HashMap<PaymentType, Map<String, PaymentMethodInterface>>();

	public static void configure(BillingSDK sdk, Activity activity, PaymentType type) {
		// LinkedHashMap keeps insertion order, and create depends on it: for CHINA_TELECOM the
		// ChinaTelecomPaymentMethod, put first, is the fallback.
		Map<String, PaymentMethodInterface> kept = new LinkedHashMap<String, PaymentMethodInterface>();
		switch (type) {
		case CHINA_MOBILE:
			kept.put(PaymentMethod.CHINA_MOBILE_CMGAME.getValue(), new ChinaMobileCMGamePaymentMethod());
			break;
		case CHINA_UNICOM:
			kept.put(PaymentMethod.CHINA_UNICOM_WO_STORE.getValue(), new ChinaUnicomWoStorePaymentMethod());
			break;
		case CHINA_TELECOM:
			kept.put(PaymentMethod.CHINA_TELECOM.getValue(), new ChinaTelecomPaymentMethod());
			kept.put(PaymentMethod.CHINA_TELECOM_EGAME.getValue(), new EGamePaymentMethod());
			break;
		}
		for (PaymentMethodInterface method : kept.values()) {
			method.init(activity);
			method.initLocal(sdk, activity);
		}
		methods.put(type, kept);
	}

	public static void configureWithContext(Context context, BillingSDK sdk, PaymentType type) {
		Map<String, PaymentMethodInterface> kept = methods.get(type);
		if (kept != null) {
			for (PaymentMethodInterface method : kept.values()) {
				method.initNetwork(sdk);
			}
		}
	}

	/**
	 * 服务器为该运营商指定的支付方式，否则为该运营商的第一个；未配置的运营商返回null。
	 */
	public static PaymentMethodInterface create(PaymentType type) {
		Map<String, PaymentMethodInterface> kept = methods.get(type);
		if (kept == null || kept.isEmpty()) {
			return null;
		}
		// Example from BillingSetupTest: when the server names CHINA_TELECOM_EGAME this lookup
		// hits, and the method named "egame" is returned. After a failed config answer nothing
		// matches, so the first method, "china_telecom", is returned.
		PaymentMethodInterface named = kept.get(BillingSDK.getInstance().getAvaliableMethods().get(type));
		return named != null ? named : kept.values().iterator().next();
	}
}
