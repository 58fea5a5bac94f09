/*
 * Runs a ServerRequest off the UI thread through SyncRequest and passes the result to a
 * ServerCallback from AsyncTask's onPostExecute on the main thread; that result may be a parsed
 * response object or null when the request failed.
 */
package mobi.zendanix.sdk.server;

import android.os.AsyncTask;

import mobi.zendanix.sdk.util.Logger;

public class AsyncRequest extends AsyncTask<ServerRequest, Void, Object> {

	/**
	 * Never null: the constructor rejects null, and the one-argument makeRequest supplies
	 * ServerCallback.NOOP.
	 */
	private ServerCallback callback;

	public static void makeRequest(ServerRequest request) {
		AsyncRequest asyncRequest = new AsyncRequest(ServerCallback.NOOP);
		asyncRequest.execute(request);
	}

	public static void makeRequest(ServerRequest request,ServerCallback callback) {
		AsyncRequest asyncRequest = new AsyncRequest(callback);
		asyncRequest.execute(request);
	}

	public AsyncRequest(ServerCallback serverCallback) {
		if(serverCallback == null){
			throw new IllegalArgumentException("ServerCallback can not be null");
		}
		this.callback = serverCallback;
	}

	@Override
	protected Object doInBackground(ServerRequest... params) {
		return sendRequest(params);
	}

	/**
	 * Only a single request is handled; zero or several params give a null result.
	 */
	protected Object sendRequest(ServerRequest... params) {
		if (params.length != 1) {
			return null;
		} else {
			return SyncRequest.request(params[0]);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Exceptions thrown by the callback are logged and swallowed so they do not escape
		// onPostExecute.
		try {
			callback.onResonse(result);
		} catch (Exception ex) {
			Logger.d(ex.toString());
		}
	}
}
