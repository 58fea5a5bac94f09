/*
 * Configuration returned by the server, bound from JSON by the key named in each JSONField. The
 * keys must match the server's JSON exactly as written, including their spelling. Only the
 * whitelist value has a setter.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.response;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 支付配置信息.
 */
public class PaymentConfigResponse extends ServerResponse {

	/**
	 * 客服信息
	 */
	@JSONField("custome_service_info")
	private String customeServiceInfo;

	/**
	 * 可用支付方式
	 */
	@JSONField("avaliable_methods")
	private String availableMethods;
	
	/**
	 * Bound from the min_amount key and exposed read-only through getMinAmount.
	 */
	@JSONField("min_amount")
	private double minAmount;
	
	/**
	 * 白名单
	 */
	@JSONField("white_list")
	private int white = 0;

	public String getCustomeServiceInfo() {
		return customeServiceInfo;
	}

	public String getAvailableMethods() {
		return availableMethods;
	}

	public double getMinAmount() {
		return minAmount;
	}

	/**
	 * Starts at 0 from the field initializer unless the JSON or setWhite changes it.
	 */
	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}


}
