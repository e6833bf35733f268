/*
 * Declares the named SLF4J loggers and log-message templates for ONS API operations, and on class
 * load configures the logging backend from an XML file. The static block finds out at run time
 * whether the SLF4J backend is log4j or logback by the factory's class name. For log4j it calls
 * DOMConfigurator; for logback it binds a JoranConfigurator to the running context. It loads
 * either a file path from a system property or environment variable, or a named classpath
 * resource. Both are reached only by reflection, so neither library is needed at compile time.
 */
package com.alibaba.ons.open.util;

import java.lang.reflect.Method;
import java.net.URL;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ons Logger Util
 *
 */
@SuppressWarnings("unchecked")
public class OnsLoggerUtil {
    /**
     * onsapi rest http 请求日志
     */
    public static final Logger ONS_REST_LOGGER = LoggerFactory.getLogger("onsRestLogger");

    /**
     * onsapi auth
     */
    public static final Logger ONS_AUTH_LOGGER = LoggerFactory.getLogger("onsAuthLogger");

    /**
     * Logs under the name "onsWarnLogger"; where that output goes is set by the loaded
     * configuration.
     */
    public static final Logger ONS_WARN_LOGGER = LoggerFactory.getLogger("onsWarnLogger");

    /**
     * onsapi dataview相关接口操作日志
     */
    public static final Logger ONS_DATAVIEW_LOGGER = LoggerFactory.getLogger("onsDataviewLogger");

    /**
     * onsapi 增删改查相关操作日志
     */
    public static final Logger ONS_REGISTER_LOGGER = LoggerFactory.getLogger("onsRegisterLogger");

    /**
     * onsapi 商业化相关操作日志
     */
    public static final Logger ONS_COMMERCIAL_LOGGER = LoggerFactory.getLogger("onsCommercialLogger");

    /**
     * onsapi sla日志
     */
    public static final Logger ONS_SLA_LOGGER = LoggerFactory.getLogger("SaLog");

    /**
     * onsapi 监控日志
     */
    public static final Logger MONITOR_LOGGER = LoggerFactory.getLogger("MonitorLog");

    /**
     * on ons api调用日志
     */
    public static final Logger ONS_TRACE_LOGGER = LoggerFactory.getLogger("onsTraceLogger");

    /**
     * MQTT日志
     */
    public static final Logger ONS_MQTT_LOGGER = LoggerFactory.getLogger("onsMqttLogger");

    /**
     * onsapi系统监控数据日志
     */
    public static final Logger ONS_MONITOR_LOGGER = LoggerFactory.getLogger("OnsMonitorLogger");

    /**
     * These three loggers, like the others, are found by name, so the names must match the
     * appenders in the XML configuration.
     */
    public static final Logger ONS_BUY_LOGGER = LoggerFactory.getLogger("onsBuyLogger");

    public static final Logger ONS_STAT_LOGGER = LoggerFactory.getLogger("onsStatLogger");

    public static final Logger ONS_USER_STAT_LOGGER = LoggerFactory.getLogger("onsUserStatLogger");

    /**
     * Each "{}" is an SLF4J placeholder filled in order by the log call's arguments; most of these
     * templates take six values separated by '|'.
     */
    public static final String REG_NAMESPACE_PATTERN = "namespace[{}|{}|{}|{}|{}|{}]";
    public static final String REG_TOPIC_PATTERN = "topic[{}|{}|{}|{}|{}|{}]";
    public static final String REG_PRODUCER_PATTERN = "producer[{}|{}|{}|{}|{}|{}]";
    public static final String REG_CONSUMER_PATTERN = "consumer[{}|{}|{}|{}|{}|{}]";
    public static final String REG_MQTT_CLIENTID_PATTERN = "mqttClientId[{}|{}|{}|{}|{}|{}]";
    public static final String REG_QUERY_TRACE_PATTERN = "queryTrace[{}|{}|{}|{}|{}|{}]";
    public static final String REG_QUERY_MSG_PATTERN = "queryMsg[{}|{}|{}|{}|{}|{}]";
    /**
     * Takes five arguments, one fewer than the other reg templates.
     */
    public static final String REG_AUTH_RELOAD_PATTERN = "reloadAuth[{}|{}|{}|{}|{}]";
    public static final String DATAVIEW_TOPIC_PATTERN = "{} {}|{}|{}|{}|{}|{}";
    public static final String DATAVIEW_USER_PATTERN = "{} {}|{}|{}|{}|{}|{}|{}";
    public static final String REG_EMPOWER_PATTERN = "empower[{}|{}|{}|{}|{}|{}]";
    //创建
    public static final String REG_OP_ADD = "A";
    //更新
    public static final String REG_OP_UPDATE = "U";
    //查询
    public static final String REG_OP_QUERY = "Q";
    //删除
    public static final String REG_OP_DELETE = "D";
    /**
     * Compared with the class name of the active ILoggerFactory to pick the configuration branch;
     * any other backend is left unconfigured.
     */
    private static final String LOG4J_LOGGER_FACTORY = "org.slf4j.impl.Log4jLoggerFactory";
    private static final String LOGGER_CONTEXT = "ch.qos.logback.classic.LoggerContext";

