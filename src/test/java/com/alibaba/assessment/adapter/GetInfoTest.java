/*
 * Checks how GetInfoBySar and GetInfoByTsar turn report text into network and disk figures. Each
 * test points the shell command templates in CommandConstants at cat of a fixed report written to
 * a temporary file. The templates are static mutable fields, so each test swaps in its own
 * commands and restore() puts back the values captured when the instance was built. Without that,
 * a later test in the same JVM would read these files instead of the real tools.
 */
package com.alibaba.assessment.adapter;

import com.alibaba.assessment.cmd.MigrationFromZk;
import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.kafka.open.dataobject.migrationentity.DiskData;
import com.alibaba.kafka.open.dataobject.migrationentity.NetworkData;
import com.beust.jcommander.JCommander;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testsupport.LocalKafka;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The network and disk figures read from sar and tsar reports (fed here from files), scaled by
 * the size of the local one-broker cluster.
 */
class GetInfoTest {

    /**
     * Two samples each for lo and eth0, plus an Average line. The expected averages match the mean
     * of the four sample rows, so the Average line takes no part: rx is (9500+500+12500+1500)/4 =
     * 6000 kB/s, and 6000/1024 gives 5.86.
     */
    private static final String SAR = "Linux 6.1.0 (host) \t12/16/26 \t_x86_64_\t(2 CPU)\n\n"
            + "10:00:01        IFACE   rxpck/s   txpck/s    rxkB/s    txkB/s   rxcmp/s   txcmp/s  rxmcst/s   %ifutil\n"
            + "10:00:02           lo      1.00      1.00   9500.00   2000.00      0.00      0.00      0.00      0.00\n"
            + "10:00:02         eth0      1.00      1.00    500.00  20000.00      0.00      0.00      0.00      0.00\n"
            + "10:00:03           lo      1.00      1.00  12500.00   4000.00      0.00      0.00      0.00      0.00\n"
            + "10:00:03         eth0      1.00      1.00   1500.00      0.00      0.00      0.00      0.00      0.00\n\n"
            + "Average:           lo      1.00      1.00  11000.00   3000.00      0.00      0.00      0.00      0.00\n";
    /**
     * tsar rows carry unit suffixes (K, M, G, or none for bytes) and end with MAX, MEAN and MIN
     * lines. The expected transmit average 341.81 follows the MEAN line's 341.8M, not the 342.17
     * that the three sample rows would average to.
     */
    private static final String TRAFFIC = "Time           -------------traffic-------------\n"
            + "Time              bytin   bytout\n"
            + "16/12/26-10:00:01   980.0K     2.0M\n"
            + "16/12/26-10:05:01     1.2M   512.0K\n"
            + "16/12/26-10:10:01    900.0     1.0G\n\n"
            + "MAX                 1.2M     1.0G\n"
            + "MEAN               731.0K   341.8M\n"
            + "MIN                900.0    512.0K\n";
    /**
     * Used space is the bused column. The expected average 1.2 follows the MEAN line, whereas the
     * rows 900.0M and 1.5G would average to about 1.19.
     */
    private static final String PARTITION = "Time           -------------/-------------\n"
            + "Time              bfree    bused    btotl\n"
            + "16/12/26-10:00:01    79.7G   900.0M   252.0G\n"
            + "16/12/26-10:05:01    79.7G     1.5G   252.0G\n\n"
            + "MAX                79.7G     1.5G   252.0G\n"
            + "MEAN               79.7G     1.2G   252.0G\n"
            + "MIN                79.7G   900.0M   252.0G\n";

    /**
     * Captured once per test instance, in the order that restore() reads them back by index.
     */
    private final List<String> commands = List.of(CommandConstants.SAR_GET_NET_WORK_TIME_COMMAND,
            CommandConstants.SAR_GET_NET_WORK_TX_COMMAND, CommandConstants.SAR_GET_NET_WORK_RX_COMMAND,
            CommandConstants.TSAR_GET_NET_WORK_TIME_COMMAND, CommandConstants.TSAR_GET_NET_WORK_IN_COMMAND,
            CommandConstants.TSAR_GET_NET_WORK_OUT_COMMAND, CommandConstants.TSAR_GET_DISK_SIZE_COMMAND,
            CommandConstants.TSAR_GET_DISK_SIZE_COMMAND_KAFKA, CommandConstants.TSAR_GET_DISK_SIZE_TIME_COMMAND,
            CommandConstants.GET_DISK_TYPE_COMMAND);

    @TempDir
    Path dir;

    @BeforeAll
    static void cluster() throws Exception {
        LocalKafka.ensureStarted();
        // the cluster size comes from the bootstrap servers given on the command line
        JCommander.newBuilder().addObject(new MigrationFromZk()).build().parse("--sourceBootstrapServers", LocalKafka.BOOTSTRAP);
    }

    @AfterEach
    void restore() {
        CommandConstants.SAR_GET_NET_WORK_TIME_COMMAND = commands.get(0);
        CommandConstants.SAR_GET_NET_WORK_TX_COMMAND = commands.get(1);
        CommandConstants.SAR_GET_NET_WORK_RX_COMMAND = commands.get(2);
        CommandConstants.TSAR_GET_NET_WORK_TIME_COMMAND = commands.get(3);
        CommandConstants.TSAR_GET_NET_WORK_IN_COMMAND = commands.get(4);
        CommandConstants.TSAR_GET_NET_WORK_OUT_COMMAND = commands.get(5);
        CommandConstants.TSAR_GET_DISK_SIZE_COMMAND = commands.get(6);
        CommandConstants.TSAR_GET_DISK_SIZE_COMMAND_KAFKA = commands.get(7);
        CommandConstants.TSAR_GET_DISK_SIZE_TIME_COMMAND = commands.get(8);
        CommandConstants.GET_DISK_TYPE_COMMAND = commands.get(9);
    }

