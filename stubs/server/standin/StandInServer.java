package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the billing server (https://api.billing.example, port 443; http on port 80) and the
 * statistics collector (https://collector.example), which cannot be had here: stubs/hosts sends
 * both names to this machine, and the JVM trusts stubs/stand-in.p12, the certificate served here.
 * It records each request and answers what its caller set for the path, {"code":0} otherwise,
 * gzipped for a client that accepts gzip. Ports 80 and 443 need root. Started by the tests and
 * the example runner, never by the SDK.
 */
public class StandInServer implements HttpHandler {

	/** One request as received: its path, body, and whether it came over TLS. */
	public static class Request {
		public final String path;
		public final byte[] body;
		public final boolean secure;

		Request(String path, byte[] body, boolean secure) {
			this.path = path;
			this.body = body;
			this.secure = secure;
		}

		public String text() {
			return new String(body, java.nio.charset.StandardCharsets.UTF_8);
		}

		/** A statistics report: inflated, its header read, each message as a stream. */
		public Report report() throws IOException {
			DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(body)));
			DataInputStream header = new DataInputStream(new ByteArrayInputStream(read(in, in.readInt())));
			Report report = new Report();
			report.version = header.readInt();
			report.packageName = header.readUTF();
			report.deviceId = header.readUTF();
			report.channelId = header.readUTF();
			report.userId = header.readUTF();
			for (int count = in.readInt(); count > 0; count--) {
				report.messages.add(new DataInputStream(new ByteArrayInputStream(read(in, in.readInt()))));
			}
			return report;
		}
	}

	public static class Report {
		public int version;
		public String packageName;
		public String deviceId;
		public String channelId;
		public String userId;
		public final List<DataInputStream> messages = new ArrayList<DataInputStream>();
	}

	private static StandInServer instance;

	private final List<Request> received = new ArrayList<Request>();
	private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();

	/** Starts both listeners once for this JVM. */
	public static synchronized StandInServer start() throws Exception {
		if (instance == null) {
			StandInServer server = new StandInServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer listener : new HttpServer[] {http, https}) {
				listener.createContext("/", server);
				listener.setExecutor(Executors.newCachedThreadPool());
				listener.start();
			}
			instance = server;
		}
		return instance;
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		keyStore.load(in, password);
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** Forgets what was received and answered so far. */
	public synchronized void reset() {
		received.clear();
		answers.clear();
	}

	/** The status and body that requests to this path get from now on. */
	public void answer(String path, int status, String body) {
		answers.put(path, new Object[] {status, body});
	}

	/**
	 * Waits up to ten seconds for a request to this path that was not taken yet, and takes it;
	 * null when none came.
	 */
	public Request await(String path) throws InterruptedException {
		return await(path, 10000);
	}

	public synchronized Request await(String path, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			for (Request request : received) {
				if (request.path.equals(path)) {
					received.remove(request);
					return request;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = read(exchange.getRequestBody(), -1);
		synchronized (this) {
			received.add(new Request(path, body, exchange instanceof HttpsExchange));
			notifyAll();
		}
		Object[] answer = answers.get(path);
		int status = answer == null ? 200 : (Integer) answer[0];
		byte[] reply = (answer == null ? "{\"code\":0}" : (String) answer[1]).getBytes("UTF-8");
		String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accepted != null && accepted.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(zipped);
			gzip.write(reply);
			gzip.close();
			reply = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** count bytes, or all that is left when count is negative. */
	private static byte[] read(InputStream in, int count) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((count < 0 || out.size() < count)
				&& (n = in.read(buffer, 0, count < 0 ? buffer.length : Math.min(buffer.length, count - out.size()))) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
