// Stand-in for the maker's cloud SDK (com.aliyuncs): an RPC-style OpenAPI request (action and query parameters).
package com.aliyuncs;

import com.aliyuncs.http.FormatType;

import java.util.Map;
import java.util.TreeMap;

public abstract class AcsRequest<T extends AcsResponse> {

    private final String product;
    private final String version;
    private final String actionName;
    private final Map<String, String> queryParameters = new TreeMap<>();
    private FormatType acceptFormat = FormatType.JSON;
    private String regionId;

    protected AcsRequest(String product, String version, String actionName) {
        this.product = product;
        this.version = version;
        this.actionName = actionName;
    }

    /** The class the JSON answer is read into. */
    public abstract Class<T> getResponseClass();

    protected void putQueryParameter(String name, Object value) {
        if (value != null) {
            queryParameters.put(name, String.valueOf(value));
        }
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    public String getActionName() {
        return actionName;
    }

    public FormatType getAcceptFormat() {
        return acceptFormat;
    }

    public void setAcceptFormat(FormatType acceptFormat) {
        this.acceptFormat = acceptFormat;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSysRegionId(String regionId) {
        this.regionId = regionId;
    }
}
