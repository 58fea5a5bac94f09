/*
 * Base reply shape with a numeric code and message, annotated to read the JSON keys "code" and
 * "message"; a ServerRequest's responseClass must be this class or a subclass of it.
 */
package mobi.zendanix.sdk.server;

import mobi.zendanix.sdk.json.JSONField;

public class ServerResponse{
	/**
	 * 服务器返回的信息是否正确
	 * @param response 返回的信息
	 * @return true或者false
	 */
	public static boolean isOK(ServerResponse response){
		// A null response, which SyncRequest returns on failures, counts as not OK; otherwise only
		// code 0 is success.
		if(response == null){
			return false;
		}else{
			return response.getCode() == 0;
		}
	}

	@JSONField("code")
	private int code;

	@JSONField("message")
	private String message;

	public ServerResponse() {
	}

	public ServerResponse(int code,String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ServerResponse{");
		sb.append("code=").append(code);
		sb.append(", message='").append(message).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
