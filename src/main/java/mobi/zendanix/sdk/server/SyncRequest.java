/*
 * Sends a ServerRequest as an HTTP POST and turns the reply into an object. performRequest picks
 * an HTTPS or HTTP client by ZendaNixSDK.ENABLE_SSL and sets timeouts and headers. It writes the
 * params as a UTF-8 JSON body and, on status 200, reads the body, unpacking gzip when marked. The
 * text is parsed with the mapper for the request's responseClass. A null request, empty URL,
 * non-200 status or any exception yields null.
 */
package mobi.zendanix.sdk.server;

import android.text.TextUtils;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.json.JsonMapper;
import mobi.zendanix.sdk.json.MapperFactory;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SyncRequest {

	public static Object request(ServerRequest request){
		SyncRequest syncRequest = new SyncRequest();
		return syncRequest.performRequest(request);
	}

	private MapperFactory mapperFactory = MapperFactory.getInstance();

	public Object performRequest(ServerRequest request){
		if(request == null){
			return null;
		}

		if(StringUtil.isEmpty(request.getUrl())){
			return null;
		}

		try{
			HttpClient client;

			if(ZendaNixSDK.ENABLE_SSL){
				//使用HTTPS协议
				client = SslClientFactory.createClient();
			}else{
				//使用HTTP协议
				client = DefaultClientFactory.createClient();
			}

			// Connect and socket timeouts are both 10000 ms, and redirects are not followed, so a
			// 3xx reply falls into the non-200 branch and yields null.
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpClientParams.setRedirecting(httpParams, false);

			HttpPost post = new HttpPost(request.getUrl());
			post.setHeader("Accept", "*/*");
			post.setHeader("Accept-Charset", "UTF-8,*;q=0.5");
			post.setHeader("Accept-Encoding", "gzip,deflate");
			post.setHeader("Accept-Language", "zh-CN");
			post.setHeader("User-Agent", "SDK");

			if(request.getParams() != null){
				// If no mapper exists for the class of the params, the POST goes out with no body
				// at all.
				JsonMapper mapper = mapperFactory.getMapper(request.getParams().getClass());
				if(mapper != null){
					// A String is already the JSON body; other params go through their mapper.
					String str = request.getParams() instanceof String ? (String) request.getParams()
							: mapper.toJson(request.getParams());
					Logger.d(str);

					HttpEntity postEntity = new StringEntity(str, "utf-8");

					post.setEntity(postEntity);
				}
			}

			HttpResponse response = client.execute(post);

			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();

				HttpEntity entityToRead = entity;

				//检测是否使用GZIP
				Header header = entity.getContentEncoding();
				// The reply is read through InflatingEntity only when a gzip element appears in
				// Content-Encoding, matching the gzip offered in Accept-Encoding.
				if(header != null){
					for(HeaderElement element : header.getElements()){
						if(element.getName().equalsIgnoreCase("gzip")){
							entityToRead = new InflatingEntity(response.getEntity());
							break;
						}
					}
				}

				String respon = EntityUtils.toString(entityToRead);
				Logger.d(respon);

				// An empty 200 body becomes a ServerResponse with code 200 and the reason phrase,
				// which ServerResponse.isOK reports as failure because 200 is not 0.
				if (!TextUtils.isEmpty(respon)) {
					JsonMapper mapper = mapperFactory.getMapper(request.getResponseClass());
					return mapper.getObject(respon);
				}else{
					return new ServerResponse(response.getStatusLine().getStatusCode(),
							response.getStatusLine().getReasonPhrase());
				}
			}else{
				return null;
			}
		}catch (Exception ex){
			Logger.e(ex);
		}

		return null;
	}
}
