/*
 * Carries an event id and an optional string map under type STAT_EVENT. The map reference is
 * stored as given, so the caller's later changes show up when the event is serialized.
 */
package mobi.zendanix.sdk.stat.message;

import java.util.HashMap;

public class CustomEvent extends StatMessage {

	private String eventId;
	private HashMap<String, String> map;

	public CustomEvent(String eventId, HashMap<String, String> map) {
		super(STAT_EVENT);
		this.eventId = eventId;
		this.map = map;
	}

	public String getEventId() {
		return eventId;
	}

	public HashMap<String, String> getMap() {
		return map;
	}
}
