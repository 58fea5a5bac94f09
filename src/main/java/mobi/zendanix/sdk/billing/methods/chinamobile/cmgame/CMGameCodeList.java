/*
 * JSON shape parsed from the bundled CMGame config asset; its "codes" array becomes the list of
 * CMGamePayCode entries that the payment method indexes.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile.cmgame;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class CMGameCodeList extends ServerResponse {
    @JSONField("codes")
    private List<CMGamePayCode> codes;

    public List<CMGamePayCode> getCodes() {
        return codes;
    }

    public void setCodes(List<CMGamePayCode> codes) {
        this.codes = codes;
    }
}
