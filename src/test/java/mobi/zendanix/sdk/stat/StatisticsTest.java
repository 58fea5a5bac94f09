/*
 * Checks the statistics path from StatSDK calls to an upload at /report. Each call becomes a
 * StatMessage, and firing the scheduled report alarm posts the recorded messages together as one
 * report, whose records are read back with DataInputStream. The level started in setup before
 * binding and init shows in no report, since reports begin with STAT_INIT. Further tests cover
 * DataWriter's byte layout, connectivity broadcasts holding uploads back, the retry after a failed
 * upload, what a destroyed service stops, and onDestroy unbinding.
 */
package mobi.zendanix.sdk.stat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import mobi.zendanix.example.ExampleRunner;
import mobi.zendanix.sdk.Host;
import mobi.zendanix.sdk.stat.manager.StatManager;
import mobi.zendanix.sdk.stat.message.StatMessage;
import mobi.zendanix.sdk.stat.message.codec.DataWriter;
import mobi.zendanix.sdk.stat.service.StatService;
import mobi.zendanix.sdk.stat.util.DeviceUtils;
import standin.StandInServer;

/** Recording and reporting, and onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Before
	public void bound() throws Exception {
		Host.reset();
		StatSDK.startLevel("before the binding");
		ExampleRunner.bindStatService(Host.app());
		StatSDK.init(Host.app());
		ExampleRunner.idle();
	}

	/**
	 * Firing the next scheduled alarm triggers an upload; this waits up to waitMillis for a
	 * /report request and returns null if none arrives.
	 */
	private StandInServer.Request fireReportAlarm(long waitMillis) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ExampleRunner.idle();
		return Host.server.await("/report", waitMillis);
	}

	@Test
	public void eachCallIsRecordedAndReportedInOrder() throws Exception {
		// Static channel id that the report header carries.
		StatSDK.CHANNEL_ID = "channel-7";
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("k", "v");
		StatSDK.onResume(activity);
		StatSDK.onPause(activity);
		StatSDK.startLevel("1");
		StatSDK.finishLevel("1");
		StatSDK.failLevel("2");
		StatSDK.setPlayerLevel(9);
		// Two pay overloads; the short form's record is read below.
		StatSDK.pay(6.0, "sword", 2, 3.0, 1);
		StatSDK.pay(1.5, 4, 2);
		StatSDK.use("sword", 1, 3.0);
		StatSDK.bonus(50, 3);
		StatSDK.bonus("shield", 1, 2.0, 4);
		StatSDK.onProfileSignIn("player-1");
		StatSDK.onProfileSignIn("qq", "player-2");
		StatSDK.onProfileSignOff();
		StatSDK.onEvent("opened");
		StatSDK.onEvent("shop", attributes);
		StatSDK.onEventValue("boss", attributes, 42);

		StandInServer.Request request = fireReportAlarm(10000);
		assertTrue("sent over TLS", request.secure);
		StandInServer.Report report = request.report();
		assertEquals("mobi.zendanix.example", report.packageName);
		assertEquals(DeviceUtils.getDeviceInfo(Host.app()).getDeviceId(), report.deviceId);
		assertEquals("channel-7", report.channelId);
		// Expected types in call order: init first, then one per call from onResume on. Both
		// sign-in overloads give STAT_SIGN_IN, and each pair of pay and bonus overloads shares a
		// type.
		int[] types = {StatMessage.STAT_INIT, StatMessage.STAT_RESUME, StatMessage.STAT_PAUSE, StatMessage.STAT_START_LEVEL,
				StatMessage.STAT_FINISH_LEVEL, StatMessage.STAT_FAIL_LEVEL, StatMessage.STAT_SET_PLAYER_LEVEL,
				StatMessage.STAT_PAY, StatMessage.STAT_PAY, StatMessage.STAT_USE, StatMessage.STAT_BONUS,
				StatMessage.STAT_BONUS, StatMessage.STAT_SIGN_IN, StatMessage.STAT_SIGN_IN, StatMessage.STAT_SIGN_OUT,
				StatMessage.STAT_EVENT, StatMessage.STAT_EVENT, StatMessage.STAT_EVENT_VALUE};
		assertEquals(types.length, report.messages.size());
		for (int i = 0; i < types.length; i++) {
			// Every record starts with an int type and a long; the long is read past so each later
			// check starts at the payload.
			assertEquals("message " + i, types[i], report.messages.get(i).readInt());
			report.messages.get(i).readLong();
		}
		// Record 8 is pay(1.5, 4, 2): the double amount, an empty string in place of the item,
		// then 4.
		DataInputStream shortPay = report.messages.get(8);
		assertEquals(1.5, shortPay.readDouble(), 0);
		assertEquals("", shortPay.readUTF());
		assertEquals(4, shortPay.readInt());
		// Record 13 is the two-argument sign-in, with its two strings in argument order.
		DataInputStream signIn = report.messages.get(13);
		assertEquals("qq", signIn.readUTF());
		assertEquals("player-2", signIn.readUTF());
		// Record 17: event name, attribute count 1, key and value, then 42.
		DataInputStream eventValue = report.messages.get(17);
		assertEquals("boss", eventValue.readUTF());
		assertEquals(1, eventValue.readInt());
		assertEquals("k", eventValue.readUTF());
		assertEquals("v", eventValue.readUTF());
		assertEquals(42, eventValue.readInt());
	}

	@Test
	public void writeOfAnIntIsOneByteAsInDataOutput() throws Exception {
		// Through DataOutput, write(int) keeps only the low byte, so 0x1234 gives 0x34;
		// writeShort(5) then adds the big-endian bytes 0 and 5.
		DataWriter writer = new DataWriter();
		((DataOutput) writer).write(0x1234);
		writer.writeShort(5);
		assertArrayEquals(new byte[] {0x34, 0, 5}, writer.getData());
	}

	/**
	 * Broadcasts a connectivity change carrying a mobile NetworkInfo in the given state, and idles
	 * so the receivers run.
	 */
	private void connectivity(NetworkInfo.State state) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, state));
		Host.app().sendBroadcast(intent);
		ExampleRunner.idle();
	}

	@Test
	public void nothingIsPostedWhileDisconnectedOrWhenNothingWasRecorded() throws Exception {
		StatSDK.startLevel("1");
		connectivity(NetworkInfo.State.DISCONNECTED);
		// While disconnected the alarm fires, but nothing is posted within 1 s.
		assertNull(fireReportAlarm(1000));

		connectivity(NetworkInfo.State.CONNECTED);
		// After reconnecting, the held records (init and the level start) go out together, and a
		// second firing has nothing left to send.
		assertEquals(2, fireReportAlarm(10000).report().messages.size());
		assertNull(fireReportAlarm(1000));
	}

	@Test
	public void aFailedUploadIsSentAgain() throws Exception {
		StatSDK.startLevel("1");
		// The first upload gets a 500; the loop fires again up to 10 times until the same two
		// records arrive, so records from a failed upload are kept.
		Host.server.answer("/report", 500, "");
		assertEquals(2, fireReportAlarm(10000).report().messages.size());
		StandInServer.Request again = null;
		for (int i = 0; i < 10 && again == null; i++) {
			again = fireReportAlarm(500);
		}
		assertEquals(2, again.report().messages.size());
	}

	@Test
	public void aDestroyedServiceStopsReportingAndListening() throws Exception {
		Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// A second service, created and bound directly next to the one that setup bound.
		ServiceController<StatService> controller = Robolectric.buildService(StatService.class).create();
		controller.get().onBind(new Intent());
		// Of the two connectivity receivers, destroy removes exactly one.
		assertEquals(2, shadowOf(Host.app()).getReceiversForIntent(connectivity).size());
		controller.destroy();
		assertEquals(1, shadowOf(Host.app()).getReceiversForIntent(connectivity).size());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
		// Fires from a copy, since firing can change the scheduled list; after the upload only the
		// bound service's report alarm is scheduled again.
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
			alarms.fireAlarm(alarm);
		}
		ExampleRunner.idle();
		Host.server.await("/report");
		assertEquals("only the bound service's report repeats", 1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void onDestroyUnbinds() {
		// Setup's binding is still in place.
		assertEquals(0, shadowOf(Host.app()).getUnboundServiceConnections().size());
		StatSDK.onDestroy(Host.app());
		assertEquals(1, shadowOf(Host.app()).getUnboundServiceConnections().size());
		assertEquals(0, shadowOf(Host.app()).getBoundServiceConnections().size());

		// A second onDestroy unbinds nothing more, and the level started after the first one is
		// not kept, so only the session start message remains.
		StatSDK.startLevel("after onDestroy");
		StatSDK.onDestroy(Host.app());
		assertEquals(1, shadowOf(Host.app()).getUnboundServiceConnections().size());
		assertEquals("the session start alone", 1, StatManager.getInstance(Host.app()).takeMessages().size());
	}
}
