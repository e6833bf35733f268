/*
 * Gives the assessment program its command set by overriding commands() of the migration base
 * class. One entry point therefore offers both the ZooKeeper export and the migration commands.
 */
package com.alibaba.assessment;

import com.alibaba.assessment.cmd.GroupMigrationFromAdminClient;
import com.alibaba.assessment.cmd.GroupMigrationFromAliyun;
import com.alibaba.assessment.cmd.GroupMigrationFromTopic;
import com.alibaba.assessment.cmd.MigrationFromZk;
import com.alibaba.assessment.cmd.MigrationTopicFromAliyun;
import com.alibaba.assessment.cmd.TopicMigrationFromZookeeper;
import com.alibaba.migration.cmd.Cmd;

import java.util.Arrays;
import java.util.List;

/**
 * The assessment program: the export from ZooKeeper plus the migration commands.
 */
public class Migration extends com.alibaba.migration.Migration {

    @Override
    protected List<Cmd> commands() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove commands, and
        // each call builds new command instances.
        return Arrays.asList(
                new MigrationFromZk(),
                new TopicMigrationFromZookeeper(),
                new MigrationTopicFromAliyun(),
                new GroupMigrationFromTopic(),
                new GroupMigrationFromAliyun(),
                new GroupMigrationFromAdminClient());
    }
}
