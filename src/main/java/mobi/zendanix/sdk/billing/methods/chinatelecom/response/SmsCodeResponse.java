/*
 * Server reply for SMS billing: the SMS codes to use and a flag saying whether the purchase needs
 * confirming. Both values are bound from the JSON keys named in their JSONField and can also be
 * set directly.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.response;

import java.util.List;

import mobi.zendanix.sdk.billing.sms.SMSCode;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 短信计费响应内容.
 */
public class SmsCodeResponse extends ServerResponse {

	/**
	 * Bound from need_confirm and read through isNeedConfirm.
	 */
	@JSONField("need_confirm")
	private boolean needConfirm;

	/**
	 * 短信计费代码数据
	 */
	@JSONField("codes")
	private List<SMSCode> codes;

	public boolean isNeedConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}

	/**
	 * Returns the list exactly as bound or set, so it stays null if the codes key was absent.
	 */
	public List<SMSCode> getCodes() {
		return codes;
	}

	public void setCodes(List<SMSCode> codes) {
		this.codes = codes;
	}
	
}
