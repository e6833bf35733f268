package com.alibaba.migration.cmd;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the client settings file that the commands reading a Kafka cluster take with
 * --propertiesPath, and sets up SASL from the JAAS file it names.
 */
public class JavaKafkaConfigurer {

    /**
     * The key, in the settings file and as a system property, of the JAAS file with the SASL login.
     */
    private static final String JAAS_CONFIG = "java.security.auth.login.config";

    /**
     * Points the JVM at the JAAS file named in the settings file, unless a JAAS file was already given.
     */
    public static void configureSasl(String path) {
        String jaasFile = getKafkaProperties(path).getProperty(JAAS_CONFIG);
        if (jaasFile != null && System.getProperty(JAAS_CONFIG) == null) {
            System.setProperty(JAAS_CONFIG, jaasFile);
        }
    }

    public static Properties getKafkaProperties(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read the kafka properties file " + path, e);
        }
        return properties;
    }
}
