package com.alibaba.kafka.open.dataobject;

/**
 * Where the metrics of a region are logged: the log project, the log store and the account that owns them.
 */
public class SlsProjectItem {

    /**
     * Accounts that own log projects.
     */
    public enum Account {
        ons,
        kafka
    }

    private final String region;
    private final String project;
    private final String logstore;
    private final Account account;

    private SlsProjectItem(String region, String project, String logstore, Account account) {
        this.region = region;
        this.project = project;
        this.logstore = logstore;
        this.account = account;
    }

    public static SlsProjectItem of(String region, String project, String logstore, Account account) {
        return new SlsProjectItem(region, project, logstore, account);
    }

    public String getRegion() {
        return region;
    }

    public String getProject() {
        return project;
    }

    public String getLogstore() {
        return logstore;
    }

    public Account getAccount() {
        return account;
    }
}
