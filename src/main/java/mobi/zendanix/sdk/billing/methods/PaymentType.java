/*
 * The three carriers, used by PaymentMethodFactory as keys for its per-carrier method maps.
 */
package mobi.zendanix.sdk.billing.methods;

/**
 * 运营商
 */
public enum PaymentType {
	CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
}
