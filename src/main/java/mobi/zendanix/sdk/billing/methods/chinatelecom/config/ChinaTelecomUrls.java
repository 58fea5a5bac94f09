/*
 * Maps integer protocol ids to endpoint URLs of the billing service. The base URL is built once,
 * when the class loads, from the SSL flag and API_HOST. The static block then registers each
 * protocol constant under a path below that base, and getProtocolUrl looks ids up in that table.
 * The four payment request URLs are fixed https strings and do not depend on the SSL flag.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.config;

import android.util.SparseArray;

import mobi.zendanix.sdk.ZendaNixSDK;

/**
 * 计费服务接口地址
 */
public class ChinaTelecomUrls {

	public static final String API_HOST = "api.billing.example";
	private static final String BILLING_BASE_URL = String.format("%s://%s/billing/"
			, ZendaNixSDK.ENABLE_SSL ? "https" : "http"
			, API_HOST);
	
	public static final String UNION_PAY_URL = "https://api.billing.example/pay/union_pay/minigame";
	/**
	 * 微信支付请求充值单URL.
	 */
	public static final String TENPAY_URL = "https://api.billing.example/pay/tenpay/minigame";
	/**
	 * 支付宝支付请求充值单地址.
	 */
	public static final String ALIPAY_URL = "https://api.billing.example/pay/alipay/minigame";
	/**
	 * 银联商务支付.
	 */
	public static final String UPMP_URL = "https://api.billing.example/pay/upmp/minigame";
	/**
	 * SDK初始化
	 */
	public final static int INIT_PROTOCOL = 1;
	
	/**
	 * 短信计费代码
	 */
	public final static int SMS_CODES_PROTOCOL = 100;
	
	/**
	 * 中国移动计费代码
	 */
	public final static int CHINAMOBILE_PAYCODES_PROTOCOL = 101;
	
	/**
	 * 中国联通计费代码
	 */
	public final static int CHINAUNICOM_PAYCODES_PROTOCOL = 102;
	
	/**
	 * 中国联通沃商店WoStore paycodes
	 */
	public final static int WOSTORE_PAYCODES_PROTOCOL = 103;
	
	/**
	 * 日志单次提交
	 */
	public final static int STAT_UPLOAD_PROTOCOL = 104;
	
	/**
	 * 计费日志上传(批量)
	 */
	public final static int STAT_BATCH_UPLOAD_PROTOCOL = 105;
	
	/**
	 * 协议-地址Mapping
	 */
	private static SparseArray<String> protocolUrls = new SparseArray<String>();
	
	/**
	 * SparseArray.get returns null for any id the static block did not register, so an unknown
	 * protocol gives null, not an exception.
	 */
	public static String getProtocolUrl(int protocol) {
		return protocolUrls.get(protocol);
	}
	
	static {
		// The keys are appended in ascending order (1, then 100 to 105), which is the order
		// SparseArray.append handles without re-sorting; keep that order when adding entries.
		protocolUrls.append(INIT_PROTOCOL, BILLING_BASE_URL+"init");
		protocolUrls.append(SMS_CODES_PROTOCOL, BILLING_BASE_URL+"payment_method/sms_codes");
		protocolUrls.append(CHINAMOBILE_PAYCODES_PROTOCOL, BILLING_BASE_URL+"payment_method/chinamobile_paycodes");
		protocolUrls.append(CHINAUNICOM_PAYCODES_PROTOCOL, BILLING_BASE_URL+"payment_method/chinaunicom_paycodes");
		protocolUrls.append(WOSTORE_PAYCODES_PROTOCOL, BILLING_BASE_URL+"payment_method/chinaunicom_wostore_paycodes");
		protocolUrls.append(STAT_UPLOAD_PROTOCOL, BILLING_BASE_URL+"stat/upload");
		protocolUrls.append(STAT_BATCH_UPLOAD_PROTOCOL, BILLING_BASE_URL+"stat/batch_upload");
	}
	

}
