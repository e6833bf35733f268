/*
 * Builds the lite auth checker from a RAM URL, connection limits and optional tag and RgGw
 * extension builders. build() first tries to make an SLS logger factory from the URL. It then
 * hands that factory, the URL and one shared availability service to each extension builder
 * present, collects their processors in a list, and wraps the list in a batch processor. The
 * checker is created from this builder, so extension builders must be set before build(), and
 * getRamAuthExtendProcessor() stays null until build() runs.
 */
package com.aliyun.ram;

import com.aliyun.itgov.sdk.common.availability.service.ClientAvailabilityService;
import com.aliyun.itgov.sdk.common.availability.service.ClientAvailabilityServiceImpl;
import com.aliyun.itgov.sdk.common.log.SlsLoggerFactory;
import com.aliyun.itgov.sdk.common.log.service.SlsLogger;
import com.aliyun.itgov.sdk.common.log.util.SlsLogLevel;
import com.aliyun.ram.ext.RamAuthExtBatchProcessor;
import com.aliyun.ram.ext.RamAuthExtProcessor;
import com.aliyun.ram.ext.rg.RgGwAuthBuilder;
import com.aliyun.ram.ext.tag.TagAuthBuilder;
import com.aliyun.ram.util.RamAuthSlsLogSender;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RamBuilderLite {
    private static final Logger logger = LoggerFactory.getLogger(RamBuilderLite.class);

    private String ramUrl = null;
    private int maxConnections;
    /**
     * Defaults to 3000 via DEFAULT_CONNECTION_TIMEOUT_MSEC; setConnectionTimeOut stores any int
     * without checks.
     */
    private int connectionTimeOut;
    boolean stsTokenVerificationDisabled = false;

    private TagAuthBuilder tagAuthBuilder;

    /**
     * One instance per builder; build() passes it to both the tag and RgGw builders, so they share
     * it.
     */
    private final ClientAvailabilityService clientAvailabilityService = new ClientAvailabilityServiceImpl();
    private RgGwAuthBuilder rgGwAuthBuilder;
    /**
     * Final, and build() clears and refills it on each call.
     */
    private final List<RamAuthExtProcessor> extendPointList = new ArrayList<>();
    private RamAuthExtBatchProcessor ramAuthExtBatchProcessor;


    private static final int DEFAULT_MAX_CONNECTIONS = 10;
    private static final int DEFAULT_CONNECTION_TIMEOUT_MSEC = 3000;

    private boolean openTracing;

    /**
     * Private, so instances come only from newRamBuilderLite.
     */
    private RamBuilderLite(String ramUrl) {
        this.ramUrl = ramUrl;
        this.maxConnections = DEFAULT_MAX_CONNECTIONS;
        this.connectionTimeOut = DEFAULT_CONNECTION_TIMEOUT_MSEC;
    }

    public String getRamUrl() {
        return ramUrl;
    }

    public void setRamUrl(String ramUrl) {
        this.ramUrl = ramUrl;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public void setConnectionTimeOut(int connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
    }


    public static RamBuilderLite newRamBuilderLite(String ramUrl) {
        return new RamBuilderLite(ramUrl);
    }

    /**
     * Clearing extendPointList first drops any processor added earlier through addExtendPointList,
     * and a second build() rebuilds the list instead of appending duplicates.
     */
    public RamAuthChecker build() {
        // 构建处理扩展点列表;
        extendPointList.clear();
        // fallback factory, replaced below when one can be built from the ram url
        SlsLoggerFactory slsLoggerFactory = new SlsLoggerFactory();
        try {
            // 初始化Builder时，构建SlsLoggerFactory
            slsLoggerFactory = RamAuthSlsLogSender.initByRamUrl(ramUrl, Version.getSdkReleaseLite());
            logger.info("init SlsLoggerFactory success, ramUrl:{}", ramUrl);
        } catch (RamException e) {
            logger.warn("create SlsLoggerFactory from ram url failed, can not report slsLogs, url:{}", ramUrl, e);
        }

        // The tag processor is added before the RgGw one, so when both builders are set the list
        // holds them in that order.
        if (null != tagAuthBuilder) {
            tagAuthBuilder.setRamUrl(ramUrl);
            tagAuthBuilder.setClientAvailabilityService(clientAvailabilityService);
            tagAuthBuilder.setSlsLoggerFactory(slsLoggerFactory);
            final RamAuthExtProcessor ramAuthExtendTagAuthExt = tagAuthBuilder.build();
            extendPointList.add(ramAuthExtendTagAuthExt);
            logger.info("init ramLite RamAuthChecker with tagAuth.");
        }
        if (null != rgGwAuthBuilder) {
            rgGwAuthBuilder.setRamUrl(ramUrl);
            // Receives tagAuthBuilder as it is, which is null when only an RgGw builder was set.
            rgGwAuthBuilder.configFromTagAuth(tagAuthBuilder);
            rgGwAuthBuilder.setClientAvailabilityService(clientAvailabilityService);
            rgGwAuthBuilder.setSlsLoggerFactory(slsLoggerFactory);
            final RamAuthExtProcessor rgGwAuthExtProcessor = rgGwAuthBuilder.build();
            extendPointList.add(rgGwAuthExtProcessor);
            logger.info("init ramLite RamAuthChecker with RgAuth.");
        }
        // Built fresh on each build() call from the same list object and logger factory.
        ramAuthExtBatchProcessor = new RamAuthExtBatchProcessor(extendPointList, slsLoggerFactory);
        // log ram lite builder config
        SlsLogger tmpLogger = slsLoggerFactory.getLogger(RamBuilderLite.class);
        // Logs the settings at CONFIG level through toString(), which also prints both extension
        // builders.
        tmpLogger.log(SlsLogLevel.CONFIG.getValue(), "RamBuilderLite:" + toString());
        return new RamAuthCheckerImplLite(this);
    }

    public boolean isStsTokenVerificationDisabled() {
        return stsTokenVerificationDisabled;
    }

    public void setStsTokenVerificationDisabled(boolean stsTokenVerificationDisabled) {
        this.stsTokenVerificationDisabled = stsTokenVerificationDisabled;
    }

    public void addExtendPointList(RamAuthExtProcessor ramAuthExtendPoint) {
        this.extendPointList.add(ramAuthExtendPoint);
    }

    /**
     * Returns the live list, so callers' changes affect it, and build() clears it again.
     */
    public List<RamAuthExtProcessor> getExtendPointList() {
        return extendPointList;
    }

    public RamAuthExtBatchProcessor getRamAuthExtendProcessor() {
        return ramAuthExtBatchProcessor;
    }

    public TagAuthBuilder getTagAuthConfig() {
        return tagAuthBuilder;
    }

    public void setTagAuthBuilder(TagAuthBuilder tagAuthBuilder) {
        this.tagAuthBuilder = tagAuthBuilder;
    }

    public RgGwAuthBuilder getRgGwAuthBuilder() {
        return rgGwAuthBuilder;
    }

    public void setRgGwAuthBuilder(RgGwAuthBuilder rgGwAuthBuilder) {
        this.rgGwAuthBuilder = rgGwAuthBuilder;
    }

    public ClientAvailabilityService getClientAvailabilityService() {
        return clientAvailabilityService;
    }

    @Override
    public String toString() {
        return "RamBuilderLite{" +
                "ramUrl='" + ramUrl + '\'' +
                ", maxConnections=" + maxConnections +
                ", connectionTimeOut=" + connectionTimeOut +
                ", stsTokenVerificationDisabled=" + stsTokenVerificationDisabled +
                ", tagAuthBuilder=" + tagAuthBuilder +
                ", rgGwAuthBuilder=" + rgGwAuthBuilder +
                '}';
    }

    public boolean isOpenTracing() {
        return openTracing;
    }

    public void setOpenTracing(boolean openTracing) {
        this.openTracing = openTracing;
    }
}
