package com.alibaba.assessment;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import testsupport.ChildJvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job T7: either program, given no command, an unknown one or a command without its required
 * options, prints what is wrong and its usage, and exits with 1.
 */
class MainTest {

    @ParameterizedTest
    @CsvSource({
            "com.alibaba.assessment.Main, '', No command given.",
            "com.alibaba.assessment.Main, Nonsense, Expected a command, got Nonsense",
            "com.alibaba.migration.Main, '', No command given.",
            "com.alibaba.migration.Main, ConsumerGroupMigrationFromAdminClient --destAk a, The following options are required"
    })
    void badCommandLinePrintsUsageAndFails(String main, String args, String message) throws Exception {
        ChildJvm run = ChildJvm.run(main, args.isEmpty() ? new String[0] : args.split(" "));
        assertEquals(1, run.exitCode, run.output);
        assertTrue(run.output.contains(message), run.output);
        assertTrue(run.output.contains("Usage: " + main), run.output);
    }
}
