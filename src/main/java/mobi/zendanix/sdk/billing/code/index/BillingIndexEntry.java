/*
 * One entry of billing_index.json, pairing an integer INDEX with the PAY_CODE string it selects.
 */
package mobi.zendanix.sdk.billing.code.index;

import mobi.zendanix.sdk.json.JSONField;

public class BillingIndexEntry {

	@JSONField("INDEX")
	private int index;

	@JSONField("PAY_CODE")
	private String payCode;

	public int getIndex() {
		return index;
	}

	public String getPayCode() {
		return payCode;
	}
}
