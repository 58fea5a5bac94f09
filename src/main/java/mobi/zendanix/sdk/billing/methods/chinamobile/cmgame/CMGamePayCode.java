/*
 * Holds one billing point from the config, with each field bound by JSONField to an upper-case
 * JSON key, and exposes it through the BillingCode interface. ChinaMobileCMGamePaymentMethod keys
 * these entries by billingCode and passes billingIndex to GameInterface. It reads isRepeated to
 * choose between a repeatable charge and a one-time purchase that can skip charging once
 * activated.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile.cmgame;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

public class CMGamePayCode implements BillingCode {

    /**
     * Lookup key used by the payment method's map and reported back to the listener as the pay
     * code; GameInterface receives billingIndex instead.
     */
    @JSONField("BILLING_CODE")
    private String billingCode;

    /**
     * 计费索引（计费键），根据该索引计费。
     */
    @JSONField("BILLING_INDEX")
    private String billingIndex;

    /**
     * 该计费点的名称。
     */
    @JSONField("ITEM_NAME")
    private String itemName;

    /**
     * 该计费点的计费金额。
     */
    @JSONField("FEE")
    private double fee;

    /**
     * 该计费点的简要说明。
     */
    @JSONField("DESCRIPTION")
    private String description;

    /**
     * 该计费点是否为重复计费。 1-重复计费；其他-非重复计费。
     */
    @JSONField("IS_REPEATED")
    private int isRepeated;

    @Override
    public String getBillingCode() {
        return billingCode;
    }

    @Override
    public String getItemName() {
        return itemName;
    }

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

    public String getBillingIndex() {
        return billingIndex;
    }

    public void setBillingIndex(String billingIndex) {
        this.billingIndex = billingIndex;
    }

    /**
     * Only the value 1 marks a repeatable charge; any other value, including 0, is treated as a
     * one-time purchase.
     */
    public int getIsRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    @Override
    public String toString() {
        return "CMGamePayCode [billingCode=" + billingCode + ", itemName="
                + itemName + ", fee=" + fee + ", description=" + description
                + ", billingIndex=" + billingIndex + ", isRepeated="
                + isRepeated + "]";
    }
}
