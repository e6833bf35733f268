package com.alibaba.kafka.common.utils;

import com.alibaba.kafka.common.request.ExecCmdRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs a diagnostics command of an ExecCmdRequest (usually one of the Shells templates) with bash in the request's
 * directory and returns what it printed, standard error included. A command that Shells.checkRiskCmd refuses runs
 * only when the request is forced; one that outlives the request's timeout is killed with its child processes.
 */
public class Shell {

    /**
     * The command's output whatever its exit status (grep exits 1 when nothing matches).
     *
     * @throws IllegalArgumentException the command is risky and the request is not forced
     * @throws TimeoutException         the command ran longer than timeoutS seconds and was killed
     */
    public String exec(ExecCmdRequest request) throws IOException, InterruptedException, TimeoutException {
        String cmd = request.getCmd();
        if (!request.isForce() && !Shells.checkRiskCmd(cmd)) {
            throw new IllegalArgumentException("risky command refused: " + cmd);
        }
        Process process = new ProcessBuilder("bash", "-c", cmd)
                .directory(new File(request.getDirectory()))
                .redirectErrorStream(true)
                .start();
        process.getOutputStream().close();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> copy(process.getInputStream(), output), "shell-output");
        reader.setDaemon(true);
        reader.start();
        if (!process.waitFor(request.getTimeoutS(), TimeUnit.SECONDS)) {
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly();
            throw new TimeoutException("command timed out after " + request.getTimeoutS() + "s: " + cmd);
        }
        reader.join();
        synchronized (output) {
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[8192];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; ) {
                synchronized (out) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // The process was killed; what was read so far stays.
        }
    }
}
