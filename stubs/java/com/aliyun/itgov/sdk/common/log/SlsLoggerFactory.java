// Stand-in for the governance SDK's factory of remote loggers: holds the reporter and the SDK version.
package com.aliyun.itgov.sdk.common.log;

import com.aliyun.itgov.sdk.common.log.impl.SlsLogReporterImpl;

/**
 * Holds the reporter that remote loggers write through, and the version they are tagged with.
 * Until init is called there is no reporter.
 */
public class SlsLoggerFactory {

    private volatile SlsLogReporterImpl reporter;
    private volatile String version;

    public void init(SlsLogReporterImpl reporter, String version) {
        this.reporter = reporter;
        this.version = version;
    }
}
