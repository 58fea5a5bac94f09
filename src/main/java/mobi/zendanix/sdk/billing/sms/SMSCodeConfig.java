/*
 * Top-level holder for a list of SMSCode entries plus two boolean flags, each bound by @JSONField
 * to a lower-case snake_case key.
 */
package mobi.zendanix.sdk.billing.sms;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;

public class SMSCodeConfig {
	@JSONField("need_confirm")
	private boolean needConfirm;

	/**
	 * Stays null until set, so callers of getCodes must cope with null as well as an empty list.
	 */
	@JSONField("codes")
	private List<SMSCode> codes;

	@JSONField("not_rely_network")
	private boolean notRelyNetwork = false;

	public boolean isNeedConfirm() {
		return needConfirm;
	}

	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}

	public List<SMSCode> getCodes() {
		return codes;
	}

	public void setCodes(List<SMSCode> codes) {
		this.codes = codes;
	}

	public boolean isNotRelyNetwork() {
		return notRelyNetwork;
	}

	public void setNotRelyNetwork(boolean notRelyNetwork) {
		this.notRelyNetwork = notRelyNetwork;
	}
}
