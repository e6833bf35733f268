/*
 * Exposes the library's ZooKeeper topic migration as a command of this tool; cmdName and run
 * delegate to the parent, and newCmd returns a fresh instance.
 */
package com.alibaba.assessment.cmd;

import com.alibaba.migration.cmd.TopicMigrationFromZk;
import com.beust.jcommander.Parameters;

@Parameters(commandDescription = "Topic migration from zk")
public class TopicMigrationFromZookeeper extends TopicMigrationFromZk implements Cmd {

    @Override
    public String cmdName() {
        return super.cmdName();
    }

    @Override
    public Cmd newCmd() {
        return new TopicMigrationFromZookeeper();
    }

    @Override
    public void run() {
        super.run();

    }
}
