package com.alibaba.kafka.open.dataobject;

import java.io.File;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K14: the two main methods; MessageQueryTaskDo.main ends with System.exit(1), so it runs in a child JVM.
 */
class MainMethodsTest {

    @Test
    void mainsRun() throws Exception {
        MqttWarnRuleDo.main(new String[0]);

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                MessageQueryTaskDo.class.getName()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(1, process.waitFor(), output);
        assertEquals("", output);
    }
}
