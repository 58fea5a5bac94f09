/*
 * One eGame pay point loaded from the local JSON asset. billingCode is the key EGamePaymentMethod
 * stores it under, and fee is the amount reported to the listener on success. The two alias codes
 * are alternatives: startPay sends the P code for a platform game and the C code otherwise. The
 * remaining fields implement BillingCode for reporting.
 */
package mobi.zendanix.sdk.billing.methods.egame;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 爱游戏计费代码
 */
public class EGamePayCode implements BillingCode {

	/**
	 * 自有的计费代码.
	 */
	@JSONField("BILLING_CODE")
	private String billingCode;

	/**
	 * 计费点(商品)名称.
	 */
	@JSONField("ITEM_NAME")
	private String itemName;

	/**
	 * 计费金额.
	 */
	@JSONField("FEE")
	private double fee;

	/**
	 * 计费点（商品）描述.
	 */
	@JSONField("DESCRIPTION")
	private String description;

	/**
	 * 计费点(商品)代码.
	 */
	@JSONField("PAY_CODE_P")
	private String pPayCode;
	
	/**
	 * 计费点(商品)代码.
	 */
	@JSONField("PAY_CODE_C")
	private String cPayCode;

	/**
	 * Used as the key in EGamePaymentMethod's payCodeMap, so two entries with the same value leave
	 * only the later one.
	 */
	@Override
	public String getBillingCode() {
		return billingCode;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	/**
	 * Passed to listener.onTransactionFinished after a successful payment.
	 */
	@Override
	public double getFee() {
		return fee;
	}

	@Override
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

	/**
	 * Sent as toolsAlias when the EGAME_CHANNEL metadata marks a platform game.
	 */
	public String getPPayCode() {
		return pPayCode;
	}

	public void setPPayCode(String pPayCode) {
		this.pPayCode = pPayCode;
	}

	/**
	 * Sent as toolsAlias for any other channel value, including a missing one.
	 */
	public String getCPayCode() {
		return cPayCode;
	}

	public void setCPayCode(String cPayCode) {
		this.cPayCode = cPayCode;
	}

	@Override
	public String toString() {
		// Lists all six fields, for debug output.
		return "EGamePayCode [billingCode=" + billingCode + ", itemName="
				+ itemName + ", fee=" + fee + ", description=" + description
				+ ", pPayCode=" + pPayCode + ", cPayCode=" + cPayCode + "]";
	}
	
}
