/*
 * Keeps one process-wide queue of statistics messages behind synchronized methods. record appends
 * a message, takeMessages hands over the whole list, and putBack returns a failed batch to the
 * front of the queue.
 */
package mobi.zendanix.sdk.stat.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.stat.message.StatMessage;

/**
 * 保存待上报的统计消息。记录(游戏线程)与取出(上报线程)可同时进行。
 */
public class StatManager {

	private static StatManager instance;

	private List<StatMessage> messages = new ArrayList<StatMessage>();

	public static synchronized StatManager getInstance(Context context) {
		if (instance == null) {
			instance = new StatManager();
		}
		return instance;
	}

	public synchronized void record(StatMessage message) {
		messages.add(message);
	}

	/**
	 * 取出上次取出后记录的消息，按记录顺序；取出后即清空。
	 */
	public synchronized List<StatMessage> takeMessages() {
		List<StatMessage> taken = messages;
		// Swapping in a new list, rather than copying, gives the caller sole ownership of the
		// taken list while later records go into the new one.
		messages = new ArrayList<StatMessage>();
		return taken;
	}

	/**
	 * 放回未能上报的消息，排在其后记录的消息之前。
	 */
	public synchronized void putBack(List<StatMessage> taken) {
		// Example: take [a, b], then record c, then put back [a, b]; the queue becomes [a, b, c],
		// which keeps record order.
		messages.addAll(0, taken);
	}
}
