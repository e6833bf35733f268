/*
 * Holds the addresses for reaching a service over VPC and over the public network, each as a
 * domain name and an IP, plus a version string and an extra prefix. toString prints every field by
 * reflection.
 */
package com.alibaba.kafka.open.dataobject;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class DomainInfo {
    private String vpcDomain;
    private String vpcIp;
    private String publicDomain;
    private String publicIp;
    /**
     * Defaults to "1.0" unless a setter overrides it. Every other field starts null.
     */
    private String version = "1.0";
    private String extraPrefix;

    public String getVpcDomain() {
        return vpcDomain;
    }

    public void setVpcDomain(String vpcDomain) {
        this.vpcDomain = vpcDomain;
    }

    public String getVpcIp() {
        return vpcIp;
    }

    public void setVpcIp(String vpcIp) {
        this.vpcIp = vpcIp;
    }

    public String getPublicDomain() {
        return publicDomain;
    }

    public void setPublicDomain(String publicDomain) {
        this.publicDomain = publicDomain;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExtraPrefix() {
        return extraPrefix;
    }

    public void setExtraPrefix(String extraPrefix) {
        this.extraPrefix = extraPrefix;
    }

    @Override
    public String toString() {
        // Uses reflection with SHORT_PREFIX_STYLE, which prints the simple class name followed by
        // each field as name=value. A new field therefore appears in the output with no change
        // here, and null fields print as <null>.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
