/*
 * Sign-out marker that carries nothing beyond the inherited type and timestamp.
 */
package mobi.zendanix.sdk.stat.message;

public class ProfileSignOffEvent extends StatMessage {

	public ProfileSignOffEvent() {
		super(STAT_SIGN_OUT);
	}

}