    /*
     * Initialization
     */
    static {
        createLogger();
    }

    private static void createLogger() {
        // The system property wins; the environment variable is its default, and if both are
        // missing the classpath resource is used instead.
        String logConfigFilePath = System.getProperty("ons.api.log.configFile", System.getenv("ONS_API_LOG_CONFIGFILE"));

        // Any value other than "true" (ignoring case) turns off configuration loading completely.
        Boolean isLoadConfig = Boolean.parseBoolean(System.getProperty("ons.api.log.loadconfig", "true"));

        String log4jResourceFile = System.getProperty("ons.api.log4j.resource.fileName", "log4j_openapi.xml");

        String logbackResourceFile = System.getProperty("ons.api.logback.resource.fileName", "logback_openapi.xml");
        if (isLoadConfig) {
            try {

                ILoggerFactory iLoggerFactory = LoggerFactory.getILoggerFactory();
                Class classType = iLoggerFactory.getClass();
                System.out.println("onsLoggerClassType:" + classType.getName());

                if (LOG4J_LOGGER_FACTORY.equals(classType.getName())) {
                    Class<?> domconfigurator = null;
                    Object domconfiguratorobj = null;

                    domconfigurator = Class.forName("org.apache.log4j.xml.DOMConfigurator");
                    domconfiguratorobj = domconfigurator.newInstance();

                    if (null == logConfigFilePath) {
                        Method configure = domconfiguratorobj.getClass().getMethod("configure", URL.class);
                        // Resolved through the class loader; the resource must be on the
                        // classpath.
                        URL url = OnsLoggerUtil.class.getClassLoader().getResource(log4jResourceFile);
                        configure.invoke(domconfiguratorobj, url);
                    } else {
                        Method configure = domconfiguratorobj.getClass().getMethod("configure", String.class);
                        configure.invoke(domconfiguratorobj, logConfigFilePath);
                    }
                } else if (LOGGER_CONTEXT.equals(classType.getName())) {
                    Class<?> joranConfigurator = null;
                    Class<?> context = Class.forName("ch.qos.logback.core.Context");
                    Object joranConfiguratoroObj = null;

                    joranConfigurator = Class.forName("ch.qos.logback.classic.joran.JoranConfigurator");
                    joranConfiguratoroObj = joranConfigurator.newInstance();

                    Method setContext = joranConfiguratoroObj.getClass().getMethod("setContext", context);
                    // The running logback context is the ILoggerFactory itself, so the
                    // configurator is attached to it before any doConfigure call.
                    setContext.invoke(joranConfiguratoroObj, iLoggerFactory);
                    if (null == logConfigFilePath) {
                        URL url = OnsLoggerUtil.class.getClassLoader().getResource(logbackResourceFile);
                        Method doConfigure = joranConfiguratoroObj.getClass().getMethod("doConfigure", URL.class);
                        doConfigure.invoke(joranConfiguratoroObj, url);
                    } else {
                        Method doConfigure = joranConfiguratoroObj.getClass().getMethod("doConfigure", String.class);
                        doConfigure.invoke(joranConfiguratoroObj, logConfigFilePath);
                    }

                }

                // Logged for every backend that got this far, including ones that no branch
                // configured.
                LoggerFactory.getLogger(OnsLoggerUtil.class).info("load ons api logger.");
            } catch (Exception e) {
                // Any failure is only printed to stderr and not rethrown, so the class still loads
                // with whatever logging setup was already in place.
                System.err.println(e);
            }
        }
    }
}
