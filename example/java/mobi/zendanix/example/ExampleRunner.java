/*
 * Drives the example game end to end in one Robolectric test. It starts a local server, gives the
 * app a SIM and phone-state permission, and wires StatService for binding. It then builds
 * GameActivity, taps the first buy button, confirms the dialog if one appears, reports the SMS as
 * sent and fires the next alarm. Between stages it waits on the server or runs the main looper
 * before printing, because the SDK answers through background requests and posted work. The static
 * helpers idle, find and button are reused by the SDK tests.
 */
package mobi.zendanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import mobi.zendanix.sdk.billing.ui.BillingConfirmDialog;
import mobi.zendanix.sdk.stat.service.StatService;
import standin.StandInServer;

/**
 * Plays the host of the example game under Robolectric, and the people around it: the server
 * stand-in, a China Telecom SIM, a player who taps "Buy item 1", the radio that sends the SMS and
 * the statistics alarm. Prints what each step produced. Run: mvn -B test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

	@Test
	public void playTheGame() throws Exception {
		// Started before the activity is built, so the SDK's start-up request sent during setup
		// has somewhere to go; await below blocks until that path arrives.
		StandInServer server = StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Permission first, then the IMSI, so the SDK can read the subscriber id; BillingSetupTest
		// maps the 46003 prefix to CHINA_TELECOM.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030912345678");
		// Registered before the activity is built, so a bind to StatService during setup gets this
		// service's binder.
		bindStatService(app);

		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		System.out.println("server received: " + server.await("/billing/init").path);

		find(game.getWindow().getDecorView(), "buy-1").performClick();
		// The click only starts work; idling the main looper runs what it posted, such as showing
		// the dialog.
		idle();
		// The dialog is optional, so the flow goes on to the SMS step whether or not it appeared.
		if (ShadowDialog.getLatestDialog() instanceof BillingConfirmDialog) {
			System.out.println("confirm dialog shown: confirming");
			// The confirm button has no tag, so it is found by its label text.
			button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
			idle();
		}
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		System.out.println("SMS sent to " + sms.getDestinationAddress() + ": " + sms.getText());
		// Sending the sent-intent with RESULT_OK plays the radio reporting success, and idle then
		// delivers it to the SDK's receiver.
		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		System.out.println("game's answer: " + ((TextView) find(game.getWindow().getDecorView(), "answer")).getText());
		System.out.println("server received payment report: " + server.await("/billing/stat/upload").text());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Fires the earliest scheduled alarm, which is what makes the statistics report reach the
		// server.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		StandInServer.Report report = server.await("/report").report();
		System.out.println("statistics report: package " + report.packageName + ", device " + report.deviceId
				+ ", channel '" + report.channelId + "', " + report.messages.size() + " messages");
		// Each message stream is read as an int type followed by a long time, so this read order
		// must match how the report is written.
		for (java.io.DataInputStream message : report.messages) {
			System.out.println("  message type " + message.readInt() + " at " + message.readLong());
		}
	}

	/**
	 * Creates a real StatService and tells the shadow application to answer bindService for this
	 * same intent with that service's binder.
	 */
	public static void bindStatService(Application app) {
		Intent intent = new Intent(app, StatService.class);
		StatService service = Robolectric.buildService(StatService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, StatService.class), service.onBind(intent));
	}

	/**
	 * Runs every task queued on the main looper that is due now, including callbacks posted by
	 * background requests.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Matches tags with equals and returns null when no view in the tree carries the tag.
	 */
	public static View find(View root, String tag) {
		return root.findViewWithTag(tag);
	}

	/** The button that shows this text, in the view tree under root; null when none does. */
	public static View button(View root, String text) {
		// contentEquals is used because getText returns a CharSequence, which may be styled text
		// rather than a String.
		if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
			return root;
		}
		// The search is depth-first, in child order, and the first match wins; a view that is not
		// a ViewGroup has no children, so the loop ends at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = button(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
