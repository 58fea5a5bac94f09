/*
 * Drives BillingSDK.startPay through SMS payments with a SIM set before each test, and checks what
 * SMS is sent, how the radio's result reaches the Host.Answer callback, and what report is posted
 * to /billing/stat/upload. Each test builds a game and starts a pay, then idles the example runner
 * so the SMS or the confirm dialog appears. It then completes the SMS's sent intent with a result
 * code through radioAnswers. Further tests cover codes from the server behind a confirm dialog, a
 * timeout, a second pay started while one runs, and the cancel paths.
 */
package mobi.zendanix.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import mobi.zendanix.example.ExampleRunner;
import mobi.zendanix.example.GameActivity;
import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.billing.ui.BillingConfirmDialog;

/** Pay by SMS on a China Telecom SIM, and the payment report. */
@RunWith(RobolectricTestRunner.class)
public class SmsPaymentTest {

	/**
	 * Shared callback for tests that run a single pay; JUnit builds a new test object for each
	 * test method, so no answer carries over between tests.
	 */
	private final Host.Answer answer = new Host.Answer();

	@Before
	public void telecomSim() throws Exception {
		Host.reset();
		// Every pay in this class runs with this subscriber id on the SIM.
		Host.sim("460030912345678");
	}

	/**
	 * Tests compare the returned params by identity: the same object before and after a step means
	 * that step sent no new SMS.
	 */
	private TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * Firing the SMS's sent PendingIntent with a result code is how the SDK learns the outcome.
	 * Host.settle() follows so the callback has been reached before the asserts read the answer.
	 */
	private void radioAnswers(int resultCode) throws Exception {
		lastSms().getSentIntent().send(resultCode);
		Host.settle();
	}

