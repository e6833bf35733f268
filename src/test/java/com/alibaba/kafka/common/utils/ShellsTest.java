/*
 * Runs commands through the shared Shells.shell() executor in a per-test temporary directory,
 * using requests built by request(). It checks the output, the refusal of risky commands, and the
 * timeout.
 */
package com.alibaba.kafka.common.utils;

import com.alibaba.kafka.common.request.ExecCmdRequest;

import java.nio.file.Path;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K8: diagnostics commands run through Shells.shell(), with the risk check and the timeout.
 */
class ShellsTest {

    @TempDir
    Path dir;

    private ExecCmdRequest request(String cmd, int timeoutS) {
        ExecCmdRequest request = new ExecCmdRequest();
        request.setCmd(cmd);
        request.setDirectory(dir.toString());
        request.setTimeoutS(timeoutS);
        return request;
    }

    @Test
    void runsCommandTemplateInDirectory() throws Exception {
        java.nio.file.Files.write(dir.resolve("agent.log"), "l1\nl2\nl3\n".getBytes());
        // Relative file names resolve against the request's directory, so cat finds agent.log
        // there.
        String cmd = String.format("cat agent.log | %s ", "head -2");
        assertEquals("l1\nl2\n", Shells.shell().exec(request(cmd, 10)));
        // When only stderr has output, that text is returned, and exit code 3 does not throw.
        assertEquals("err\n", Shells.shell().exec(request("echo err >&2; exit 3", 10)));
    }

    @Test
    void refusesRiskyCommandsUnlessForced() throws Exception {
        assertFalse(Shells.checkRiskCmd("rm -rf /tmp/x"));
        assertFalse(Shells.checkRiskCmd("kill -9 1"));
        assertTrue(Shells.checkRiskCmd(Shells.TOP_INFO));
        // A risky command is refused with IllegalArgumentException unless the request sets force.
        assertThrows(IllegalArgumentException.class, () -> Shells.shell().exec(request("rm -f gone", 10)));
        java.nio.file.Files.write(dir.resolve("gone"), new byte[0]);
        ExecCmdRequest forced = request("rm -f gone", 10);
        forced.setForce(true);
        Shells.shell().exec(forced);
        assertFalse(dir.resolve("gone").toFile().exists());
    }

    @Test
    void killsCommandPastItsTimeout() {
        long start = System.nanoTime();
        assertThrows(TimeoutException.class, () -> Shells.shell().exec(request("sleep 30", 1)));
        // Finishing within 10 s of a 30 s sleep shows that the process is stopped near its 1 s
        // timeout.
        assertTrue(System.nanoTime() - start < 10_000_000_000L);
    }
}
