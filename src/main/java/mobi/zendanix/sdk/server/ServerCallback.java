/*
 * NOOP is for callers that must pass a callback but ignore the response.
 */
package mobi.zendanix.sdk.server;

/**
 * 网络请求回调，在主线程执行。data为响应对象，请求失败时为null。
 */
public interface ServerCallback {

	/**
	 * 不做任何处理的回调
	 */
	ServerCallback NOOP = new ServerCallback() {
		@Override
		public void onResonse(Object data) {
		}
	};

	void onResonse(Object data);
}
