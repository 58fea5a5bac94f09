/*
 * Runnable that broadcasts the SMS_TIMEOUT action, which SMSSDRTReceiver handles as a closing
 * broadcast with no payment message.
 */
package mobi.zendanix.sdk.billing.sms;

import android.content.Context;
import android.content.Intent;

public class SMSTimeoutTask implements Runnable {

	private Context context;

	public SMSTimeoutTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Intent timeoutIntent = new Intent("mobi.zendanix.intents.SMS_TIMEOUT");
		context.sendBroadcast(timeoutIntent);
	}

}
