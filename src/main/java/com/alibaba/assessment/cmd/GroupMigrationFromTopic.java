/*
 * Exposes the library's consumer group migration from the __consumer_offsets topic as a command;
 * cmdName and run delegate to the parent, and newCmd returns a fresh instance.
 */
package com.alibaba.assessment.cmd;

import com.alibaba.migration.cmd.ConsumerGroupMigrationFromTopic;
import com.beust.jcommander.Parameters;

@Parameters(commandDescription = "ConsumerGroup migration from __consumer_offsets topic")
public class GroupMigrationFromTopic extends ConsumerGroupMigrationFromTopic implements Cmd {
        @Override
    public String cmdName() {
        return super.cmdName();
    }

    @Override
    public Cmd newCmd() {
        return new GroupMigrationFromTopic();
    }

    @Override
    public void run() {
        super.run();

    }
}