	@Test
	public void paidSmsReportsSuccessAndSendsThePaymentReport() throws Exception {
		GameActivity game = Host.game();
		BillingSDK.getInstance(game).startPay(game, "2", answer);
		ExampleRunner.idle();

		// Index 2 resolves to a local code with this number. Its text carries the package id 77,
		// channel id 10000000 and channel param p1 that AppInfoTest reads from the manifest,
		// joined by bars.
		assertEquals("10661234", lastSms().getDestinationAddress());
		assertEquals("ZG500" + "77|10000000|p1|demo", lastSms().getText());
		radioAnswers(Activity.RESULT_OK);

		// Method, index and amount are filled only on success; the error rounds below leave method
		// null. 8.0 is the fee of GOLD_500, and the report repeats it.
		assertEquals(PaymentMethod.CHINA_TELECOM, answer.method);
		assertEquals("2", answer.index);
		assertEquals(8.0, answer.amount, 0);
		JSONObject report = new JSONObject(Host.server.await("/billing/stat/upload").text()).getJSONObject("report");
		assertEquals("CHINA_TELECOM", report.getString("payment_method"));
		assertEquals("GOLD_500", report.getString("billing_code"));
		assertEquals(8.0, report.getDouble("fee"), 0);
		// pay_time is a date and time text with a four-digit year and two-digit fields, not a
		// numeric timestamp.
		assertTrue(report.getString("pay_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void eachRadioErrorHasItsMessageAndEndsThePay() throws Exception {
		GameActivity game = Host.game();
		// codes[i] and messages[i] are paired: each radio failure code has its own user message.
		int[] codes = {SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF,
				SmsManager.RESULT_ERROR_NULL_PDU, SmsManager.RESULT_ERROR_NO_SERVICE};
		String[] messages = {"未知错误，短信发送失败！", "您的手机已经切换到飞行模式，无法发送短信！", "PDU错误，短信发送失败！",
				"您的手机不在服务区内，短信发送失败！"};
		for (int i = 0; i < codes.length; i++) {
			// Only the first error reaches super, so a later call cannot overwrite error, and the
			// assert checks the first message delivered.
			Host.Answer each = new Host.Answer() {
				@Override
				public void onTransactionError(int code, String message) {
					if (calls == 0) {
						super.onTransactionError(code, message);
					}
					calls++;
				}
			};
			// The same index is used every round, and a new pay can start only because the
			// previous error ended the old one.
			BillingSDK.getInstance(game).startPay(game, "1", each);
			ExampleRunner.idle();
			radioAnswers(codes[i]);
			assertEquals(messages[i], each.error);
			assertNull(each.method);
		}
		// Waits 500 ms for an upload that must not come, because failed pays post no report.
		assertNull(Host.server.await("/billing/stat/upload", 500));
	}

	@Test
	public void noAnswerFromTheRadioIn10SecondsFails() throws Exception {
		GameActivity game = Host.game();
		BillingSDK.getInstance(game).startPay(game, "1", answer);
		ExampleRunner.idle();
		// Advances the main looper 10 seconds without any radio reply, so the pay fails on its
		// own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Host.settle();

		assertEquals("计费失败！", answer.error);
	}

	@Test
	public void aSecondPayWhileOneRunsIsIgnored() throws Exception {
		GameActivity game = Host.game();
		BillingSDK.getInstance(game).startPay(game, "1", answer);
		// The SMS is captured right after startPay, before idling, because it goes out within
		// startPay itself; radioAnswers below would fail on a null.
		TextSmsParams first = lastSms();
		BillingSDK.getInstance(game).startPay(game, "2", answer);
		ExampleRunner.idle();

		// Same object means the second startPay sent no SMS, and a calls count of 0 means it told
		// the answer nothing either.
		assertTrue(first == lastSms());
		assertEquals(0, answer.calls);
		radioAnswers(Activity.RESULT_OK);
		// The success carries index 1, so the ignored pay did not replace the running one.
		assertEquals("1", answer.index);
	}

	/** The server asks for confirmation and adds a code of its own to the local ones. */
	private GameActivity gameWithServerCodes() throws Exception {
		// need_confirm makes every pay show a dialog first. The single server code GOLD_100, with
		// fee 3.0 and its own address, is what index 1 resolves to in the next test.
		Host.server.answer("/billing/payment_method/sms_codes", 200, "{\"code\":0,\"need_confirm\":true,\"codes\":["
				+ "{\"BILLING_CODE\":\"GOLD_100\",\"ITEM_NAME\":\"100金币\",\"FEE\":3.0,\"SMS_ADDR\":\"10669999\",\"SMS_CONTENT\":\"SV100\"}]}");
		return Host.game();
	}

	@Test
	public void confirmDialogSendsOnConfirmAndServerCodesJoinTheLocalOnes() throws Exception {
		GameActivity game = gameWithServerCodes();
		// Captured before the pay, so identity shows that the dialog alone sent nothing.
		TextSmsParams before = lastSms();
		BillingSDK.getInstance(game).startPay(game, "1", answer);
		ExampleRunner.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BillingConfirmDialog);
		assertTrue(before == lastSms());

		// The SMS goes out only after the confirm click. 10669999 is the server code's address,
		// not a local one.
		confirm(dialog);
		assertEquals("10669999", lastSms().getDestinationAddress());
		radioAnswers(Activity.RESULT_OK);
		assertEquals(3.0, answer.amount, 0);

		// Index 2 still resolves to the local GOLD_500 text, so server codes join the local list
		// instead of replacing it. The dialog is shown for local codes too.
		BillingSDK.getInstance(game).startPay(game, "2", answer);
		ExampleRunner.idle();
		confirm(ShadowDialog.getLatestDialog());
		assertEquals("ZG500" + "77|10000000|p1|demo", lastSms().getText());
	}

	/**
	 * Finds the button labelled 确认 in the dialog's view tree and idles so the click's work runs.
	 */
	private static void confirm(Dialog dialog) {
		ExampleRunner.button(dialog.getWindow().getDecorView(), "确认").performClick();
		ExampleRunner.idle();
	}

	@Test
	public void closeOrBackOnTheConfirmDialogCancels() throws Exception {
		GameActivity game = gameWithServerCodes();
		TextSmsParams before = lastSms();
		// Round false uses the × button and round true the Back key. Both must give the same
		// cancel error and leave the dialog closed.
		for (boolean back : new boolean[] {false, true}) {
			Host.Answer each = new Host.Answer();
			BillingSDK.getInstance(game).startPay(game, "1", each);
			ExampleRunner.idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (back) {
				dialog.onBackPressed();
			} else {
				ExampleRunner.button(dialog.getWindow().getDecorView(), "×").performClick();
			}
			ExampleRunner.idle();

			assertEquals("用户取消支付", each.error);
			assertTrue(!dialog.isShowing());
		}
		// Neither round sent an SMS.
		assertTrue(before == lastSms());
	}
}
