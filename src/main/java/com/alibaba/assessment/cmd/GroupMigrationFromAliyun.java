/*
 * Exposes the library's Aliyun consumer group migration as a command of this tool; cmdName and run
 * delegate to the parent, and newCmd returns a fresh instance.
 */
package com.alibaba.assessment.cmd;

import com.alibaba.migration.cmd.ConsumerGroupMigrationFromAliyun;
import com.beust.jcommander.Parameters;

@Parameters(commandDescription = "ConsumerGroup migration from Aliyun")
public class GroupMigrationFromAliyun extends ConsumerGroupMigrationFromAliyun implements Cmd {
        @Override
    public String cmdName() {
        return super.cmdName();
    }

    @Override
    public Cmd newCmd() {
        return new GroupMigrationFromAliyun();
    }

    @Override
    public void run() {
        super.run();

    }
}
