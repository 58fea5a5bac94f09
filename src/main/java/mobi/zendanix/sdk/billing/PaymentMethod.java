/*
 * Names the payment channels; each constant's value equals its own name, and toString returns it.
 * isContains checks a separate list that holds all seven values, so a new constant must also be
 * added to that list or isContains will reject it.
 */
package mobi.zendanix.sdk.billing;

import java.util.ArrayList;
import java.util.List;

public enum PaymentMethod {
	CHINA_MOBILE ("CHINA_MOBILE"),
	CHINA_UNICOM_WO_STORE ("CHINA_UNICOM_WO_STORE"),
	CHINA_TELECOM_EGAME ("CHINA_TELECOM_EGAME"),
	CHINA_TELECOM ("CHINA_TELECOM"),
	CHINA_MOBILE_CMGAME("CHINA_MOBILE_CMGAME"),
	CHINA_TELECOM_21CN("CHINA_TELECOM_21CN"),
	TEST ("TEST"),	;
	private String value;
	private static List<String> list = new ArrayList<String>();
	static{
		list.add("CHINA_MOBILE");
		list.add("CHINA_MOBILE_CMGAME");
		list.add("CHINA_UNICOM_WO_STORE");
		list.add("CHINA_TELECOM_EGAME");
		list.add("CHINA_TELECOM");
		list.add("CHINA_TELECOM_21CN");
		list.add("TEST");
	}
	
	public static boolean isContains(String value){
		return list.contains(value);
	}
	PaymentMethod(String value){
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	
	@Override
	public String toString(){
		return value;
	}
}
