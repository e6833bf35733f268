package com.alibaba.migration;

import com.alibaba.migration.cmd.Cmd;
import com.alibaba.migration.cmd.ConsumerGroupMigrationFromAdminClient;
import com.alibaba.migration.cmd.ConsumerGroupMigrationFromAliyun;
import com.alibaba.migration.cmd.ConsumerGroupMigrationFromTopic;
import com.alibaba.migration.cmd.TopicMigrationFromAliyun;
import com.alibaba.migration.cmd.TopicMigrationFromZk;
import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the command line, runs the chosen command and ends the JVM. No command, an unknown one or
 * a missing required option prints the usage and exits with 1.
 */
public class Migration {

    /**
     * @return one instance of each command this program offers
     */
    protected List<Cmd> commands() {
        return Arrays.asList(
                new TopicMigrationFromZk(),
                new TopicMigrationFromAliyun(),
                new ConsumerGroupMigrationFromTopic(),
                new ConsumerGroupMigrationFromAliyun(),
                new ConsumerGroupMigrationFromAdminClient());
    }

    public void run(String[] args) {
        JCommander jc = JCommander.newBuilder().programName(getClass().getPackage().getName() + ".Main").build();
        Map<String, Cmd> cmds = new HashMap<>();
        for (Cmd prototype : commands()) {
            Cmd cmd = prototype.newCmd();
            jc.addCommand(cmd.cmdName(), cmd);
            cmds.put(cmd.cmdName(), cmd);
        }
        try {
            jc.parse(args);
        } catch (ParameterException e) {
            System.err.println(e.getMessage());
            jc.usage();
            System.exit(1);
        }
        Cmd cmd = cmds.get(jc.getParsedCommand());
        if (cmd == null) {
            System.err.println("No command given.");
            jc.usage();
            System.exit(1);
        }
        cmd.run();
        // The migration commands report with a non-daemon heartbeat thread; end the JVM here.
        System.exit(0);
    }
}
