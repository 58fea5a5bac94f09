/*
 * Holds one SMS billing entry. The item name and fee are what the confirmation view reads through
 * the BillingCode type. Besides the billing code and description, it carries three address/content
 * pairs: the main SMS, a confirm pair and a fail pair. All fields are plain mutable state tied by
 * @JSONField to upper-case keys, and nothing is checked or defaulted beyond Java's null and 0.0.
 */
package mobi.zendanix.sdk.billing.sms;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

public class SMSCode implements BillingCode {
	@JSONField("BILLING_CODE")
	private String billingCode;

	@JSONField("ITEM_NAME")
	private String itemName;

	/**
	 * Kept as a double; BillingConfirmDialogView formats it with %.2f in two lines, so a fee of
	 * 2.0 appears as 2.00 in both.
	 */
	@JSONField("FEE")
	private double fee;

	@JSONField("DESCRIPTION")
	private String description;

	/**
	 * First of three address/content pairs, together with smsContent; the CONFIRM_ and FAIL_ pairs
	 * below follow the same two-field shape and are independent of each other.
	 */
	@JSONField("SMS_ADDR")
	private String smsAddr;

	@JSONField("SMS_CONTENT")
	private String smsContent;

	@JSONField("CONFIRM_ADDR")
	private String confirmAddr;

	@JSONField("CONFIRM_CONTENT")
	private String confirmContent;

	@JSONField("FAIL_ADDR")
	private String failAddr;

	@JSONField("FAIL_CONTENT")
	private String failContent;

	public String getBillingCode() {
		return billingCode;
	}

	public String getItemName() {
		return itemName;
	}

	public double getFee() {
		return fee;
	}

	public String getDescription() {
		return description;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSmsAddr() {
		return smsAddr;
	}

	public void setSmsAddr(String smsAddr) {
		this.smsAddr = smsAddr;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getConfirmAddr() {
		return confirmAddr;
	}

	public void setConfirmAddr(String confirmAddr) {
		this.confirmAddr = confirmAddr;
	}

	public String getConfirmContent() {
		return confirmContent;
	}

	public void setConfirmContent(String confirmContent) {
		this.confirmContent = confirmContent;
	}

	public String getFailAddr() {
		return failAddr;
	}

	public void setFailAddr(String failAddr) {
		this.failAddr = failAddr;
	}

	public String getFailContent() {
		return failContent;
	}

	public void setFailContent(String failContent) {
		this.failContent = failContent;
	}

	/**
	 * Prints the billing code and all six address/content fields but leaves out itemName, fee and
	 * description; a null field prints as the word null inside its quotes.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("SMSCode{");
		sb.append("billingCode='").append(billingCode).append('\'');
		sb.append(", smsAddr='").append(smsAddr).append('\'');
		sb.append(", smsContent='").append(smsContent).append('\'');
		sb.append(", confirmAddr='").append(confirmAddr).append('\'');
		sb.append(", confirmContent='").append(confirmContent).append('\'');
		sb.append(", failAddr='").append(failAddr).append('\'');
		sb.append(", failContent='").append(failContent).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
