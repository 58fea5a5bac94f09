/*
 * One Wo Store pay point parsed from the local asset. billingCode is the key that startPay looks
 * up, and vaccode is the key of a second map in ChinaUnicomWoStorePaymentMethod. feeNum is the
 * value handed to the Unicom pay call. fee is reported to the listener on success, and the
 * remaining fields implement BillingCode for reporting.
 */
package mobi.zendanix.sdk.billing.methods.wostore;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 中国联通 沃商店
 */
public class ChinaUnicomWoStorePayCode implements BillingCode {

	/**
	 * 自有计费代码
	 */
	@JSONField("BILLING_CODE")
	private String billingCode;

	/**
	 * 商品名称
	 */
	@JSONField("ITEM_NAME")
	private String itemName;

	/**
	 * 商品金额
	 */
	@JSONField("FEE")
	private double fee;

	/**
	 * 商品描述
	 */
	@JSONField("DESCRIPTION")
	private String description;

	
	/**
	 * Bound from FEE_NUM and passed to Utils.getInstances().pay as the pay code argument.
	 */
	@JSONField("FEE_NUM")
	private String feeNum;
	/**
	 * VACCODE
	 */
	@JSONField("VACCODE")
	private String vaccode;

	public String getFeeNum() {
		return feeNum;
	}

	public void setFeeNum(String feeNum) {
		this.feeNum = feeNum;
	}

	/**
	 * Key in payCodeMap; a duplicate value makes the later entry replace the earlier one.
	 */
	@Override
	public String getBillingCode() {
		return billingCode;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * Passed to listener.onTransactionFinished when the pay callback reports flag 21.
	 */
	@Override
	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Key in payCodesByVaccode; entries sharing a vaccode overwrite each other there.
	 */
	public String getVaccode() {
		return vaccode;
	}

	public void setVaccode(String vaccode) {
		this.vaccode = vaccode;
	}

	@Override
	public String toString() {
		// Prints five fields; feeNum is not included in the output.
		final StringBuilder sb = new StringBuilder("ChinaUnicomWoStorePayCode{");
		sb.append("billingCode='").append(billingCode).append('\'');
		sb.append(", itemName='").append(itemName).append('\'');
		sb.append(", fee=").append(fee);
		sb.append(", description='").append(description).append('\'');
		sb.append(", vaccode='").append(vaccode).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
