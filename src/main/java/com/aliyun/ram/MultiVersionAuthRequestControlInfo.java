package com.aliyun.ram;

/**
 * What the multi-version control decided for one principal and target: the version in force, the
 * version being migrated to and whether a migration is planned.
 */
public class MultiVersionAuthRequestControlInfo {

    private final String mvcTarget;
    private final String principalId;
    private final String effectiveVersion;
    private final String targetVersion;
    private final boolean planToMigrate;

    public MultiVersionAuthRequestControlInfo(String mvcTarget, String principalId, String effectiveVersion,
                                              String targetVersion, boolean planToMigrate) {
        this.mvcTarget = mvcTarget;
        this.principalId = principalId;
        this.effectiveVersion = effectiveVersion;
        this.targetVersion = targetVersion;
        this.planToMigrate = planToMigrate;
    }

    public String getMvcTarget() {
        return mvcTarget;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public String getEffectiveVersion() {
        return effectiveVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public boolean isPlanToMigrate() {
        return planToMigrate;
    }
}
