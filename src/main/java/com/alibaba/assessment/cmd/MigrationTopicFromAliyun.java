/*
 * Exposes the library's Aliyun topic migration as a command of this tool; cmdName and run delegate
 * to the parent, and newCmd returns a fresh instance.
 */
package com.alibaba.assessment.cmd;

import com.alibaba.migration.cmd.TopicMigrationFromAliyun;
import com.beust.jcommander.Parameters;

@Parameters(commandDescription = "Topic migration from aliyun")
public class MigrationTopicFromAliyun extends TopicMigrationFromAliyun implements Cmd {

    @Override
    public String cmdName() {
        return super.cmdName();
    }

    @Override
    public Cmd newCmd() {
        return new MigrationTopicFromAliyun();
    }

    @Override
    public void run() {
        super.run();

    }
}
