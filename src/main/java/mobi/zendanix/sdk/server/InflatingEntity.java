/*
 * Wraps an HTTP entity so that reading its content gunzips it; each getContent call opens a new
 * GZIPInputStream over the wrapped stream.
 */
package mobi.zendanix.sdk.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 解压GZIP响应内容
 */
public class InflatingEntity extends HttpEntityWrapper {

	public InflatingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		// -1 means the length is unknown; the wrapped length counts compressed bytes, not the
		// bytes the reader gets.
		return -1;
	}
}
