/*
 * Read-only view of one billing code: its code, item name, fee and description.
 */
package mobi.zendanix.sdk.billing.code;

/**
 * 计费代码：计费点的代码、名称、金额和说明。
 */
public interface BillingCode {

	String getBillingCode();

	String getItemName();

	double getFee();

	String getDescription();
}
