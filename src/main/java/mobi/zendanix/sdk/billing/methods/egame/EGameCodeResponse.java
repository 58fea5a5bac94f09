/*
 * Wrapper for the codes array in the local eGame asset; EGamePaymentMethod.initLocal parses it and
 * walks getPayCodes to fill its lookup map.
 */
package mobi.zendanix.sdk.billing.methods.egame;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 爱游戏计费代码响应内容
 */
public class EGameCodeResponse extends ServerResponse {

	/**
	 * 爱游戏计费代码数据
	 */
	@JSONField("codes")
	private List<EGamePayCode> payCodes;

	public List<EGamePayCode> getPayCodes() {
		return payCodes;
	}

	public void setPayCodes(List<EGamePayCode> eGamePayCodes) {
		this.payCodes = eGamePayCodes;
	}

}
