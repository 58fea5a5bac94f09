/*
 * Checks BillingSDK's start-up choices through the example game against a scripted local server.
 * It covers the carrier derived from the IMSI, the method and customer-service text taken from the
 * init answer or kept when init fails, white-list payments, unknown codes and the resume
 * broadcast. Each test starts from Host.reset, so the singletons and the server's recorded
 * requests are fresh. A server answer must be scripted before Host.game, because the SDK sends its
 * init request during activity setup.
 */
package mobi.zendanix.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.example.ExampleRunner;
import mobi.zendanix.example.GameActivity;
import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.billing.methods.PaymentMethodFactory;
import mobi.zendanix.sdk.billing.methods.PaymentType;

/** Init, an unknown index or code and the white-listed phone, customer service, onResume. */
@RunWith(RobolectricTestRunner.class)
public class BillingSetupTest {

	@Before
	public void reset() throws Exception {
		Host.reset();
	}

	@Test
	public void initPicksTheCarrierFromTheImsiAndBuildsTheExtCode() throws Exception {
		// Each pair is an IMSI prefix and the carrier expected for it; an empty prefix (no IMSI)
		// and the unlisted 31026 both fall back to CHINA_MOBILE.
		String[][] cases = {{"46000", "CHINA_MOBILE"}, {"46002", "CHINA_MOBILE"}, {"46007", "CHINA_MOBILE"},
				{"46001", "CHINA_UNICOM"}, {"46006", "CHINA_UNICOM"}, {"46003", "CHINA_TELECOM"},
				{"46005", "CHINA_TELECOM"}, {"", "CHINA_MOBILE"}, {"31026", "CHINA_MOBILE"}};
		for (String[] each : cases) {
			// Reset inside the loop, because each case needs new SDK singletons within the same
			// application.
			Host.reset();
			// A prefix plus ten digits makes a 15-digit IMSI, for example 46003 gives
			// 460030912345678; an empty prefix sets a null subscriber id.
			Host.sim(each[0].isEmpty() ? null : each[0] + "0912345678");
			GameActivity game = Host.game();
			BillingSDK sdk = BillingSDK.getInstance(game);
			assertEquals(each[0], PaymentType.valueOf(each[1]), sdk.getPaymentType());
			// The method the factory picks must belong to the same carrier the SDK detected.
			assertEquals(PaymentType.valueOf(each[1]), PaymentMethodFactory.create(sdk.getPaymentType()).getType());
		}
		// Checked once after the loop, so these values come from the SDK of the last case, 31026.
		assertEquals("77|10000000|p1|demo", BillingSDK.getInstance().getExtCode());
		assertEquals("demo", BillingSDK.getInstance().getExtCode21CN());
	}

	@Test
	public void serverConfigAppliesPayMethodsAndCustomerServiceInfo() throws Exception {
		Host.sim("460030912345678");
		// Read before any server answer exists, so this is the SDK's built-in customer-service
		// text.
		assertEquals("客服电话：020-55501234 QQ：100000001", BillingSDK.getInstance(Host.app()).getCustomeServiceInfo());
		// The methods list names one method per carrier, comma-separated, and the lookups below
		// confirm that each is mapped to its own carrier.
		Host.server.answer("/billing/init", 200, "{\"code\":0,\"custome_service_info\":\"QQ 42\","
				+ "\"avaliable_methods\":\"CHINA_MOBILE_CMGAME,CHINA_TELECOM_EGAME,CHINA_UNICOM_WO_STORE\"}");
		GameActivity game = Host.game();
		BillingSDK sdk = BillingSDK.getInstance(game);

		assertEquals("CHINA_TELECOM_EGAME", sdk.getAvaliableMethods().get(PaymentType.CHINA_TELECOM));
		assertEquals("CHINA_MOBILE_CMGAME", sdk.getAvaliableMethods().get(PaymentType.CHINA_MOBILE));
		assertEquals("CHINA_UNICOM_WO_STORE", sdk.getAvaliableMethods().get(PaymentType.CHINA_UNICOM));
		assertEquals("egame", PaymentMethodFactory.create(PaymentType.CHINA_TELECOM).getName());
		assertEquals("QQ 42", sdk.getCustomeServiceInfo());
		// Null because the SIM is CHINA_TELECOM, so CHINA_UNICOM was never configured.
		assertEquals(null, PaymentMethodFactory.create(PaymentType.CHINA_UNICOM));
	}

	@Test
	public void aFailedServerConfigLeavesTheDefaults() throws Exception {
		Host.sim("460030912345678");
		// A 500 status means the body is ignored: the defaults remain, and white_list does not
		// turn the payment into a TEST one.
		Host.server.answer("/billing/init", 500, "{\"code\":0,\"white_list\":1,\"custome_service_info\":\"QQ 42\"}");
		GameActivity game = Host.game();
		Host.Answer answer = new Host.Answer();
		BillingSDK.getInstance(game).startPay(game, "1", answer);
		ExampleRunner.idle();

		assertEquals("china_telecom", PaymentMethodFactory.create(PaymentType.CHINA_TELECOM).getName());
		assertEquals("客服电话：020-55501234 QQ：100000001", BillingSDK.getInstance().getCustomeServiceInfo());
		// Still null after idle: the failed body's white_list did not make the payment finish as
		// TEST.
		assertEquals(null, answer.method);
	}

	@Test
	public void aWhiteListedPhonePaysWithMethodTest() throws Exception {
		Host.sim("460000912345678");
		Host.server.answer("/billing/init", 200, "{\"code\":0,\"white_list\":1}");
		GameActivity game = Host.game();
		Host.Answer answer = new Host.Answer();
		// A white-listed phone is answered with PaymentMethod.TEST before startPay returns, with
		// no idle needed.
		BillingSDK.getInstance(game).startPay(game, "3", answer);

		assertEquals(PaymentMethod.TEST, answer.method);
		assertEquals("3", answer.index);
	}

	@Test
	public void unknownIndexOrCodeReachesTheListenerOrAToast() throws Exception {
		Host.sim("460010912345678");
		GameActivity game = Host.game();
		Host.Answer answer = new Host.Answer();
		// Index 9 is not among the configured indexes; with a listener it gets code -100 and the
		// message, and with a null listener the same message appears as a toast after idle.
		BillingSDK.getInstance(game).startPay(game, "9", answer);
		assertEquals(-100, answer.errorCode);
		assertEquals("无此计费代码:9", answer.error);

		BillingSDK.getInstance(game).startPay(game, "9", null);
		ExampleRunner.idle();
		assertEquals("无此计费代码:9", ShadowToast.getTextOfLatestToast());

		PaymentMethodFactory.create(PaymentType.CHINA_UNICOM).startPay(game, "NO_SUCH_CODE", answer);
		// A payment method called directly words the same error with a full-width colon, unlike
		// BillingSDK's ASCII colon.
		assertEquals("无此计费代码：NO_SUCH_CODE", answer.error);
	}

	@Test
	public void onResumeBroadcastsActivityResumed() throws Exception {
		BillingSDK.getInstance(Host.app()).onResume(Host.app());
		List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
		// Only the last broadcast is checked, so other broadcasts sent earlier do not affect the
		// result.
		assertTrue(sent.get(sent.size() - 1).getAction().equals(BillingSDKConstants.ACTIVITY_RESUMED));
	}
}
