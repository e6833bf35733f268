/*
 * Each call builds a fresh FeedbackInfo and fills its Header section. The start time and OS string
 * are computed once, when the provider is constructed, and are reported unchanged on every call.
 * The remaining fields are read from BasicClientInfo at each call.
 */
package com.aliyun.ram.heartbeat;

import com.aliyun.ram.BasicClientInfo;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

/**
 * Reports who this client is in the "Header" section of every heartbeat: host, instance, SDK and
 * JVM release, the services it checks for, and when it started (InitTimeSeconds, the time this
 * provider was made).
 */
public class BasicClientInfoProvider implements FeedbackInfoProvider {
    private final BasicClientInfo basicClientInfo;
    /**
     * Integer division truncates to whole seconds since the epoch: 1700000000999 ms gives
     * 1700000000.
     */
    private final long initTimeSeconds = System.currentTimeMillis() / 1000;
    /**
     * Joins the JVM's os.name and os.version properties with ", ". A missing property contributes
     * an empty string.
     */
    private final String linuxRelease = System.getProperty("os.name", "") + ", " + System.getProperty("os.version", "");

    public BasicClientInfoProvider(BasicClientInfo basicClientInfo) {
        this.basicClientInfo = basicClientInfo;
    }

    @Override
    public FeedbackInfo getFeedbackInfo() {
        FeedbackInfo fb = new FeedbackInfo();
        String section = FeedbackFieldNames.Header;
        fb.putLong(section, FeedbackFieldNames.InitTimeSeconds, initTimeSeconds);
        fb.putString(section, FeedbackFieldNames.LinuxRelease, linuxRelease);
        // Without client info the header still carries the start time and OS string, but no host,
        // instance, release or service fields.
        if (basicClientInfo == null) {
            return fb;
        }
        fb.putString(section, FeedbackFieldNames.HostName, basicClientInfo.getHostName());
        fb.putString(section, FeedbackFieldNames.HostIp, basicClientInfo.getHostIp());
        fb.putString(section, FeedbackFieldNames.InstanceId, basicClientInfo.getInstanceId());
        fb.putString(section, FeedbackFieldNames.JvmRelease, basicClientInfo.getJvmRelease());
        fb.putString(section, FeedbackFieldNames.SDKRelease, basicClientInfo.getSdkRelease());
        fb.putString(section, FeedbackFieldNames.ServiceName, basicClientInfo.getServiceName());
        // ServiceList is always written when client info exists. A null service list becomes an
        // empty JSON array, so readers see [] rather than a missing field.
        ArrayNode services = JsonNodeFactory.instance.arrayNode();
        if (basicClientInfo.getServiceList() != null) {
            for (String service : basicClientInfo.getServiceList()) {
                services.add(service);
            }
        }
        fb.put(section, FeedbackFieldNames.ServiceList, services);
        return fb;
    }
}
