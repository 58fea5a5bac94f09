/*
 * China Unicom Wo Store configuration read from the local asset: app and CP identifiers plus the
 * list of pay codes. ChinaUnicomWoStorePaymentMethod.initLocal copies the three ids into its
 * fields and indexes every pay code by billing code and by vaccode. Each value is bound from the
 * JSON key in its JSONField.
 */
package mobi.zendanix.sdk.billing.methods.wostore;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class ChinaUnicomWoStoreConfigResponse extends ServerResponse {

	@JSONField("APP_ID")
	private String appId;

	@JSONField("CP_CODE")
	private String cpCode;

	@JSONField("CP_ID")
	private String cpId;

	/**
	 * 沃商店计费代码
	 */
	@JSONField("codes")
	private List<ChinaUnicomWoStorePayCode> payCodes;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	/**
	 * Iterated without a null check by initLocal; if the codes key is missing, the resulting
	 * exception is caught and logged there.
	 */
	public List<ChinaUnicomWoStorePayCode> getPayCodes() {
		return payCodes;
	}

	public void setPayCodes(List<ChinaUnicomWoStorePayCode> payCodes) {
		this.payCodes = payCodes;
	}

}
