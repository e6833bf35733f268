/*
 * Builds one flat, ordered map of string fields per check and forwards it to the two report
 * channels, counting only how the log channel takes it. Both report methods start with header, add
 * the fields of their own report type and end in send. send first hands the auth sample to the
 * measurement manager, then writes a log item, and adds one to the reported or the dropped
 * counter. A feedback provider, registered once in the constructor, reads those counters on the
 * heartbeat thread and turns them into a rate with the ticker. The volatile switch is checked
 * before anything else, so while it is off neither channel is called and neither counter moves.
 */
package com.aliyun.ram.itgov;

import com.aliyun.itgov.sdk.common.log.service.SlsLogReporter;
import com.aliyun.itgov.sdk.common.log.util.SlsLogLevel;
import com.aliyun.openservices.log.common.LogItem;
import com.aliyun.ram.BasicClientInfo;
import com.aliyun.ram.RamAuthRequest;
import com.aliyun.ram.RamAuthResult;
import com.aliyun.ram.authsample.AuthSample;
import com.aliyun.ram.authsample.AuthSampleReportManager;
import com.aliyun.ram.common.CheckPermissionActionEnum;
import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.aliyun.ram.heartbeat.Counter;
import com.aliyun.ram.heartbeat.FeedbackFieldNames;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.itgov.model.AuthReportInfo;
import com.aliyun.ram.itgov.model.ItgovConfig;
import com.aliyun.ram.itgov.model.MultiVersionReportInfo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Ticker;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports the governance data of each check while reporting is on (ItgovConfig's
 * enableSelbevoRemoteDataReport at first, then ConfigItemKeyEnum.SELBEVO_REMOTE_REPORT_SWITCH):
 * a detail log entry through the SLS reporter, and the check's auth sample through the measurement
 * report manager. Either channel may be null and is then skipped. Every heartbeat carries the
 * switch, the reported and dropped counts and the report rate per second.
 */
public class ItgovDataReportManager {
    private static final Logger logger = LoggerFactory.getLogger(ItgovDataReportManager.class);
    private static final ObjectMapper MAPPER = JacksonObjectMapperFactory.create();

    /**
     * Keys of this manager's heartbeat feedback, for example
     * {"Env":{"EnableSelbevoRemoteReport":true},"Counter":{"SelbevoReportCount":5,"SelbevoReportDropCount":0},"Gauge":{"SelbevoReportRate":0}}.
     */
    public static final String ENABLE_SELBEVO_REMOTE_REPORT = "EnableSelbevoRemoteReport";
    public static final String SELBEVO_REPORT_COUNT = "SelbevoReportCount";
    public static final String SELBEVO_REPORT_DROP_COUNT = "SelbevoReportDropCount";
    public static final String SELBEVO_REPORT_RATE = "SelbevoReportRate";

    private final BasicClientInfo basicClientInfo;
    private final SlsLogReporter slsLogReporter;
    private final AuthSampleReportManager measurementReportManager;
    private final Ticker ticker;
    /**
     * Incremented by send on the threads that report, and read by the heartbeat provider;
     * dropCount likewise.
     */
    private final Counter reportCount = new Counter();
    private final Counter dropCount = new Counter();
    /**
     * Volatile so that a change made through setEnableReport is seen by the reporting threads
     * without locking.
     */
    private volatile boolean enableReport;

