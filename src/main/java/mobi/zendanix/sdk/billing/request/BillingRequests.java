/*
 * Builds the two billing server requests. Both go to URLs from ChinaTelecomUrls and both start
 * from the same app_info and device_info taken from the SDK core. The config request is parsed as
 * PaymentConfigResponse. The report request adds the item under report and is parsed as a plain
 * ServerResponse.
 */
package mobi.zendanix.sdk.billing.request;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingReportItem;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.methods.chinatelecom.config.ChinaTelecomUrls;
import mobi.zendanix.sdk.billing.methods.chinatelecom.response.PaymentConfigResponse;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 计费服务器请求
 */
public class BillingRequests {

	/**
	 * 服务器配置：白名单、可用支付方式、客服信息
	 */
	public static ServerRequest serverConfigRequest(BillingSDK sdk) {
		return new ServerRequest(ChinaTelecomUrls.getProtocolUrl(ChinaTelecomUrls.INIT_PROTOCOL),
				baseParams(sdk), PaymentConfigResponse.class);
	}

	/**
	 * 支付日志上报
	 */
	public static ServerRequest reportRequest(BillingSDK sdk, BillingReportItem item) {
		Map<String, Object> params = baseParams(sdk);
		params.put("report", item);
		return new ServerRequest(ChinaTelecomUrls.getProtocolUrl(ChinaTelecomUrls.STAT_UPLOAD_PROTOCOL),
				params, ServerResponse.class);
	}

	private static Map<String, Object> baseParams(BillingSDK sdk) {
		// A new map is made on each call, so the report key that reportRequest adds cannot leak
		// into a later config request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_info", sdk.getCore().getAppInfo());
		params.put("device_info", sdk.getCore().getDeviceInfo());
		return params;
	}
}
