package com.alibaba.assessment.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell commands on this machine and returns what they print on standard output. Standard
 * error is read and dropped, so an error message is never taken for a result.
 */
public class CommandUtil {

    /**
     * Runs a command line through /bin/sh, so pipes, "&&" and "command -v" work.
     *
     * @return standard output, newlines kept
     */
    public static String run(String cmd) throws IOException {
        return run(new String[]{"/bin/sh", "-c", cmd});
    }

    /**
     * Runs a program with the given arguments.
     *
     * @return standard output, newlines kept
     */
    public static String run(String[] cmd) throws IOException {
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (InputStream in = process.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            process.waitFor();
            return out.toString(StandardCharsets.UTF_8);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while running " + String.join(" ", cmd), e);
        }
    }

    /**
     * @return the output lines, trimmed, blank lines left out
     */
    public static List<String> runString(String cmd) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : run(cmd).split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /**
     * @return each non-blank output line split on white space, as for "ps -ef" lines
     */
    public static List<String[]> runStringList(String cmd) throws IOException {
        List<String[]> lines = new ArrayList<>();
        for (String line : runString(cmd)) {
            lines.add(line.split("\\s+"));
        }
        return lines;
    }

    /**
     * Runs a probe such as "cat /etc/issue" and returns its output.
     */
    public static String isCommandExists(String cmd) throws IOException {
        return run(cmd);
    }

    /**
     * Runs a chain of commands joined by "&&" and returns their output.
     */
    public static String executingCommands(String cmd) throws IOException {
        return run(cmd);
    }
}
