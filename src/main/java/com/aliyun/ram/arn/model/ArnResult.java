/*
 * Holds the five parts of a resolved resource ARN in mutable fields. Setters fill the fields one
 * by one, as ArnUtils.resolve does, and toString joins them back into ARN form. No setter checks
 * its value, so any part stays null until it is set.
 */
package com.aliyun.ram.arn.model;

/**
 * The parts of a resource ARN acs:&lt;serviceName&gt;:&lt;regionId&gt;:&lt;resourceOwnerId&gt;:
 * &lt;resourceType&gt;/&lt;resourceKey&gt;. An empty result (nothing resolved) holds nulls.
 */
public class ArnResult {
    private String serviceName;
    private String regionId;
    private String resourceOwnerId;
    private String resourceType;
    private String resourceKey;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getResourceOwnerId() {
        return resourceOwnerId;
    }

    public void setResourceOwnerId(String resourceOwnerId) {
        this.resourceOwnerId = resourceOwnerId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    @Override
    public String toString() {
        // A null part prints as "null". A result with an empty key, such as one resolved from
        // "acs:ecs:cn-hangzhou:123:instance", prints with a trailing slash:
        // "acs:ecs:cn-hangzhou:123:instance/".
        return "acs:" + serviceName + ":" + regionId + ":" + resourceOwnerId + ":" + resourceType + "/" + resourceKey;
    }
}
