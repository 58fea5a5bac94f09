/*
 * Bound Android service that queues game and app analytics events through StatManager and uploads
 * them every 30 seconds. onBind must run first: it creates the manager, records a session start,
 * schedules ReportTask on AlarmTimer and starts tracking connectivity; every public recording
 * method throws IllegalStateException before that. ReportTask runs on AlarmTimer's executor
 * thread. It takes the queued messages, packs them into one deflate-compressed frame and POSTs it,
 * and it hands the messages back to the manager when the upload fails with an IOException. The
 * connected flag is shared between the main-thread receiver and that worker thread, and onDestroy
 * stops the repetition and unregisters the receiver.
 */
package mobi.zendanix.sdk.stat.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Binder;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import mobi.zendanix.sdk.stat.message.BonusEvent;
import mobi.zendanix.sdk.stat.message.CustomEvent;
import mobi.zendanix.sdk.stat.message.CustomValueEvent;
import mobi.zendanix.sdk.stat.message.LevelFailEvent;
import mobi.zendanix.sdk.stat.message.LevelFinishEvent;
import mobi.zendanix.sdk.stat.message.LevelStartEvent;
import mobi.zendanix.sdk.stat.message.PauseEvent;
import mobi.zendanix.sdk.stat.message.PayEvent;
import mobi.zendanix.sdk.stat.message.PlayerLevelEvent;
import mobi.zendanix.sdk.stat.message.ProfileSignInEvent;
import mobi.zendanix.sdk.stat.message.ProfileSignOffEvent;
import mobi.zendanix.sdk.stat.message.ReportHeader;
import mobi.zendanix.sdk.stat.message.ResumeEvent;
import mobi.zendanix.sdk.stat.message.SessionStartEvent;
import mobi.zendanix.sdk.stat.message.StatMessage;
import mobi.zendanix.sdk.stat.message.UseItemEvent;
import mobi.zendanix.sdk.stat.message.codec.EncoderFactory;
import mobi.zendanix.sdk.stat.message.codec.MessageEncoder;
import mobi.zendanix.sdk.stat.manager.StatManager;
import mobi.zendanix.sdk.stat.util.AlarmTask;
import mobi.zendanix.sdk.stat.util.AlarmTimer;
import mobi.zendanix.sdk.stat.util.DeviceInfo2;
import mobi.zendanix.sdk.stat.util.DeviceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class StatService extends Service {

	/**
	 * Keeps the connected flag in step with connectivity broadcasts; only CONNECTED and
	 * DISCONNECTED change it, so intermediate states such as CONNECTING keep the last value.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {

				// The extra describes the network this broadcast is about, and its state alone
				// decides the flag.
				NetworkInfo info = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

				State state = info.getState();

				switch (state) {
				case CONNECTED:
					connected = true;
					break;

				case DISCONNECTED:
					connected = false;
					break;

				default:
					break;

				}

			}

		}
	}

	/**
	 * 定时向服务器发送数据
	 */
	private class ReportTask extends AlarmTask {

		/**
		 * Invoked by AlarmTimer on a pooled worker thread rather than the main thread, so the
		 * blocking HTTP call below does not stall the UI.
		 */
		@Override
		public void run() {
			// While offline the run ends before taking anything, so queued messages wait in the
			// manager for a later tick.
			if (!connected) {
				return;
			}

			try {
				List<StatMessage> messages = manager.takeMessages();

				// 无数据时退出
				if (messages == null || messages.size() <= 0) {
					return;
				}

				HttpClient httpclient = null;
				try {
					// Frame layout before compression is an int header length, the header bytes,
					// an int message count, then an int length and the bytes for each message,
					// with length 0 for a message that produced no bytes. For a 20-byte header and
					// two messages, one encoding to 30 bytes and one with no encoder, that is
					// 4+20+4+4+30+4 = 66 bytes.
					ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
					// DataOutputStream writes ints big-endian, and DeflaterOutputStream with its
					// default Deflater wraps the data in zlib format.
					DataOutputStream dos = new DataOutputStream(
								new DeflaterOutputStream(bos));
					
					ReportHeader header = new ReportHeader();
					header.setPackageName(getApplicationContext().getPackageName());

					// The id is computed once per service instance and cached in the field,
					// because building it queries several system services and reads two /proc
					// files.
					if (deviceId == null) {
						DeviceInfo2 info = DeviceUtils
								.getDeviceInfo(getApplicationContext());
						deviceId = info.getDeviceId();
					}

					header.setDeviceId(deviceId);

					byte[] headerData = header.getBytes();

					dos.writeInt(headerData.length);
					dos.write(headerData, 0, headerData.length);

					EncoderFactory factory = EncoderFactory
							.getInstance(getApplicationContext());

					// Each message below writes exactly one length int, even when encoding fails,
					// so the count always matches the number of entries a reader must walk.
					dos.writeInt(messages.size());

					for (StatMessage message : messages) {

						MessageEncoder encoder = factory.getSerializer(message
								.getType());

						if (encoder != null) {
							byte[] messageContent = encoder.serialize(message);

							if (messageContent != null
									&& messageContent.length > 0) {
								dos.writeInt(messageContent.length);
								dos.write(messageContent, 0,
										messageContent.length);
							} else {
								dos.writeInt(0);
							}

						} else {
							dos.writeInt(0);
						}
					}

					// Closing finishes the deflate stream; reading bos before this would yield an
					// incomplete compressed payload.
					dos.close();

					if (bos.toByteArray() != null) {

						String url = "https://collector.example/report";

						// A fresh client is made per run, and the finally block shuts its
						// connection manager down.
						httpclient = new DefaultHttpClient();

						// Set the timeout in milliseconds until a connection
						// is established.
						// The default value is zero, that means the timeout is
						// not used.
						// 设置请求超时10秒钟 根据业务调整
						int timeoutConnection = 10000;
						HttpParams httpParams = httpclient.getParams();
						HttpConnectionParams.setConnectionTimeout(
								httpParams, timeoutConnection);
						// Set the default socket timeout (SO_TIMEOUT) in
						// milliseconds which is the timeout for waiting for
						// data.
						// 请求超时
						int socketTimeout = 10000;
						HttpConnectionParams.setSoTimeout(httpParams,
								socketTimeout);

						// With redirects off, a 3xx reply reaches the status check below and is
						// treated as a failure.
						HttpClientParams.setRedirecting(httpParams, false);// 不允许重定向

						HttpPost httpPost = new HttpPost(url);

						ByteArrayEntity entity = new ByteArrayEntity(
								bos.toByteArray());

						httpPost.setEntity(entity);

						HttpResponse response = httpclient.execute(httpPost);

						// 服务器未成功接收时，消息留待下次上报
						if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							// Throwing IOException routes a non-200 reply into the same catch that
							// returns the messages to the manager.
							throw new IOException(response.getStatusLine().toString());
						}

						// The response body is read to its end and discarded; only the status code
						// decides success.
						if (response.getEntity() != null) {
							InputStream is = response.getEntity()
									.getContent();
							byte[] buffer = new byte[128];
							int pos = is.read(buffer);
							while (pos != -1) {

								pos = is.read(buffer);
							}

							is.close();

						}
					}
				} catch (IOException e) {
					// Connection errors and non-200 replies both land here, and putBack re-queues
					// the exact list taken at the start of this run.
					System.err.println(e.getMessage());
					manager.putBack(messages);
				} finally {
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				}
			} catch (Exception e) {
				// Any other exception, such as a runtime failure inside an encoder, is only
				// logged; this path does not call putBack.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Returned from onBind so same-process clients can reach this service instance and call the
	 * recording methods directly.
	 */
	public class LocalBinder extends Binder {

		public StatService getService() {
			return StatService.this;
		}

	}

	/**
	 * Null until onBind; ensureInitialized checks it before every recording call.
	 */
	private StatManager manager;

	/**
	 * Filled lazily by ReportTask on its first upload.
	 */
	private String deviceId;

	/**
	 * Volatile because the receiver writes it on the main thread while ReportTask reads it on an
	 * executor thread.
	 */
	private volatile boolean connected = false;

	/**
	 * Kept so onDestroy can cancel the same task object that was scheduled.
	 */
	private ReportTask reportTask;

	private ConnectivityReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {

		// 初始化并记录会话开始消息
		manager = StatManager.getInstance(getApplicationContext());
		manager.record(new SessionStartEvent());

		// 开启定时器定时发送数据
		AlarmTimer timer = AlarmTimer.getInstance(getApplicationContext());
		reportTask = new ReportTask();
		// The first run is due at delay 0 and later runs every 30 * 1000 = 30000 ms. The alarm
		// arrives as a broadcast handled on the main thread, so it cannot be processed before
		// onBind returns and the connected flag is seeded below.
		timer.startRepeating(reportTask, 0, 30 * 1000);

		// 初始化网络状态
		Context context = getApplicationContext();

		// Seeds the flag from the current WiFi and mobile state, because the receiver only updates
		// it on later broadcasts.
		connected = DeviceUtils.isNetworkConnected(context);

		receiver = new ConnectivityReceiver();
		context.registerReceiver(receiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		return new LocalBinder();
	}

	@Override
	public void onDestroy() {
		// 停止定时发送并注销网络状态监听，下次绑定时重新开始
		AlarmTimer.getInstance(getApplicationContext()).cancelRepeating(reportTask);
		getApplicationContext().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Each recording method calls ensureInitialized first, so calling one before onBind throws
	 * IllegalStateException rather than reaching a null manager.
	 */
	public void onResume(Activity activity) {
		ensureInitialized();
		manager.record(new ResumeEvent(activity));
	}

	public void onPause(Activity activity) {
		ensureInitialized();
		manager.record(new PauseEvent(activity));
	}

	public void startLevel(String level) {
		ensureInitialized();
		manager.record(new LevelStartEvent(level));
	}

	public void finishLevel(String level) {
		ensureInitialized();
		manager.record(new LevelFinishEvent(level));
	}

	public void failLevel(String level) {
		ensureInitialized();
		manager.record(new LevelFailEvent(level));

	}

	public void pay(double money, String item, int number, double price,
			int source) {
		ensureInitialized();
		manager.record(new PayEvent(money, item, number, price, source));
	}

	/**
	 * Coin purchase shortcut with an empty item, coins as the number and price 0, e.g. pay(6.0,
	 * 60, 1) records PayEvent(6.0, "", 60, 0, 1).
	 */
	public void pay(double money, int coins, int source) {
		pay(money, "", coins, 0, source);
	}

	public void use(String item, int number, double price) {
		ensureInitialized();
		manager.record(new UseItemEvent(item, number, price));
	}

	/**
	 * Coin bonus shortcut with item "coin", count 1 and the coin amount as price, so bonus(50, 2)
	 * records BonusEvent("coin", 1, 50, 2).
	 */
	public void bonus(double coin, int trigger) {
		bonus("coin", 1, coin, trigger);
	}

	public void bonus(String item, int num, double price, int trigger) {
		ensureInitialized();
		manager.record(new BonusEvent(item, num, price, trigger));
	}

	public void onProfileSignIn(String ID) {
		// Signs in with an empty provider name.
		onProfileSignIn("", ID);
	}

	public void onProfileSignIn(String provider, String id) {
		ensureInitialized();
		manager.record(new ProfileSignInEvent(provider, id));
	}

	public void onProfileSignOff() {
		ensureInitialized();
		manager.record(new ProfileSignOffEvent());
	}

	public void setPlayerLevel(int level) {
		ensureInitialized();
		manager.record(new PlayerLevelEvent(level));
	}

	public void onEvent(String eventId) {
		// Records a custom event with a null attribute map.
		onEvent(eventId, null);
	}
	
	public void onEvent(String eventId, HashMap<String,String> map) {
		ensureInitialized();
		manager.record(new CustomEvent(eventId,map));
	}
	
	public void onEventWithDuration(String eventId,int duration){
		// The duration goes into a CustomValueEvent with a null map, the same event type that
		// onEventValue records.
		onEventValue(eventId, null,duration);
	}

	public void onEventValue(String eventId, HashMap<String, String> map,
			int duration) {
		ensureInitialized();
		manager.record(new CustomValueEvent(eventId,map,duration));
	}

	private void ensureInitialized() {
		if (manager == null) {
			throw new IllegalStateException("Service is not initialized!");
		}
	}

}
