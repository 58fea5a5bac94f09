/*
 * Builds the example game's screen in code and hands each purchase to BillingSDK. A button press
 * passes its index string to startPay, with the activity itself as listener, and the listener
 * callbacks write the outcome into a text view. The buttons and the text view carry tags (buy-1 to
 * buy-3, answer), so tests can find them without resource ids. Lifecycle callbacks are forwarded
 * to StatSDK and BillingSDK.
 */
package mobi.zendanix.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.stat.StatSDK;

/**
 * The example game: one buy button per item of billing_index.json, the answer shown below them.
 */
public class GameActivity extends Activity implements BillingSDKListener {

	private TextView answer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before StatSDK.init and BillingSDK init run, so anything they read from it
		// already holds "demo".
		StatSDK.CHANNEL_ID = "demo";
		StatSDK.init(this);
		BillingSDK.getInstance(this).init(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (final String index : new String[] {"1", "2", "3"}) {
			Button buy = new Button(this);
			buy.setText("Buy item " + index);
			buy.setTag("buy-" + index);
			buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The activity is its own listener, so results arrive in onTransactionFinished
					// or onTransactionError below.
					BillingSDK.getInstance(GameActivity.this).startPay(GameActivity.this, index, GameActivity.this);
				}
			});
			layout.addView(buy);
		}
		answer = new TextView(this);
		answer.setTag("answer");
		layout.addView(answer);
		setContentView(layout);
	}

	@Override
	public void onTransactionFinished(PaymentMethod method, String payIndexCode, double amount) {
		answer.setText("paid: item " + payIndexCode + " by " + method + ", " + amount + " yuan");
		// Only a finished payment reaches StatSDK.pay, with the label "item <index>"; errors are
		// shown on screen but not reported here.
		StatSDK.pay(amount, "item " + payIndexCode, 1, amount, 1);
	}

	@Override
	public void onTransactionError(int code, String message) {
		answer.setText("not paid: " + code + " " + message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatSDK.onResume(this);
		BillingSDK.getInstance(this).onResume(this);
	}

	@Override
	protected void onPause() {
		StatSDK.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		StatSDK.onDestroy(this);
		super.onDestroy();
	}
}
