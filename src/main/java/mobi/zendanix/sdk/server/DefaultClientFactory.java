/*
 * Returns a fresh DefaultHttpClient on each call, with the library's default settings unchanged.
 */
package mobi.zendanix.sdk.server;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP协议的HttpClient
 */
public class DefaultClientFactory {

	public static HttpClient createClient() {
		return new DefaultHttpClient();
	}
}
