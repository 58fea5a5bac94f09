/*
 * Like CustomEvent plus an integer duration, tagged STAT_EVENT_VALUE. The map reference is stored
 * as given, and EventValueSerializer writes the duration after the map entries.
 */
package mobi.zendanix.sdk.stat.message;

import java.util.HashMap;

public class CustomValueEvent extends StatMessage {
	private String eventId;
	private HashMap<String, String> map;
	private int duration;

	public CustomValueEvent(String eventId, HashMap<String, String> map,
			int duration) {
		super(STAT_EVENT_VALUE);
		this.eventId = eventId;
		this.map = map;
		this.duration = duration;
	}

	public String getEventId() {
		return eventId;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public int getDuration() {
		return duration;
	}

}
