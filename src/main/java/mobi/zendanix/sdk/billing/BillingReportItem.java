/*
 * Carries one payment report for BillingReport. The JSONField annotations map each field to a key
 * name (payment_method, billing_code, fee, pay_time), and BillingReport sets every field before
 * the item is sent.
 */
package mobi.zendanix.sdk.billing;

import mobi.zendanix.sdk.json.JSONField;

public class BillingReportItem {
	
	@JSONField("payment_method")
	private String paymentMethod;
	@JSONField("billing_code")
	private String billingCode;
	@JSONField("fee")
	private double fee;
	@JSONField("pay_time")
	private String payTime;
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public String getBillingCode() {
		return billingCode;
	}
	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("BillingReportItem{");
		sb.append("paymentMethod='").append(paymentMethod).append('\'');
		sb.append(", billingCode='").append(billingCode).append('\'');
		sb.append(", fee=").append(fee);
		sb.append(", payTime='").append(payTime).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
