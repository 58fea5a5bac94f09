/*
 * Sends one payment report. It builds a BillingReportItem from the method, the billing code, the
 * fee and the current time formatted as yyyy-MM-dd HH:mm:ss. It issues a request only when the
 * network is available, so reports made while offline are dropped, and a null billing code sends
 * nothing.
 */
package mobi.zendanix.sdk.billing;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.sdk.billing.request.BillingRequests;
import mobi.zendanix.sdk.billing.code.BillingCode;

public class BillingReport {
	
	public static void send(Context context,PaymentMethod paymentMethod,BillingCode billingCode){
		if(billingCode != null){
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			BillingSDK sdk = BillingSDK.getInstance(context);
			BillingReportItem item = new BillingReportItem();
			item.setPaymentMethod(paymentMethod.getValue());
			item.setBillingCode(billingCode.getBillingCode());
			item.setFee(billingCode.getFee());
			item.setPayTime(formater.format(new Date(sdk.getGlobalTime())));
			if (sdk.getCore().isNetworkAvaliable()) {
				sdk.getCore().makeRequest(BillingRequests.reportRequest(sdk, item));
			}
		}
	}

}
