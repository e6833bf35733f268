/*
 * Exposes the library's admin-client consumer group migration as a command of this tool; cmdName
 * and run delegate to the parent, and newCmd returns a fresh instance of this subclass.
 */
package com.alibaba.assessment.cmd;

import com.alibaba.migration.cmd.ConsumerGroupMigrationFromAdminClient;
import com.beust.jcommander.Parameters;

@Parameters(commandDescription = "ConsumerGroup migration from admin client")
public class GroupMigrationFromAdminClient extends ConsumerGroupMigrationFromAdminClient implements Cmd {
        @Override
    public String cmdName() {
        return super.cmdName();
    }

    @Override
    public Cmd newCmd() {
        return new GroupMigrationFromAdminClient();
    }

    @Override
    public void run() {
        super.run();

    }
}
