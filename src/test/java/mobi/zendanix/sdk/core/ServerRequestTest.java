/*
 * Sends ServerRequest objects through ZendaNixSDK to Host.server, which answers by path, and
 * checks how replies come back. With a ServerCallback the reply arrives on the main thread; a sync
 * call returns it, and a call without callback returns nothing. Parameter maps go out as JSON
 * bodies and strings as given, and replies are mapped to the response class that the request
 * names. HTTP errors, bad URLs and unreachable hosts give null, while an empty 200 body still
 * gives a response object.
 */
package mobi.zendanix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.billing.methods.chinatelecom.response.PaymentConfigResponse;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;

/** Server requests, through the server stand-in (which gzips its replies). */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

	private static final String URL = "https://api.billing.example/billing/test";
	private ZendaNixSDK sdk;

	@Before
	public void reset() throws Exception {
		Host.reset();
		sdk = ZendaNixSDK.getInstance(Host.app());
	}

	/**
	 * ENABLE_SSL is static, so it is restored after each test to keep the test that turns it off
	 * from affecting the others.
	 */
	@After
	public void ssl() {
		ZendaNixSDK.ENABLE_SSL = true;
	}

	@Test
	public void asyncRequestMapsTheReplyAndCallsBackOnTheMainThread() throws Exception {
		// custome_service_info and white_list are the reply keys that PaymentConfigResponse maps
		// to its getters.
		Host.server.answer("/billing/test", 200, "{\"code\":0,\"custome_service_info\":\"QQ 42\",\"white_list\":1}");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("level", 3);
		// Holds the callback's data and whether it ran on the main looper, for the asserts after
		// settle.
		final Object[] reply = new Object[2];
		sdk.makeRequest(new ServerRequest(URL, params, PaymentConfigResponse.class), new ServerCallback() {
			@Override
			public void onResonse(Object data) {
				reply[0] = data;
				reply[1] = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		// The params map goes out as a JSON body, so level arrives as 3.
		assertEquals(3, new JSONObject(Host.server.await("/billing/test").text()).getInt("level"));
		// Settles after the body arrives so the callback has run before reply is read.
		Host.settle();

		PaymentConfigResponse response = (PaymentConfigResponse) reply[0];
		assertEquals("QQ 42", response.getCustomeServiceInfo());
		assertEquals(1, response.getWhite());
		assertEquals(true, reply[1]);
	}

	@Test
	public void requestsWithoutCallbackSyncAndOverHttp() throws Exception {
		// Without a callback, the string body is posted unchanged.
		sdk.makeRequest(new ServerRequest(URL, "{\"a\":1}", ServerResponse.class));
		assertEquals("{\"a\":1}", Host.server.await("/billing/test").text());

		Host.server.answer("/billing/test", 200, "{\"code\":5,\"message\":\"no\"}");
		// A null body is accepted by a sync request.
		ServerResponse response = (ServerResponse) sdk.makeSyncRequest(new ServerRequest(URL, null, ServerResponse.class));
		assertEquals(5, response.getCode());
		assertEquals("no", response.getMessage());

		// With SSL off, a plain http URL reaches the same reply; the @After method turns it back
		// on.
		ZendaNixSDK.ENABLE_SSL = false;
		response = (ServerResponse) sdk.makeSyncRequest(
				new ServerRequest("http://api.billing.example/billing/test", null, ServerResponse.class));
		assertEquals(5, response.getCode());
	}

	@Test
	public void failuresGiveNull() throws Exception {
		// Status 500 gives null even with a valid body.
		Host.server.answer("/billing/test", 500, "{\"code\":0}");
		assertNull(sdk.makeSyncRequest(new ServerRequest(URL, null, ServerResponse.class)));
		assertNull(sdk.makeSyncRequest(new ServerRequest("not a url", null, ServerResponse.class)));
		// An empty URL, like a malformed one or an unreachable port, gives null instead of an
		// exception.
		assertNull(sdk.makeSyncRequest(new ServerRequest("", null, ServerResponse.class)));
		assertNull(sdk.makeSyncRequest(new ServerRequest("https://localhost:9/billing/test", null, ServerResponse.class)));

		Host.server.answer("/billing/test", 200, "");
		// An empty 200 body still gives a response whose code is the HTTP status 200, which isOK
		// does not accept.
		ServerResponse empty = (ServerResponse) sdk.makeSyncRequest(new ServerRequest(URL, null, ServerResponse.class));
		assertEquals(200, empty.getCode());
		assertTrue(!ServerResponse.isOK(empty));
	}
}
