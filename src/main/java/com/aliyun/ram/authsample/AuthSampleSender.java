package com.aliyun.ram.authsample;

import com.aliyun.openservices.log.Client;
import com.aliyun.openservices.log.common.LogItem;
import com.aliyun.openservices.log.exception.LogException;
import com.aliyun.openservices.log.request.PutLogsRequest;
import com.aliyun.ram.BasicClientInfo;
import com.aliyun.ram.RamException;
import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.aliyun.ram.ramslave.GetAuthSdkConfigResponse;
import com.aliyun.ram.ramslave.RamSlaveClientImpl;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes auth samples to the log service project and log store that the RAM slave names in its
 * SDK config (SLS_Endpoint, SLS_AccessKeyId/Secret, SLS_LogProjectName, SLS_LogStoreName). Each
 * sample is one log entry with the keys of toLogItem.
 */
public class AuthSampleSender {
    private static final ObjectMapper MAPPER = JacksonObjectMapperFactory.create();

    private final Client slsClient;
    private final String slsProject;
    private final String slsLogstore;
    private BasicClientInfo basicClientInfo = null;

    public AuthSampleSender(Client slsClient, String slsProject, String slsLogstore) {
        this.slsClient = slsClient;
        this.slsProject = slsProject;
        this.slsLogstore = slsLogstore;
    }

    /**
     * Asks the RAM slave at ramUrl for the SDK config and builds a sender from it. The slave client
     * is used for this call only.
     *
     * @throws RamException when the call fails or the config lacks an SLS setting
     */
    public static AuthSampleSender createFromRamUrl(String ramUrl) throws RamException {
        RamSlaveClientImpl client = new RamSlaveClientImpl(ramUrl);
        try {
            GetAuthSdkConfigResponse response = client.getAuthSdkConfig();
            GetAuthSdkConfigResponse.Config config = response == null ? null : response.getConfig();
            if (config == null || isEmpty(config.getSlsEndpoint()) || isEmpty(config.getSlsAccessKeyId())
                    || isEmpty(config.getSlsAccessKeySecret()) || isEmpty(config.getSlsLogProjectName())
                    || isEmpty(config.getSlsLogStoreName())) {
                throw new RamException("invalid auth sdk config");
            }
            Client slsClient = new Client(config.getSlsEndpoint(), config.getSlsAccessKeyId(),
                    config.getSlsAccessKeySecret());
            return new AuthSampleSender(slsClient, config.getSlsLogProjectName(), config.getSlsLogStoreName());
        } finally {
            client.shutdown();
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public void send(List<AuthSample> samples) throws LogException {
        List<LogItem> items = new ArrayList<LogItem>(samples.size());
        for (AuthSample sample : samples) {
            items.add(toLogItem(sample));
        }
        slsClient.PutLogs(new PutLogsRequest(slsProject, slsLogstore, "", items));
    }

    /**
     * Keys: RequestId, Action, Effect, Error, ParentUid, SubUserId, AccessKeyId, SecurityToken,
     * AuthRequest (the request keys as a JSON object), TimeMillis, and, when client info is set,
     * HostName, HostIp, InstanceId, SDKRelease, ServiceName.
     */
    LogItem toLogItem(AuthSample sample) {
        LogItem item = new LogItem((int) (sample.getTimeMillis() / 1000));
        item.add("RequestId", sample.getRequestId());
        item.add("Action", sample.getAction());
        item.add("Effect", sample.getEffect());
        item.add("Error", sample.getError());
        item.add("ParentUid", sample.getParentUid());
        item.add("SubUserId", sample.getSubUserId());
        item.add("AccessKeyId", sample.getAccessKeyId());
        item.add("SecurityToken", sample.getSecurityToken());
        item.add("AuthRequest", toJson(sample.getAuthRequest()));
        item.add("TimeMillis", Long.toString(sample.getTimeMillis()));
        BasicClientInfo info = basicClientInfo;
        if (info != null) {
            item.add("HostName", info.getHostName());
            item.add("HostIp", info.getHostIp());
            item.add("InstanceId", info.getInstanceId());
            item.add("SDKRelease", info.getSdkRelease());
            item.add("ServiceName", info.getServiceName());
        }
        return item;
    }

    static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // maps of strings always serialize
            throw new IllegalStateException(e);
        }
    }

    public String getSlsProject() {
        return slsProject;
    }

    public String getSlsLogstore() {
        return slsLogstore;
    }

    public void setBasicClientInfo(BasicClientInfo basicClientInfo) {
        this.basicClientInfo = basicClientInfo;
    }
}
