/*
 * Pays through each carrier SDK class the billing methods call: GameInterface, EgamePay and Utils.
 * Each class's answerNext scripts the outcome of its next payment. A success must reach the
 * listener with the matching PaymentMethod and upload a report whose payment_method names it.
 * Failure and cancel must reach the listener as error texts. With nothing scripted, the next
 * payment fails, as the unscripted calls near the end of each test show.
 */
package mobi.zendanix.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.example.ExampleRunner;
import mobi.zendanix.example.GameActivity;
import mobi.zendanix.sdk.Host;

/** China Mobile game billing, EGame and WoStore: each through its carrier SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarrierPaymentTest {

	@Before
	public void reset() throws Exception {
		Host.reset();
	}

	/**
	 * A new Answer per call keeps each result separate; idle runs the callbacks the payment
	 * posted.
	 */
	private Host.Answer pay(GameActivity game, String index) {
		Host.Answer answer = new Host.Answer();
		BillingSDK.getInstance(game).startPay(game, index, answer);
		ExampleRunner.idle();
		return answer;
	}

	@Test
	public void chinaMobilePaidFailedAndCancelled() throws Exception {
		Host.sim("460000912345678");
		GameActivity game = Host.game();

		GameInterface.answerNext(GameInterface.PAID);
		Host.Answer paid = pay(game, "1");
		assertEquals(PaymentMethod.CHINA_MOBILE_CMGAME, paid.method);
		// Index 1 costs 2.0 on this carrier, and the success is uploaded to /billing/stat/upload.
		assertEquals(2.0, paid.amount, 0);
		JSONObject report = new JSONObject(Host.server.await("/billing/stat/upload").text()).getJSONObject("report");
		assertEquals("CHINA_MOBILE_CMGAME", report.getString("payment_method"));

		GameInterface.answerNext(GameInterface.FAILED);
		assertEquals("计费失败", pay(game, "1").error);
		GameInterface.answerNext(GameInterface.CANCELLED);
		assertEquals("计费取消", pay(game, "1").error);
	}

	@Test
	public void chinaMobileOneTimeItemAlreadyBoughtSucceedsWithoutBilling() throws Exception {
		// 46002 is also CHINA_MOBILE; index 3 is bought once here and then asked for again.
		Host.sim("460020912345678");
		GameActivity game = Host.game();
		GameInterface.answerNext(GameInterface.PAID);
		assertEquals(PaymentMethod.CHINA_MOBILE_CMGAME, pay(game, "3").method);
		Host.server.await("/billing/stat/upload");

		Host.Answer again = pay(game, "3");
		assertEquals(PaymentMethod.CHINA_MOBILE_CMGAME, again.method);
		assertEquals(6.0, again.amount, 0);
		// The repeat purchase still succeeds with amount 6.0, but no report arrives within 500 ms,
		// so await returns null.
		assertNull(Host.server.await("/billing/stat/upload", 500));
		assertEquals("计费失败", pay(game, "1").error);
	}

	/**
	 * A CHINA_TELECOM SIM whose init answer names only CHINA_TELECOM_EGAME, so
	 * PaymentMethodFactory picks EGamePaymentMethod rather than the default.
	 */
	private GameActivity eGameOnTelecom() throws Exception {
		Host.sim("460050912345678");
		Host.server.answer("/billing/init", 200, "{\"code\":0,\"avaliable_methods\":\"CHINA_TELECOM_EGAME\"}");
		return Host.game();
	}

	@Test
	public void eGamePaidFailedAndCancelledWithThePlatformCode() throws Exception {
		GameActivity game = eGameOnTelecom();
		EgamePay.answerNext(EgamePay.PAID);
		Host.Answer paid = pay(game, "2");
		assertEquals(PaymentMethod.CHINA_TELECOM_EGAME, paid.method);
		// The toolsAlias expected for index 2 on the default channel; the next test expects a
		// different alias when EGAME_CHANNEL is set.
		assertEquals("P500", EgamePay.lastPayment().get("toolsAlias"));
		assertEquals("CHINA_TELECOM_EGAME", new JSONObject(Host.server.await("/billing/stat/upload").text())
				.getJSONObject("report").getString("payment_method"));

		assertEquals("支付失败", pay(game, "2").error);
		EgamePay.answerNext(EgamePay.CANCELLED);
		assertEquals("支付取消", pay(game, "2").error);
	}

	@Test
	public void eGameOfAnotherChannelPaysWithTheChannelCode() throws Exception {
		String pkg = Host.app().getPackageName();
		// Written into the package's meta-data before the game starts; the assertion confirms it
		// can be read through GET_META_DATA, the same route MetaDataUtil takes.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData
				.putString("EGAME_CHANNEL", "20000001");
		assertEquals("20000001", Host.app().getPackageManager()
				.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData.getString("EGAME_CHANNEL"));
		GameActivity game = eGameOnTelecom();
		EgamePay.answerNext(EgamePay.PAID);
		assertEquals(PaymentMethod.CHINA_TELECOM_EGAME, pay(game, "1").method);
		assertEquals("C100", EgamePay.lastPayment().get("toolsAlias"));
	}

	@Test
	public void woStorePaidOnlyOnFlag21AndBusyWhileOneRuns() throws Exception {
		Host.sim("460010912345678");
		GameActivity game = Host.game();

		Utils.getInstances().answerNext(Utils.PAID);
		Host.Answer paid = new Host.Answer();
		BillingSDK.getInstance(game).startPay(game, "2", paid);
		// Sent before any idle, while the first payment is still running: it is refused without
		// any listener call, so calls stays 1 and the index stays "2".
		BillingSDK.getInstance(game).startPay(game, "1", paid);
		ExampleRunner.idle();
		assertEquals(1, paid.calls);
		assertEquals(PaymentMethod.CHINA_UNICOM_WO_STORE, paid.method);
		assertEquals("2", paid.index);
		assertEquals("CHINA_UNICOM_WO_STORE", new JSONObject(Host.server.await("/billing/stat/upload").text())
				.getJSONObject("report").getString("payment_method"));

		assertEquals("支付失败", pay(game, "1").error);
		Utils.getInstances().answerNext(Utils.CANCELLED);
		assertEquals("支付取消", pay(game, "1").error);
	}
}
