/*
 * Builds a DefaultHttpClient whose https scheme, on default port 443, uses the library's default
 * SSLSocketFactory. Registering under the name https replaces whatever was registered for that
 * name before.
 */
package mobi.zendanix.sdk.server;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTPS协议的HttpClient，使用系统信任的证书校验服务器。
 */
public class SslClientFactory {

	public static HttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return client;
	}
}
