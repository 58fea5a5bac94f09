/*
 * Covers the JSON layer. JSONParser builds beans from a string, a stream or an asset.
 * MapperFactory hands out a JsonMapper per class for beans, list subclasses, plain lists and maps,
 * and each mapper writes back with toJson. Beans name their keys with @JSONField, and nested beans
 * and lists of beans are filled in too, while plain List and HashMap targets keep JSONObject and
 * number values as parsed. Bad input yields null rather than an exception.
 */
package mobi.zendanix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.billing.code.index.BillingIndex;
import mobi.zendanix.sdk.billing.methods.chinatelecom.response.SmsCodeResponse;
import mobi.zendanix.sdk.billing.sms.SMSCode;
import mobi.zendanix.sdk.billing.sms.SMSCodeConfig;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.json.JsonMapper;
import mobi.zendanix.sdk.json.MapperFactory;

/** JSON mapping. */
@RunWith(RobolectricTestRunner.class)
public class JsonMappingTest {

	public static class Nested {
		@JSONField("id")
		private long id;
		@JSONField("config")
		private SMSCodeConfig config;
	}

	/**
	 * Naming SMSCode in the superclass is what separates this from the raw List case below, where
	 * elements stay JSONObject.
	 */
	public static class Codes extends ArrayList<SMSCode> {
	}

	/**
	 * One SMS code with billing code, fee and item name, and no SMS address.
	 */
	private static final String CODE = "{\"BILLING_CODE\":\"G1\",\"FEE\":2.5,\"ITEM_NAME\":\"gold\"}";

	@Test
	public void beansFromTextStreamAndAsset() throws Exception {
		SmsCodeResponse response = JSONParser.parse(SmsCodeResponse.class,
				"{\"code\":3,\"message\":\"m\",\"need_confirm\":true,\"codes\":[" + CODE + "," + CODE + "]}");
		assertEquals(3, response.getCode());
		assertEquals("m", response.getMessage());
		assertTrue(response.isNeedConfirm());
		assertEquals(2, response.getCodes().size());
		assertEquals(2.5, response.getCodes().get(1).getFee(), 0);
		// SMS_ADDR is absent from CODE, so a missing string field reads as empty, not null.
		assertEquals("", response.getCodes().get(0).getSmsAddr());

		// Stream input with a newline in it, and an id of 12345678901, which only fits a long.
		Nested nested = JSONParser.parse(Nested.class, new ByteArrayInputStream(
				("{\"id\":12345678901,\n\"config\":{\"not_rely_network\":true,\"codes\":[" + CODE + "]}}").getBytes("UTF-8")));
		assertEquals(12345678901L, nested.id);
		assertTrue(nested.config.isNotRelyNetwork());
		assertEquals("G1", nested.config.getCodes().get(0).getBillingCode());
		// Round trip: writes the bean with its mapper and parses the text again, keeping the
		// nested flag and the fee.
		Nested written = JSONParser.parse(Nested.class, MapperFactory.getInstance().getMapper(Nested.class).toJson(nested));
		assertTrue(written.config.isNotRelyNetwork());
		assertEquals(2.5, written.config.getCodes().get(0).getFee(), 0);

		// Reads billing_index.json from the app's assets; its third entry has the pay code
		// UNLOCK_ALL.
		BillingIndex index = JSONParser.parse(BillingIndex.class, Host.app(), "billing_index.json");
		assertEquals(3, index.getEntries().size());
		assertEquals("UNLOCK_ALL", index.getEntries().get(2).getPayCode());
	}

	@Test
	public void badInputGivesNull() {
		// Each kind of bad input gives null: text that is not JSON, an empty string, numbers where
		// code objects belong, and a missing asset.
		assertNull(JSONParser.parse(SmsCodeResponse.class, "not json"));
		assertNull(JSONParser.parse(SmsCodeResponse.class, ""));
		assertNull(JSONParser.parse(SmsCodeResponse.class, "{\"codes\":[1,2]}"));
		assertNull(JSONParser.parse(BillingIndex.class, Host.app(), "missing.json"));
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void listAndMapMappersBothWays() throws Exception {
		JsonMapper listMapper = MapperFactory.getInstance().getMapper(Codes.class);
		// The second element has only BILLING_CODE, and its other fields take their defaults.
		Codes codes = (Codes) listMapper.getObject("[" + CODE + ",{\"BILLING_CODE\":\"G2\"}]");
		assertEquals("G2", codes.get(1).getBillingCode());
		assertEquals(2.5, new org.json.JSONArray(listMapper.toJson(codes)).getJSONObject(0).getDouble("FEE"), 0);
		// Raw List and ArrayList keep elements as parsed: the object stays a JSONObject and 7 an
		// Integer.
		for (Class plain : new Class[] {List.class, ArrayList.class}) {
			List items = (List) MapperFactory.getInstance().getMapper(plain).getObject("[" + CODE + ",7]");
			assertEquals("G1", ((JSONObject) items.get(0)).getString("BILLING_CODE"));
			assertEquals(7, items.get(1));
		}

		JsonMapper mapMapper = MapperFactory.getInstance().getMapper(HashMap.class);
		HashMap map = (HashMap) mapMapper.getObject("{\"a\":1,\"b\":\"x\",\"c\":" + CODE + "}");
		// Map values also stay as parsed: 1 as an Integer, the nested object as a JSONObject.
		assertEquals(1, map.get("a"));
		assertEquals("G1", ((JSONObject) map.get("c")).getString("BILLING_CODE"));
		// Writing goes further than reading: a bean value comes out as an object and a Codes list
		// as an array of objects.
		map.put("c", codes.get(0));
		map.put("d", codes);
		JSONObject written = new JSONObject(mapMapper.toJson(map));
		assertEquals("x", written.getString("b"));
		assertEquals("gold", written.getJSONObject("c").getString("ITEM_NAME"));
		assertEquals("G2", written.getJSONArray("d").getJSONObject(1).getString("BILLING_CODE"));
	}
}
