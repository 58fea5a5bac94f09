/*
 * Session-start record tagged STAT_INIT. Its device string stays null until InitSerializer fills
 * it with device JSON.
 */
package mobi.zendanix.sdk.stat.message;

public class SessionStartEvent extends StatMessage {

	private String device;

	public SessionStartEvent() {
		super(STAT_INIT);
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

}