    /**
     * Writes the report under the per-test temporary directory and returns its path, to follow cat
     * in a command.
     */
    private String file(String name, String content) throws Exception {
        return Files.writeString(dir.resolve(name), content).toString();
    }

    @Test
    void sarRowsGiveRatesAndTheirTimes() throws Exception {
        String report = "cat " + file("sar", SAR);
        // Only the leading sar invocation is swapped, so the rest of each template still runs on
        // the fixed report. If a template lacked that text, replace would leave it unchanged and
        // the real sar would run.
        CommandConstants.SAR_GET_NET_WORK_TIME_COMMAND = commands.get(0).replace("sar -n DEV", report);
        CommandConstants.SAR_GET_NET_WORK_TX_COMMAND = commands.get(1).replace("sar -n DEV", report);
        CommandConstants.SAR_GET_NET_WORK_RX_COMMAND = commands.get(2).replace("sar -n DEV", report);
        NetworkData net = new GetInfoBySar().getNetwork().getData();
        // Rates are kB/s divided by 1024: 12500 gives 12.21 and 500 gives 0.49.
        assertEquals(List.of(12.21, 0.49, 5.86), List.of(net.getMaxRx(), net.getMinRx(), net.getAvgRx()));
        // The transmit maximum 20000/1024 = 19.53125 is expected as 19.54, so the last digit is
        // rounded up; the zero eth0 sample gives the 0.0 minimum.
        assertEquals(List.of(19.54, 0.0, 6.35), List.of(net.getMaxTx(), net.getMinTx(), net.getAvgTx()));
        // Each time is the sample's clock time followed by its interface, taken from the row
        // holding the extreme value.
        assertEquals(List.of("10:00:03 lo", "10:00:02 eth0", "10:00:02 eth0", "10:00:03 eth0"),
                List.of(net.getMaxTimeRx(), net.getMinTimeRx(), net.getMaxTimeTx(), net.getMinTimeTx()));
    }

    @Test
    void tsarRowsGiveSummaryFiguresInMegabytesAndSampleTimes() throws Exception {
        String traffic = "cat " + file("traffic", TRAFFIC);
        // replaceFirst takes a regular expression, so any run of whitespace between tsar and
        // --traffic matches.
        CommandConstants.TSAR_GET_NET_WORK_TIME_COMMAND = commands.get(3).replaceFirst("tsar\\s+--traffic", traffic);
        CommandConstants.TSAR_GET_NET_WORK_IN_COMMAND = commands.get(4).replaceFirst("tsar\\s+--traffic", traffic);
        CommandConstants.TSAR_GET_NET_WORK_OUT_COMMAND = commands.get(5).replaceFirst("tsar\\s+--traffic", traffic);
        NetworkData net = new GetInfoByTsar().getNetwork().getData();
        // Received figures are in MB: 1.2M stays 1.2, and 900 bytes, about 0.00086 MB, is still
        // expected as 0.01.
        assertEquals(List.of(1.2, 0.01, 0.72), List.of(net.getMaxRx(), net.getMinRx(), net.getAvgRx()));
        // DataTran rounds the binary value up: 341.8 becomes 341.81
        assertEquals(List.of(1024.0, 0.5, 341.81), List.of(net.getMaxTx(), net.getMinTx(), net.getAvgTx()));
        assertEquals(List.of("16/12/26-10:05:01", "16/12/26-10:10:01", "16/12/26-10:10:01", "16/12/26-10:05:01"),
                List.of(net.getMaxTimeRx(), net.getMinTimeRx(), net.getMaxTimeTx(), net.getMinTimeTx()));
    }

    @Test
    void tsarPartitionGivesDiskInGigabytesElseDfIsUsed() throws Exception {
        String partition = "cat " + file("partition", PARTITION);
        CommandConstants.TSAR_GET_DISK_SIZE_COMMAND = commands.get(6).replace("tsar --partition -I /", partition);
        CommandConstants.TSAR_GET_DISK_SIZE_TIME_COMMAND = commands.get(8).replace("tsar --partition -I /", partition);
        // A disk type output of 0 is expected to read as SSD, and 1 further down as SATA.
        CommandConstants.GET_DISK_TYPE_COMMAND = "echo 0";
        DiskData disk = new GetInfoByTsar().getDisk().getData();
        assertEquals(List.of("SSD", 1.5, 0.88, 1.2), List.of(disk.getDiskType(), disk.getMax(), disk.getMin(), disk.getAvg()));
        assertEquals(List.of("16/12/26-10:05:01", "16/12/26-10:00:01"), List.of(disk.getMaxTime(), disk.getMinTime()));

        // no tsar rows for / nor /kafka: the figures come from df, without times
        CommandConstants.TSAR_GET_DISK_SIZE_COMMAND = "true";
        CommandConstants.TSAR_GET_DISK_SIZE_COMMAND_KAFKA = "true";
        CommandConstants.GET_DISK_TYPE_COMMAND = "echo 1";
        disk = new GetInfoByTsar().getDisk().getData();
        assertEquals("SATA", disk.getDiskType());
        // Only a positive value can be checked, because df reports the machine's real disk.
        assertTrue(disk.getMax() > 0);
        assertEquals("", disk.getMaxTime());
    }
}
