package com.aliyun.ram.ramslave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of GetSyncMessageLatestVersionV2 (request body {}): the highest version of any sync
 * message the RAM slave holds, for example {"LatestVersion":1024}. A reply without the key gives
 * 0. ByRangeRefresher starts polling after this version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSyncMessageLatestVersionV2Response {
    @JsonProperty("LatestVersion")
    private long latestVersion;

    public long getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }
}
