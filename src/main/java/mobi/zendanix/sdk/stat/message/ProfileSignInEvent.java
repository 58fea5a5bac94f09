/*
 * Immutable sign-in statistics message of type STAT_SIGN_IN, carrying a provider and an id fixed
 * at construction.
 */
package mobi.zendanix.sdk.stat.message;

/**
 * SignInSerializer writes provider, then id.
 */
public class ProfileSignInEvent extends StatMessage {

	private String provider;
	private String id;

	public ProfileSignInEvent(String provider, String id) {
		super(STAT_SIGN_IN);
		this.provider = provider;
		this.id = id;
	}

	public String getProvider() {
		return provider;
	}

	public String getId() {
		return id;
	}

}
