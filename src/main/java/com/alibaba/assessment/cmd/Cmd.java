package com.alibaba.assessment.cmd;

import com.beust.jcommander.Parameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A command of the assessment program. The program offers the migration commands too, so this
 * type is also a migration command type.
 */
public interface Cmd extends com.alibaba.migration.cmd.Cmd {

    @Override
    Cmd newCmd();

    /**
     * Base of the assessment's own commands, which read a cluster and create nothing in the cloud.
     */
    abstract class MigrationCmd implements Cmd {

        protected Logger logger = LoggerFactory.getLogger(getClass());

        @Parameter(names = "--commit", description = "write the export file; without it only the settings are logged")
        protected boolean commit = false;
    }
}