    public ItgovDataReportManager(ItgovConfig config, BasicClientInfo basicClientInfo, SlsLogReporter slsLogReporter,
                                  AuthSampleReportManager measurementReportManager,
                                  HeartbeatInfoProviderRegistry registry) {
        this.basicClientInfo = basicClientInfo;
        this.slsLogReporter = slsLogReporter;
        this.measurementReportManager = measurementReportManager;
        // A ticker set in the config lets the rate be computed against a controlled clock; without
        // one the system ticker is used.
        this.ticker = config.getTicker() != null ? config.getTicker() : Ticker.systemTicker();
        this.enableReport = config.isEnableSelbevoRemoteDataReport();
        // With no registry the reporting still works, but its counts and rate never reach a
        // heartbeat.
        if (registry != null) {
            registry.addFeedbackInfoProvider(new ReportFeedbackProvider());
        }
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    public void report(AuthReportInfo info) {
        // Returning here skips both channels and both counters, so a disabled switch does not show
        // up as drops.
        if (!enableReport) {
            return;
        }
        Map<String, String> contents = header("Auth", info.getRequestId(), info.getCheckPermissionAction(),
                info.getPrincipalId(), info.getAuthRequest(), info.getAuthSample());
        contents.put("Effect", effect(info.getAuthResult()));
        // Stays null when there is no result, like Effect; the log item then carries the key with
        // a null value.
        contents.put("DecisionReport", info.getAuthResult() == null ? null : info.getAuthResult().getDecisionReport());
        send(contents, info.getAuthSample());
    }

    public void report(MultiVersionReportInfo info) {
        if (!enableReport) {
            return;
        }
        Map<String, String> contents = header("MultiVersion", info.getRequestId(), info.getCheckPermissionAction(),
                info.getPrincipalId(), info.getAuthRequest(), info.getAuthSample());
        contents.put("MvcTarget", info.getMvcTarget());
        // Written as the text "true" or "false" because every field of the log item is a string.
        contents.put("PlanToMigrate", Boolean.toString(info.isPlanToMigrate()));
        contents.put("EffectiveVersion", info.getEffectiveVersion());
        contents.put("EffectiveEffect", effect(info.getEffectiveResult()));
        contents.put("TargetVersion", info.getTargetVersion());
        contents.put("TargetEffect", effect(info.getTargetResult()));
        // LinkedHashMap keeps the version order of the request's own map; with no multi-version
        // request the field becomes the JSON text "{}".
        Map<String, Map<String, String>> versions = new LinkedHashMap<String, Map<String, String>>();
        if (info.getMultiVersionRamAuthRequest() != null) {
            for (Map.Entry<String, RamAuthRequest> e
                    : info.getMultiVersionRamAuthRequest().getMultiVersionRamAuthRequest().entrySet()) {
                versions.put(e.getKey(), e.getValue().asMapByPassCheck());
            }
        }
        contents.put("MultiVersionAuthRequest", toJson(versions));
        send(contents, info.getAuthSample());
    }

    /**
     * Sends what the SLS reporter still holds and stops it, then the measurement manager.
     */
    public void shutDown() {
        // The SLS reporter is stopped first so that its held entries are sent before the
        // measurement manager stops.
        if (slsLogReporter != null) {
            slsLogReporter.shutdown();
        }
        if (measurementReportManager != null) {
            try {
                measurementReportManager.shutdown();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                logger.info("shutdown measurement report manager interrupted", e);
            }
        }
    }

    private Map<String, String> header(String type, String requestId, CheckPermissionActionEnum action,
                                       String principalId, RamAuthRequest authRequest, AuthSample sample) {
        // Insertion order fixes the order of the log fields: ReportType, RequestId,
        // CheckPermissionAction, PrincipalId, AuthRequest, TimeMillis, then the client fields.
        Map<String, String> contents = new LinkedHashMap<String, String>();
        contents.put("ReportType", type);
        contents.put("RequestId", requestId);
        contents.put("CheckPermissionAction", action == null ? null : action.getValue());
        contents.put("PrincipalId", principalId);
        contents.put("AuthRequest", authRequest == null ? null : toJson(authRequest.asMapByPassCheck()));
        contents.put("TimeMillis", sample == null ? null : Long.toString(sample.getTimeMillis()));
        // Without client info the host and service keys are left out entirely rather than written
        // as null.
        if (basicClientInfo != null) {
            contents.put("HostName", basicClientInfo.getHostName());
            contents.put("HostIp", basicClientInfo.getHostIp());
            contents.put("InstanceId", basicClientInfo.getInstanceId());
            contents.put("SDKRelease", basicClientInfo.getSdkRelease());
            contents.put("ServiceName", basicClientInfo.getServiceName());
            contents.put("ServiceCallerId", basicClientInfo.getServiceCallerId());
            contents.put("ServiceOwnerId", basicClientInfo.getServiceOwnerId());
        }
        return contents;
    }

    private void send(Map<String, String> contents, AuthSample sample) {
        // The measurement channel gets the sample whatever the log channel does, and its outcome
        // is not counted.
        if (measurementReportManager != null) {
            measurementReportManager.asyncReport(sample);
        }
        if (slsLogReporter == null) {
            return;
        }
        // The log time is the sample's time in whole seconds, for example 5999 ms gives 5.
        LogItem item = sample == null ? new LogItem() : new LogItem((int) (sample.getTimeMillis() / 1000));
        for (Map.Entry<String, String> e : contents.entrySet()) {
            item.add(e.getKey(), e.getValue());
        }
        // A false return means the reporter did not take the entry, so it is counted as dropped
        // rather than reported.
        if (slsLogReporter.report(SlsLogLevel.WARNING, item)) {
            reportCount.inc(1);
        } else {
            dropCount.inc(1);
        }
    }

    private static String effect(RamAuthResult result) {
        // Gives the enum constant's name, or null when there is no result or the result has no
        // effect.
        return result == null || result.getEffect() == null ? null : result.getEffect().name();
    }

    private static String toJson(Object value) {
        try {
            // One shared mapper serves all reporting threads; ObjectMapper supports concurrent
            // writes once it is configured.
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // maps of strings always serialize
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reports the switch, the counts since the previous heartbeat and their rate per second.
     */
    private class ReportFeedbackProvider implements FeedbackInfoProvider {
        /**
         * The first heartbeat's rate covers the time since this provider was built, that is, since
         * the manager's constructor.
         */
        private long lastNanos = ticker.read();

        /**
         * Synchronized so that two calls cannot interleave their reads and writes of lastNanos.
         */
        @Override
        public synchronized FeedbackInfo getFeedbackInfo() {
            long now = ticker.read();
            long elapsedNanos = now - lastNanos;
            lastNanos = now;
            // The same value is written as the count and used for the rate, so the two always
            // describe the same period.
            long reported = reportCount.sumThenReset();
            FeedbackInfo fb = new FeedbackInfo();
            fb.putBoolean(FeedbackFieldNames.Env, ENABLE_SELBEVO_REMOTE_REPORT, enableReport);
            fb.putLong(FeedbackFieldNames.Counter, SELBEVO_REPORT_COUNT, reported);
            fb.putLong(FeedbackFieldNames.Counter, SELBEVO_REPORT_DROP_COUNT, dropCount.sumThenReset());
            // For example, 120 reports over 60 s (60,000,000,000 ns) give 120 * 1,000,000,000 /
            // 60,000,000,000 = 2 per second; integer division turns 1 report over 2 s into 0. A
            // period of zero length reports 0 instead of dividing by zero.
            fb.putLong(FeedbackFieldNames.Gauge, SELBEVO_REPORT_RATE,
                    elapsedNanos > 0 ? reported * 1000000000L / elapsedNanos : 0);
            return fb;
        }
    }
}
