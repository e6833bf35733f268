/*
 * Gathers identifying data for one SDK client object: the local host name and address, a random
 * instance id, SDK release, language and version from Version, the JVM name and version, and the
 * configured service names with caller and owner ids. Every constructor ends in the four-argument
 * one; the no-argument form uses an empty service list and the RamBuilder form copies the
 * builder's names and ids. All fields are plain mutable values with public setters.
 */
package com.aliyun.ram;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasicClientInfo {
    private static Logger logger = LoggerFactory.getLogger(BasicClientInfo.class);

    private String hostName;
    private String hostIp;
    /**
     * A new random UUID per object, so two clients in one process get different ids.
     */
    private String instanceId;

    // sdk info
    private String sdkRelease;
    private String sdkDevelLang;
    private String sdkVersion;
    private String jvmRelease;

    /**
     * Set from the first entry of serviceList, or an empty string when that list is empty.
     */
    private String serviceName;
    private String serviceCallerId;
    private String serviceOwnerId;
    private List<String> serviceList;

    public BasicClientInfo() {
        this(new ArrayList<String>());
    }

    public BasicClientInfo(RamBuilder ramBuilder) {
        this(ramBuilder.getServiceNames(), ramBuilder.getServiceCallerId(), ramBuilder.getServiceOwnerId());
    }

    public BasicClientInfo(List<String> serviceList) {
        this(serviceList, null, null);
    }

    /**
     * serviceList must be non-null because its size is read here; the caller and owner ids may be
     * null, as the one-list constructor passes.
     */
    public BasicClientInfo(List<String> serviceList, String serviceCallerId, String serviceOwnerId) {
        String hostName;
        // A failed lookup leaves an empty string and logs a warning, so construction never fails
        // on host lookup; the address below is looked up by a separate call.
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            hostName = "";
            logger.warn("can not get hostname", e);
        }
        String hostIp;
        try {
            hostIp = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            hostIp = "";
            logger.warn("can not get hostname", e);
        }
        this.hostName = hostName;
        this.hostIp = hostIp;
        this.instanceId = UUID.randomUUID().toString();
        this.sdkRelease = Version.getSdkRelease();
        this.sdkDevelLang = Version.getDevelLang();
        this.sdkVersion = Version.getVersion();
        this.jvmRelease = makeJvmRelease();

        this.serviceCallerId = serviceCallerId;
        this.serviceOwnerId = serviceOwnerId;
        this.serviceList = serviceList;
        // Only the first service name is used as serviceName; the full list is kept as given.
        if (serviceList.size() > 0) {
            this.serviceName = serviceList.get(0);
        } else {
            this.serviceName = "";
        }
    }

    /**
     * Joins the two JVM properties with ", "; a missing property becomes an empty part, so with
     * neither set the result is just ", ".
     */
    private String makeJvmRelease() {
        return System.getProperty("java.vm.name", "") + ", " + System.getProperty("java.vm.version", "");
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getSdkRelease() {
        return sdkRelease;
    }

    public void setSdkRelease(String sdkRelease) {
        this.sdkRelease = sdkRelease;
    }

    public String getSdkDevelLang() {
        return sdkDevelLang;
    }

    public void setSdkDevelLang(String sdkDevelLang) {
        this.sdkDevelLang = sdkDevelLang;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getJvmRelease() {
        return jvmRelease;
    }

    public void setJvmRelease(String jvmRelease) {
        this.jvmRelease = jvmRelease;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public List<String> getServiceList() {
        return serviceList;
    }

    /**
     * Replacing the list does not change serviceName, which still holds the first name from
     * construction.
     */
    public void setServiceList(List<String> serviceList) {
        this.serviceList = serviceList;
    }

    public String getServiceCallerId() {
        return serviceCallerId;
    }

    public void setServiceCallerId(String serviceCallerId) {
        this.serviceCallerId = serviceCallerId;
    }

    public String getServiceOwnerId() {
        return serviceOwnerId;
    }

    public void setServiceOwnerId(String serviceOwnerId) {
        this.serviceOwnerId = serviceOwnerId;
    }
}
