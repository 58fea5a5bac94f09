/*
 * Receives startPay outcomes; success carries the caller's billing index, not the carrier pay
 * code.
 */
package mobi.zendanix.sdk.billing;

public interface BillingSDKListener {
	
	public void onTransactionFinished(PaymentMethod method, String payIndeCode, double amount);

	public void onTransactionError(int code, String message);
}
