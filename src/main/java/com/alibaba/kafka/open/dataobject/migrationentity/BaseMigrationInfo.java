/*
 * Base for migration payloads; each subclass inherits version, which starts as "1.0.0".
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class BaseMigrationInfo {

    /**
     * 版本信息
     */
    protected String version = "1.0.0";

}
