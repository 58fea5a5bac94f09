/*
 * Holds what SyncRequest needs for one POST: the target URL, the body params and the
 * ServerResponse class used to parse the reply.
 */
package mobi.zendanix.sdk.server;

import java.util.Map;

/**
 * 服务器请求
 */
public class ServerRequest {
    private String url;
    /**
     * Declared as Object: SyncRequest sends a String unchanged as the JSON body and converts
     * anything else with the mapper for its class; null means no body is sent.
     */
    private Object params;
    private Class<? extends ServerResponse> responseClass;

    public ServerRequest(String url,Object params,Class<? extends ServerResponse> responseClass) {
        this.url = url;
        this.params = params;
        this.responseClass = responseClass;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getParams() {
        return params;
    }

    /**
     * These setters narrow params to a Map or a String, while the constructor accepts any Object.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Class<? extends ServerResponse> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<? extends ServerResponse> responseClass) {
        this.responseClass = responseClass;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServerRequest{");
        sb.append("url='").append(url).append('\'');
        sb.append(", params=").append(params);
        sb.append(", responseClass=").append(responseClass);
        sb.append('}');
        return sb.toString();
    }
}
