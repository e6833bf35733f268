/*
 * Ships log items to an SLS log store, and builds that sender from configuration served by a RAM
 * endpoint. createFromRamUrl fetches the auth SDK config, has checkSlsConfig validate it and pick
 * a reachable SLS endpoint, then builds the SLS client. initByRamUrl wraps the sender in a
 * reporter and a logger factory. sendLogs writes to the project and log store fixed at
 * construction.
 */
package com.aliyun.ram.util;

import com.aliyun.itgov.sdk.common.log.SlsLoggerFactory;
import com.aliyun.itgov.sdk.common.log.impl.SlsLogReporterImpl;
import com.aliyun.itgov.sdk.common.log.service.SlsLogSender;
import com.aliyun.openservices.log.Client;
import com.aliyun.openservices.log.common.LogItem;
import com.aliyun.openservices.log.exception.LogException;
import com.aliyun.openservices.log.request.PutLogsRequest;
import com.aliyun.ram.BasicClientInfo;
import com.aliyun.ram.RamException;
import com.aliyun.ram.authsample.AuthSampleSender;
import com.aliyun.ram.ramslave.GetAuthSdkConfigResponse;
import com.aliyun.ram.ramslave.RamSlaveClientImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RamAuthSlsLogSender implements SlsLogSender {
    public static final String RAM_SDK_SLS_RELATED_DETAIL_LOG_STORE = "ram_auth_sdk_related_detail_log";
    private static final Logger logger = LoggerFactory.getLogger(AuthSampleSender.class);
    private final Client slsClient;
    private final String slsProject;
    private final String slsLogStore;
    private final String emptyTopic = "";
    /**
     * Exposed only through the getter and setter; sendLogs does not read it.
     */
    private BasicClientInfo basicClientInfo = null;
    private static final int MAX_RETRY_TIME = 3;
    private static final int QUICK_TIMEOUT_MS = 200;
    private static final int RETRY_TIMEOUT_MS = 2000;

    public RamAuthSlsLogSender(Client slsClient, String project, String logStore) {
        this.slsClient = slsClient;
        this.slsProject = project;
        this.slsLogStore = logStore;
    }

    public BasicClientInfo getBasicClientInfo() {
        return basicClientInfo;
    }

    public void setBasicClientInfo(BasicClientInfo basicClientInfo) {
        this.basicClientInfo = basicClientInfo;
    }

    public static SlsLogSender createFromRamUrl(String ramUrl) throws RamException{
        return createFromRamUrl(ramUrl,false);
    }

    /**
     * The temporary RAM client is shut down in the finally block, whether fetching, validation or
     * endpoint selection succeeds or throws. The config's log store name is only checked and
     * logged; the sender always writes to RAM_SDK_SLS_RELATED_DETAIL_LOG_STORE.
     */
    public static SlsLogSender createFromRamUrl(String ramUrl,boolean openTracing) throws RamException{
        RamSlaveClientImpl client = new RamSlaveClientImpl(ramUrl,openTracing);
        try {
            GetAuthSdkConfigResponse response = client.getAuthSdkConfig();
            GetAuthSdkConfigResponse.Config config = response.getConfig();
            String toUsedSlsEndpoint = checkSlsConfig(response,config);
            logger.info("SlsLogInit createFromRamUrl slsConfig,akId:{},project:{},logstore:{}",config.getSlsAccessKeyId(),config.getSlsLogProjectName(),config.getSlsLogStoreName());
            Client slsClient= new Client(toUsedSlsEndpoint, config.getSlsAccessKeyId(), config.getSlsAccessKeySecret());
            return new RamAuthSlsLogSender(slsClient,config.getSlsLogProjectName(), RAM_SDK_SLS_RELATED_DETAIL_LOG_STORE);
        } finally {
            client.shutdown();
        }
    }

    @Override
    public void sendLogs(List<LogItem> logs) throws LogException {
        // Every batch is sent with an empty topic, and a LogException from PutLogs propagates to
        // the caller.
        PutLogsRequest request = new PutLogsRequest(this.slsProject,this.slsLogStore, emptyTopic,logs);
        slsClient.PutLogs(request);
    }

    /**
     * An empty value in any of the four config fields, a null configExtra or an empty endpoint
     * list throws RamException before any connection test. Otherwise it returns the first
     * reachable endpoint in list order over two passes: first one attempt per endpoint with a 200
     * ms connect timeout, then up to 3 attempts each with 2000 ms. Example: if two endpoints both
     * time out, it waits roughly 2×200 + 2×3×2000 ms before throwing.
     */
    private static String checkSlsConfig(GetAuthSdkConfigResponse response,GetAuthSdkConfigResponse.Config config) throws RamException {
        if (config.getSlsAccessKeyId().isEmpty() || config.getSlsLogProjectName().isEmpty() || config.getSlsAccessKeySecret().isEmpty() || config.getSlsLogStoreName().isEmpty()) {
            throw new RamException("invalid auth sdk config");
        }

        GetAuthSdkConfigResponse.ConfigExtra configExtra = response.getConfigExtra();

        if (configExtra == null) {
            throw new RamException("invalid auth sdk configExtra, configExtra is null");
        }

        List<String>  slsEndpointList = response.getConfigExtra().getSlsEndpointList();
        if (slsEndpointList == null || slsEndpointList.isEmpty()) {
            throw new RamException("invalid auth sdk configExtra, slsEndpointList is null");
        }
        String toUsedSlsEndpoint = null;
        for (String toTestSlsEndpoint:slsEndpointList) {
            logger.info("doing quick connection test to endpoint:{}",toTestSlsEndpoint);
            if (NetUtil.reachable(toTestSlsEndpoint,QUICK_TIMEOUT_MS)) {
                toUsedSlsEndpoint = toTestSlsEndpoint;
                break;
            }
        }
        // The slower pass runs only when the quick pass found nothing.
        if (toUsedSlsEndpoint == null) {
            for (String toTestSlsEndpoint:slsEndpointList) {
                logger.info("doing normal connection test to endpoint:{}",toTestSlsEndpoint);
                if (NetUtil.reachableWithRetry(toTestSlsEndpoint,RETRY_TIMEOUT_MS,MAX_RETRY_TIME)) {
                    toUsedSlsEndpoint = toTestSlsEndpoint;
                    break;
                }
            }
        }
        // This RamException propagates out through createFromRamUrl and initByRamUrl.
        if (toUsedSlsEndpoint == null) {
            logger.warn("no reachable SlsEndpoint for select,please contact us");
            throw new RamException("no reachable SlsEndpoint for select");
        }
        logger.info("the chosen reachable sls endpoint is {}",toUsedSlsEndpoint);
        return toUsedSlsEndpoint;
    }

    /**
     * Builds the sender without tracing, passes it to an SlsLogReporterImpl, and initialises the
     * factory with the given version string.
     */
    public static SlsLoggerFactory initByRamUrl(String ramUrl,String version) throws RamException {
        SlsLogSender slsLogSender = RamAuthSlsLogSender.createFromRamUrl(ramUrl);
        SlsLogReporterImpl slsLogReportManager = new SlsLogReporterImpl(slsLogSender, 1000 , 60000);
        SlsLoggerFactory slsLoggerFactory = new SlsLoggerFactory();
        slsLoggerFactory.init(slsLogReportManager,version);
        return slsLoggerFactory;
    }
}
