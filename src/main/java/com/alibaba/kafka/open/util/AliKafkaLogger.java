/*
 * Wraps an SLF4J Logger so that each message is rewritten into a pipe-separated line before it
 * reaches the wrapped logger at the matching level: caller location, metric tag, business tag,
 * then the formatted text. The level-specific methods first ask the wrapped logger whether their
 * level is enabled. They then resolve a stack frame through LoggerHandler.calcLocation and hand
 * off to a per-level or per-metric helper, and every such helper calls metricBizFormat. That
 * method substitutes arguments through LoggerHandler.format and switches the metric tag when an
 * argument is a Throwable. On any failure it falls back to simpler error lines. The state involved
 * is the wrapped logger, the logger name, and the class-wide isPre flag, which is computed once
 * from the host name.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.kafka.open.constant.ConsoleConstant;
import com.alibaba.kafka.open.enums.Level;
import com.alibaba.kafka.open.exception.KafkaException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.Marker;

/**
 * Implements the SLF4J Logger interface by delegation. The extra BizFormat, monitor, res,
 * throwable and elapse methods let callers set the business column themselves; otherwise each
 * level's metric constant fills that column.
 */
public final class AliKafkaLogger implements Logger {
    /**
     * Receives every finished line and answers every enablement question. It can never be another
     * AliKafkaLogger, because the constructor rejects that case and the field is final.
     */
    private final Logger innerLog;
    /**
     * Returned by getName and passed to calcLocation as the class name to search for on the stack.
     * Location lookup therefore finds a frame only when this is a fully qualified class name that
     * appears among the callers.
     */
    private final String name;

    /**
     * Rejects a wrapped AliKafkaLogger, because every line would then get the location, metric and
     * business prefix twice. Rejects null, because every method dereferences innerLog without a
     * check.
     */
    public AliKafkaLogger(String name, Logger logger) throws Exception {
        if (logger instanceof AliKafkaLogger) {
            throw new Exception("非法Logger，存在循环依赖！");
        }

        if (logger == this) {
            throw new Exception("非法Logger，不能使用this，存在循环依赖！");
        }

        // The instanceof test above is false for null, so a null logger passes it and is caught
        // here instead.
        if (logger == null) {
            throw new Exception("非法Logger，logger为Null");
        }

        this.innerLog = logger;
        this.name = name;
    }

    /**
     * Evaluated once when the class is initialised, from the local host name. When that name lacks
     * the text pre, calcLocation skips the stack walk. String.valueOf of the null location then
     * makes every line start with null|.
     */
    private static final boolean isPre = getHostName().contains("pre");

    /**
     * Used by the first fallback in metricBizFormat so that fallback lines keep the same
     * location|metric|biz| column layout as normal lines.
     */
    private static final String defaultPrefix = "location|throwable_unknown|unknown|";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isTraceEnabled() {
        return innerLog.isTraceEnabled();
    }

    /**
     * The level check runs before calcLocation, so a disabled level never pays for creating a
     * Throwable and walking the stack. traceFormat puts the trace metric constant in both the
     * metric and the business column.
     */
    @Override
    public void trace(String msg) {
        if (!isTraceEnabled()) {
            return;
        }

        // getName supplies the class name searched for on the stack. When isPre is false, or no
        // frame of that class is found, the location is null.
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.traceFormat(location, innerLog, msg);
    }

    @Override
    public void trace(String format, Object arg) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.traceFormat(location, innerLog, format, arg);
    }

    @Override
    public void trace(String format, Object arg1, Object arg2) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.traceFormat(location, innerLog, format, arg1, arg2);
    }

    /**
     * A Throwable anywhere in arguments switches the metric column to a throwable tag in
     * metricBizFormat. format renders it as its full stack trace wherever it lands in the text.
     */
    @Override
    public void trace(String format, Object... arguments) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.traceFormat(location, innerLog, format, arguments);
    }

    /**
     * Routed through throwableBiz, which appends the text throwable:{} to msg so that the stack
     * trace of t is substituted there. A null t prints null and leaves the metric column as the
     * plain throwable constant.
     */
    @Override
    public void trace(String msg, Throwable t) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.throwableBiz(location, Level.TRACE, innerLog, msg, t);
    }

    /**
     * The marker is ignored, so enablement is the same as for unmarked trace calls.
     */
    @Override
    public boolean isTraceEnabled(Marker marker) {
        return innerLog.isTraceEnabled();
    }

    /**
     * A non-null marker supplies its name as the business column while the metric column stays the
     * trace constant. A null marker takes the plain path, where both columns hold the trace
     * constant.
     */
    @Override
    public void trace(Marker marker, String msg) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.traceFormat(location, innerLog, msg);
        } else {
            LoggerHandler.traceBizFormat(location, innerLog, marker.getName(), msg);
        }
    }

    @Override
    public void trace(Marker marker, String format, Object arg) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.traceFormat(location, innerLog, format, arg);
        } else {
            LoggerHandler.traceBizFormat(location, innerLog, marker.getName(), format, arg);
        }
    }

    @Override
    public void trace(Marker marker, String format, Object arg1, Object arg2) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.traceFormat(location, innerLog, format, arg1, arg2);
        } else {
            LoggerHandler.traceBizFormat(location, innerLog, marker.getName(), format, arg1, arg2);
        }
    }

    /**
     * A null argArray reaches format as null, which returns the pattern untouched, exactly as if
     * no arguments were given.
     */
    @Override
    public void trace(Marker marker, String format, Object... argArray) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.traceFormat(location, innerLog, format, argArray);
        } else {
            LoggerHandler.traceBizFormat(location, innerLog, marker.getName(), format, argArray);
        }
    }

    /**
     * With a marker, msg goes through throwableBizFormat unchanged, so no throwable:{} suffix is
     * added. If msg has no {}, format appends the stack trace of t in brackets after it, for
     * example boom[<trace>].
     */
    @Override
    public void trace(Marker marker, String msg, Throwable t) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.throwableBiz(location, Level.TRACE, innerLog, msg, t);
        } else {
            LoggerHandler.throwableBizFormat(location, Level.TRACE, innerLog, marker.getName(), msg, t);
        }
    }

    /**
     * Public entry for callers that pick their own business tag. It keeps the trace metric and the
     * same level check as trace.
     */
    public void traceBizFormat(String biz, String format, Object... args) {
        if (!isTraceEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.traceBizFormat(location, innerLog, biz, format, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return innerLog.isDebugEnabled();
    }

    @Override
    public void debug(String msg) {
        if (!isDebugEnabled()) {
            return;
        }

        // msg is passed as a pattern with no arguments, so format returns it as is. Braces or
        // backslashes in a plain message are never interpreted.
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.debugFormat(location, innerLog, msg);
    }

    @Override
    public void debug(String format, Object arg) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        // A single null arg is still wrapped as one argument, so the first {} receives the text
        // null.
        LoggerHandler.debugFormat(location, innerLog, format, arg);
    }

    @Override
    public void debug(String format, Object arg1, Object arg2) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.debugFormat(location, innerLog, format, arg1, arg2);
    }

    @Override
    public void debug(String format, Object... arguments) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        // If arguments is null, format treats it as no arguments and hasThrowable reports no
        // Throwable.
        LoggerHandler.debugFormat(location, innerLog, format, arguments);
    }

    @Override
    public void debug(String msg, Throwable t) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        // DEBUG is passed on, so metricBizFormat writes through logger.debug even though the
        // metric column carries the throwable tag.
        LoggerHandler.throwableBiz(location, Level.DEBUG, innerLog, msg, t);
    }

    @Override
    public boolean isDebugEnabled(Marker marker) {
        return innerLog.isDebugEnabled();
    }

    /**
     * Marker names only become business tags. No Marker object reaches the wrapped logger, so
     * marker-based filtering configured there never sees them.
     */
    @Override
    public void debug(Marker marker, String msg) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.debugFormat(location, innerLog, msg);
        } else {
            LoggerHandler.debugBizFormat(location, innerLog, marker.getName(), msg);
        }
    }

    @Override
    public void debug(Marker marker, String format, Object arg) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.debugFormat(location, innerLog, format, arg);
        } else {
            LoggerHandler.debugBizFormat(location, innerLog, marker.getName(), format, arg);
        }
    }

    @Override
    public void debug(Marker marker, String format, Object arg1, Object arg2) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.debugFormat(location, innerLog, format, arg1, arg2);
        } else {
            LoggerHandler.debugBizFormat(location, innerLog, marker.getName(), format, arg1, arg2);
        }
    }

    @Override
    public void debug(Marker marker, String format, Object... arguments) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.debugFormat(location, innerLog, format, arguments);
        } else {
            LoggerHandler.debugBizFormat(location, innerLog, marker.getName(), format, arguments);
        }
    }

    /**
     * Compared with the null-marker branch, the metric column is still the throwable constant, but
     * the business column holds the marker name instead of that constant.
     */
    @Override
    public void debug(Marker marker, String msg, Throwable t) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.throwableBiz(location, Level.DEBUG, innerLog, msg, t);
        } else {
            LoggerHandler.throwableBizFormat(location, Level.DEBUG, innerLog, marker.getName(), msg, t);
        }
    }

    /**
     * Same as debug with a marker, except the business tag is a plain string and needs no Marker
     * object.
     */
    public void debugBizFormat(String biz, String format, Object... args) {
        if (!isDebugEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.debugBizFormat(location, innerLog, biz, format, args);
    }

    @Override
    public boolean isInfoEnabled() {
        return innerLog.isInfoEnabled();
    }

    /**
     * infoFormat logs at INFO with the info metric constant in both tag columns, after the
     * location column.
     */
    @Override
    public void info(String msg) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.infoFormat(location, innerLog, msg);
    }

    /**
     * Arguments fill placeholders left to right. For example, info("a={} b={}", 1, 2) yields a=1
     * b=2 as the text column.
     */
    @Override
    public void info(String format, Object arg1, Object arg2) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.infoFormat(location, innerLog, format, arg1, arg2);
    }

    @Override
    public void info(String format, Object arg) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.infoFormat(location, innerLog, format, arg);
    }

    /**
     * Behaves like info with a marker whose name is biz. The level check comes first here as well.
     */
    public void infoBizFormat(String biz, String format, Object... args) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.infoBizFormat(location, innerLog, biz, format, args);
    }

    /**
     * Arguments beyond the last placeholder are not dropped; format appends them in brackets after
     * the remaining pattern text.
     */
    @Override
    public void info(String format, Object... arguments) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.infoFormat(location, innerLog, format, arguments);
    }

    /**
     * The stack trace ends up inside the message text, and the whole line is written with
     * logger.info.
     */
    @Override
    public void info(String msg, Throwable t) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.throwableBiz(location, Level.INFO, innerLog, msg, t);
    }

    @Override
    public boolean isInfoEnabled(Marker marker) {
        return innerLog.isInfoEnabled();
    }

    /**
     * marker.getName() is read only when the marker is non-null, so a null marker never causes a
     * dereference.
     */
    @Override
    public void info(Marker marker, String msg) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.infoFormat(location, innerLog, msg);
        } else {
            LoggerHandler.infoBizFormat(location, innerLog, marker.getName(), msg);
        }
    }

    @Override
    public void info(Marker marker, String format, Object arg) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.infoFormat(location, innerLog, format, arg);
        } else {
            LoggerHandler.infoBizFormat(location, innerLog, marker.getName(), format, arg);
        }
    }

    @Override
    public void info(Marker marker, String format, Object arg1, Object arg2) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.infoFormat(location, innerLog, format, arg1, arg2);
        } else {
            LoggerHandler.infoBizFormat(location, innerLog, marker.getName(), format, arg1, arg2);
        }
    }

    /**
     * Same bracket and escape rules as the unmarked variant; only the business column differs.
     */
    @Override
    public void info(Marker marker, String format, Object... arguments) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.infoFormat(location, innerLog, format, arguments);
        } else {
            LoggerHandler.infoBizFormat(location, innerLog, marker.getName(), format, arguments);
        }
    }

    @Override
    public void info(Marker marker, String msg, Throwable t) {
        if (!isInfoEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.throwableBiz(location, Level.INFO, innerLog, msg, t);
        } else {
            LoggerHandler.throwableBizFormat(location, Level.INFO, innerLog, marker.getName(), msg, t);
        }
    }

    @Override
    public boolean isWarnEnabled() {
        return innerLog.isWarnEnabled();
    }

    @Override
    public void warn(String msg) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.warnFormat(location, innerLog, msg);
    }

    @Override
    public void warn(String format, Object arg) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.warnFormat(location, innerLog, format, arg);
    }

    /**
     * isWarnEnabled is read from the wrapped logger on every call, so level changes made there
     * take effect on the next call.
     */
    @Override
    public void warn(String format, Object... arguments) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.warnFormat(location, innerLog, format, arguments);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.warnFormat(location, innerLog, format, arg1, arg2);
    }

    @Override
    public void warn(String msg, Throwable t) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.throwableBiz(location, Level.WARN, innerLog, msg, t);
    }

    /**
     * Keeps the warn metric constant while the caller-supplied biz fills the business column.
     */
    public void warnBizFormat(String biz, String format, Object... args) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.warnBizFormat(location, innerLog, biz, format, args);
    }

    @Override
    public boolean isWarnEnabled(Marker marker) {
        return innerLog.isWarnEnabled();
    }

    /**
     * Warn lines with a marker differ from unmarked ones only in the business column.
     */
    @Override
    public void warn(Marker marker, String msg) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.warnFormat(location, innerLog, msg);
        } else {
            LoggerHandler.warnBizFormat(location, innerLog, marker.getName(), msg);
        }
    }

    @Override
    public void warn(Marker marker, String format, Object arg) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.warnFormat(location, innerLog, format, arg);
        } else {
            LoggerHandler.warnBizFormat(location, innerLog, marker.getName(), format, arg);
        }
    }

    @Override
    public void warn(Marker marker, String format, Object arg1, Object arg2) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.warnFormat(location, innerLog, format, arg1, arg2);
        } else {
            LoggerHandler.warnBizFormat(location, innerLog, marker.getName(), format, arg1, arg2);
        }
    }

    @Override
    public void warn(Marker marker, String format, Object... arguments) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.warnFormat(location, innerLog, format, arguments);
        } else {
            LoggerHandler.warnBizFormat(location, innerLog, marker.getName(), format, arguments);
        }
    }

    @Override
    public void warn(Marker marker, String msg, Throwable t) {
        if (!isWarnEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.throwableBiz(location, Level.WARN, innerLog, msg, t);
        } else {
            LoggerHandler.throwableBizFormat(location, Level.WARN, innerLog, marker.getName(), msg, t);
        }
    }

    @Override
    public boolean isErrorEnabled() {
        return innerLog.isErrorEnabled();
    }

    @Override
    public void error(String msg) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.errorFormat(location, innerLog, msg);
    }

    @Override
    public void error(String format, Object arg) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.errorFormat(location, innerLog, format, arg);
    }

    @Override
    public void error(String format, Object arg1, Object arg2) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.errorFormat(location, innerLog, format, arg1, arg2);
    }

    @Override
    public void error(String format, Object... arguments) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.errorFormat(location, innerLog, format, arguments);
    }

    /**
     * The throwable is rendered into the message text by format, not passed to the wrapped logger
     * as a Throwable. The wrapped logger's own exception rendering is therefore not used.
     */
    @Override
    public void error(String msg, Throwable t) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.throwableBiz(location, Level.ERROR, innerLog, msg, t);
    }

    @Override
    public boolean isErrorEnabled(Marker marker) {
        return innerLog.isErrorEnabled();
    }

    /**
     * Error lines follow the same prefixing as other levels; only the final dispatch in
     * metricBizFormat picks logger.error.
     */
    @Override
    public void error(Marker marker, String msg) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.errorFormat(location, innerLog, msg);
        } else {
            LoggerHandler.errorBizFormat(location, innerLog, marker.getName(), msg);
        }
    }

    @Override
    public void error(Marker marker, String format, Object arg) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.errorFormat(location, innerLog, format, arg);
        } else {
            LoggerHandler.errorBizFormat(location, innerLog, marker.getName(), format, arg);
        }
    }

    @Override
    public void error(Marker marker, String format, Object arg1, Object arg2) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.errorFormat(location, innerLog, format, arg1, arg2);
        } else {
            LoggerHandler.errorBizFormat(location, innerLog, marker.getName(), format, arg1, arg2);
        }
    }

    @Override
    public void error(Marker marker, String format, Object... arguments) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.errorFormat(location, innerLog, format, arguments);
        } else {
            LoggerHandler.errorBizFormat(location, innerLog, marker.getName(), format, arguments);
        }
    }

    @Override
    public void error(Marker marker, String msg, Throwable t) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        if (marker == null) {
            LoggerHandler.throwableBiz(location, Level.ERROR, innerLog, msg, t);
        } else {
            LoggerHandler.throwableBizFormat(location, Level.ERROR, innerLog, marker.getName(), msg, t);
        }
    }

    /**
     * Caller-chosen business tag under the error metric. It is still skipped when error is
     * disabled on the wrapped logger.
     */
    public void errorBizFormat(String biz, String format, Object... args) {
        if (!isErrorEnabled()) {
            return;
        }

        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.errorBizFormat(location, innerLog, biz, format, args);
    }

    /**
     * Has no level check, so the line, including any stack walk, is always built. The wrapped
     * logger's own INFO filtering then decides whether it is written under the monitor metric.
     */
    public void monitorBizFormat(String biz, String format, Object... arguments) {
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.monitorBizFormat(location, innerLog, biz, format, arguments);
    }

    /**
     * The biz text becomes the message part and is followed by throwable: and the stack trace of
     * e. The business column gets the throwable metric constant, and the line is logged at ERROR.
     */
    public void throwableBiz(String biz, Throwable e) {
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.throwableBiz(location, innerLog, biz, e);
    }

    /**
     * res is turned into text with String.valueOf and used as the pattern with no arguments. Any
     * {} inside it therefore stays literal. The line is written at ERROR under the resFailed
     * metric, with no prior level check.
     */
    public void resFailed(String biz, Object res) {
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.resFailed(location, innerLog, biz, res);
    }

    /**
     * Always uses ERROR and the throwable metric, with no level check. A Throwable among args
     * still changes the metric column as in metricBizFormat.
     */
    public void throwableBizFormat(String biz, String format, Object... args) {
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.throwableBizFormat(location, Level.ERROR, innerLog, biz, format, args);
    }

    /**
     * Mirror of resFailed but at INFO under the resSuc metric; the result is again stringified and
     * never scanned for placeholders.
     */
    public void resSuc(String biz, Object res) {
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.resSuc(location, innerLog, biz, res);
    }

    /**
     * The elapse value is stringified with String.valueOf and logged at INFO under the elapse
     * metric. For example, elapse("send", 42) gives the text column 42 with send as the business
     * column.
     */
    public void elapse(String biz, Object elapse) {
        StackTraceElement location = LoggerHandler.calcLocation(getName());
        LoggerHandler.elapse(location, innerLog, biz, elapse);
    }

    /**
     * Static helpers that do all the formatting. Being nested, they can read the outer class's
     * private isPre and defaultPrefix, and the outer methods can call their private members.
     */
    public static class LoggerHandler {
        /**
         * For an escaped placeholder only this opening brace is written. i is then set just past
         * it, so the closing brace is copied with the following text.
         */
        private static final char DELIM_START = '{';
        private static final String DELIM_STR = "{}";
        /**
         * One backslash before {} makes the placeholder literal. Two keep a single backslash and
         * leave the placeholder active.
         */
        private static final char ESCAPE_CHAR = '\\';
        private static final String END = "\n";
        private static final String COMMA = ";";

        /**
         * Returns the full printStackTrace output of e, causes included, as one string; null
         * yields the empty string. Closing a StringWriter does not discard its buffer, so sw can
         * still be read after the finally block.
         */
        public static String errInfo(Throwable e) {
            if (e == null) {
                return "";
            }

            StringWriter sw = null;
            PrintWriter pw = null;
            try {
                sw = new StringWriter();
                pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                // Flushing pw makes sure everything printed through it has reached sw before the
                // text is read.
                pw.flush();
                sw.flush();
            } finally {
                if (sw != null) {
                    try {
                        sw.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (pw != null) {
                    pw.close();
                }
            }
            return sw.toString();
        }

        /**
         * Builds location|metric|biz|text and writes it at level. With location null, metric M,
         * biz B, format id={} and argument 7, the line is null|M|B|id=7. A KafkaException argument
         * turns the metric column into the Kafka-throwable constant, an underscore and M. Any
         * other Throwable gives the throwable constant, M and its message, joined by underscores.
         */
        private static void metricBizFormat(
            StackTraceElement location, Logger logger,
            Level level, String metric, String biz,
            String format, Object... arguments) {
            try {
                StringBuilder sb = new StringBuilder();
                String locationValue = null;
                // Guards against toString of the stack frame throwing; a null location still
                // prints as null.
                try {
                    locationValue = String.valueOf(location);
                } catch (Exception e) {
                    locationValue = "locationError";
                }
                sb.append(locationValue).append("|");

                // Only the first Throwable found decides the tag; every Throwable argument is
                // still rendered as a stack trace by format.
                Throwable throwable = hasThrowable(arguments);
                if (throwable != null) {
                    if (throwable instanceof KafkaException) {
                        sb.append(ConsoleConstant.Monitor.kafkaThrowable).append("_").append(metric);
                    } else {
                        sb.append(ConsoleConstant.Monitor.throwable).append("_")
                            .append(metric).append("_").append(throwable.getMessage());
                    }
                } else {
                    sb.append(metric);
                }
                sb.append("|");
                sb.append(biz).append("|");

                // Passing the logger lets format report per-argument conversion failures through
                // the same wrapped logger.
                String value = format(logger, format, arguments);
                sb.append(value);

                // Levels are compared with equals on the constants. A null level matches none and
                // falls through to the final branch, which writes it as error.
                if (Level.INFO.equals(level)) {
                    logger.info(sb.toString());
                } else if (Level.ERROR.equals(level)) {
                    logger.error(sb.toString());
                } else if (Level.DEBUG.equals(level)) {
                    logger.debug(sb.toString());
                } else if (Level.TRACE.equals(level)) {
                    logger.trace(sb.toString());
                } else if (Level.WARN.equals(level)) {
                    logger.warn(sb.toString());
                } else {
                    logger.error(sb.toString());
                }
            } catch (Exception unknownException) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(defaultPrefix);
                    sb.append(format);
                    logger.error(sb.toString(), arguments);
                } catch (Exception e) {
                    unknownExceptionLog(location, logger, metric, biz, format, unknownException, arguments);
                }
            }
        }

        /**
         * Returns the first Throwable in array order. A null array, an empty array or an array
         * with no Throwable yields null.
         */
        private static Throwable hasThrowable(Object[] arguments) {
            if (arguments != null) {
                for (Object argument : arguments) {
                    if (argument instanceof Throwable) {
                        return (Throwable) argument;
                    }
                }
            }
            return null;
        }

        /**
         * Walks the stack from the outermost frame inward and returns the first frame whose class
         * name equals fqcnOfLogger. When that class occurs several times, the outermost occurrence
         * is the one returned. Index 0, the frame of calcLocation itself, is never examined. A
         * blank name, a host without pre in its name, or a name absent from the stack all yield
         * null.
         */
        private static final StackTraceElement calcLocation(String fqcnOfLogger) {
            if (StringUtils.isBlank(fqcnOfLogger)) {
                return null;
            }

            if (!isPre) {
                return null;
            }

            // Creating a Throwable fills in the whole current stack. This work happens on every
            // call while isPre is true, which is why callers check the level first.
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            StackTraceElement last = null;
            for (int i = stackTrace.length - 1; i > 0; i--) {
                String className = stackTrace[i].getClassName();
                last = stackTrace[i];
                if (fqcnOfLogger.equals(className)) {
                    return last;
                }
            }
            return null;
        }

        /**
         * Uses the same substitution rules as the Logger overload below. The difference is that an
         * argument whose toString throws is not handled per argument; the whole call drops to the
         * MessageFormat fallback.
         */
        public static String format(String messagePattern, Object... arguments) {
            try {
                // No arguments means no substitution at all, so a pattern with an escaped
                // placeholder is returned with its backslash intact.
                if (arguments == null || arguments.length == 0) {
                    return messagePattern;
                }

                // Throwable arguments become full stack traces through errInfo. Everything else
                // goes through String.valueOf, so a null argument becomes the text null.
                ArrayList<String> argArray = new ArrayList<String>();
                for (Object argument : arguments) {
                    if (argument instanceof Throwable) {
                        argArray.add(errInfo((Throwable) argument));
                    } else {
                        argArray.add(String.valueOf(argument));
                    }
                }

                int baseLength = (messagePattern == null ? 0 : messagePattern.length());
                // The capacity is only a size hint of the pattern length plus 50 characters per
                // argument; the builder grows beyond it when needed.
                StringBuilder sbuf = new StringBuilder(baseLength + (50 * argArray.size()));
                // A null or blank pattern gets the argument list appended in ArrayList form. For
                // example, a null pattern with arguments 1 and 2 gives null[1, 2].
                if (StringUtils.isBlank(messagePattern)) {
                    return sbuf.append(messagePattern).append(argArray).toString();
                }

                // i marks how much of messagePattern has been copied so far. argIndex advances
                // once per loop pass, and a pass that consumes no argument steps it back first.
                int i = 0;

                int argIndex = 0;
                // Example a={} b={} with 1 and 2: the first pass finds {} at 2, writes a= and 1,
                // and sets i to 4. The second pass finds {} at 7, writes a space, b= and 2, and
                // sets i to 9. The result is a=1 b=2.
                for (; argIndex < argArray.size(); argIndex++) {
                    // 从位置i开始查找下一个{}
                    int delimIndex = messagePattern.indexOf(DELIM_STR, i);
                    /**
                     * 如果没有找到
                     * */
                    if (delimIndex == -1) {
                        /**
                         * 如果没有模板
                         * */
                        if (i == 0) {
                            // i still being 0 means the pattern holds no placeholder at all. The
                            // whole pattern is written, followed by every argument in brackets
                            // separated by commas: hello with a and b gives hello[a,b].
                            sbuf.append(messagePattern);
                            sbuf.append('[');
                            for (Iterator<String> iterator = argArray.iterator(); iterator.hasNext(); ) {
                                String tail = iterator.next();
                                sbuf.append(tail);
                                if (!iterator.hasNext()) {
                                    return sbuf.append(']').toString();
                                }
                                sbuf.append(',');
                            }
                        } else {
                            // Placeholders ran out before the arguments did. The rest of the
                            // pattern is written and the unused arguments follow in brackets. For
                            // x={} with 1, 2 and 3: the first pass writes x=1 and sets i to 4, and
                            // the second finds nothing from 4, giving x=1[2,3].
                            sbuf.append(messagePattern.substring(i, messagePattern.length()));
                            if (argIndex < argArray.size()) {
                                sbuf.append('[');
                                for (int tailIndex = argIndex; tailIndex < argArray.size(); tailIndex++) {
                                    String tail = argArray.get(tailIndex);
                                    sbuf.append(tail);
                                    if (tailIndex == argArray.size() - 1) {
                                        return sbuf.append(']').toString();
                                    }
                                    sbuf.append(',');
                                }
                            }
                        }
                        return sbuf.toString();
                    } else {
                        if (isEscapedDelimeter(messagePattern, delimIndex)) {
                            if (!isDoubleEscaped(messagePattern, delimIndex)) {
                                // The escaped placeholder consumes no argument, so argIndex is
                                // stepped back before the loop increments it again. For a\{} with
                                // argument x, the backslash is dropped and a{ is written. The next
                                // search copies the closing brace and appends the unused x, giving
                                // a{}[x].
                                argIndex--;
                                // 去掉转义符，将{}原样追加到目标字符串
                                sbuf.append(messagePattern.substring(i, delimIndex - 1));
                                sbuf.append(DELIM_START);
                                i = delimIndex + 1;
                            } else {
                                // Two backslashes before {} keep one backslash and still
                                // substitute. For a followed by two backslashes and {}, with
                                // argument x, the text copied up to the second backslash plus x
                                // gives a\x.
                                sbuf.append(messagePattern.substring(i, delimIndex - 1));
                                sbuf.append(argArray.get(argIndex));
                                i = delimIndex + 2;
                            }
                        } else {
                            /**
                             * 将{}前面的内容追加到sbuf
                             * */
                            sbuf.append(messagePattern.substring(i, delimIndex));
                            /**
                             * 追加相应的参数到sbuf
                             * */
                            sbuf.append(argArray.get(argIndex));
                            // Skipping both braces makes the next indexOf search start after this
                            // placeholder, so the same {} is never matched twice.
                            i = delimIndex + 2;
                        }
                    }
                }

                // Reached when every argument has been consumed by a placeholder. The remaining
                // pattern, including any surplus {}, is copied unchanged: a={} b={} with only 1
                // gives a=1 b={}.
                sbuf.append(messagePattern.substring(i, messagePattern.length()));

                if (argIndex < argArray.size() - 1) {
                    sbuf.append('[');
                    for (int tmp = argIndex; tmp < argArray.size(); tmp++) {
                        String e = argArray.get(tmp);
                        sbuf.append(e);
                        if (tmp == argArray.size() - 1) {
                            return sbuf.append(']').toString();
                        }
                        sbuf.append(',').append(' ');
                    }
                }
                return sbuf.toString();
            } catch (Exception e) {
                // On any exception above, the result is MessageFormat.format of the pattern with
                // itself as the single argument. MessageFormat can itself throw for a pattern it
                // cannot parse, such as one with an unmatched brace.
                return MessageFormat.format(messagePattern, messagePattern);
            }
        }

        /**
         * Called by metricBizFormat. If an argument's toString throws, the failure is reported
         * through logger and the argument is replaced by its fastjson JSON text. If that fails as
         * well, NONE is used, so one bad argument does not lose the rest of the line.
         */
        public static String format(Logger logger, String messagePattern, Object... arguments) {
            try {
                if (arguments == null || arguments.length == 0) {
                    return messagePattern;
                }

                ArrayList<String> argArray = new ArrayList<String>();
                for (Object argument : arguments) {
                    if (argument instanceof Throwable) {
                        argArray.add(errInfo((Throwable) argument));
                    } else {
                        String argumentString = null;
                        try {
                            argumentString = String.valueOf(argument);
                            argArray.add(argumentString);
                        } catch (Exception e) {
                            try {
                                // When called from metricBizFormat, logger is the wrapped logger.
                                // This report is therefore written directly and does not pass back
                                // through the prefixing.
                                logger.error("FormatException:{}", e);
                                argumentString = JSONObject.toJSONString(argument);
                                argArray.add(argumentString);
                            } catch (Exception ex) {
                                logger.error("FormatExceptionJSON:{}", e);
                                argArray.add("NONE");
                            }
                        }
                    }
                }

                int baseLength = (messagePattern == null ? 0 : messagePattern.length());
                StringBuilder sbuf = new StringBuilder(baseLength + (50 * argArray.size()));
                // Same blank-pattern rule as the overload above: the pattern text followed by the
                // bracketed argument list.
                if (StringUtils.isBlank(messagePattern)) {
                    return sbuf.append(messagePattern).append(argArray).toString();
                }

                int i = 0;

                int argIndex = 0;
                for (; argIndex < argArray.size(); argIndex++) {
                    // 从位置i开始查找下一个{}
                    int delimIndex = messagePattern.indexOf(DELIM_STR, i);
                    /**
                     * 如果没有找到
                     * */
                    if (delimIndex == -1) {
                        /**
                         * 如果没有模板
                         * */
                        if (i == 0) {
                            sbuf.append(messagePattern);
                            sbuf.append('[');
                            for (Iterator<String> iterator = argArray.iterator(); iterator.hasNext(); ) {
                                String tail = iterator.next();
                                sbuf.append(tail);
                                if (!iterator.hasNext()) {
                                    return sbuf.append(']').toString();
                                }
                                sbuf.append(',');
                            }
                        } else {
                            sbuf.append(messagePattern.substring(i, messagePattern.length()));
                            if (argIndex < argArray.size()) {
                                sbuf.append('[');
                                for (int tailIndex = argIndex; tailIndex < argArray.size(); tailIndex++) {
                                    String tail = argArray.get(tailIndex);
                                    sbuf.append(tail);
                                    if (tailIndex == argArray.size() - 1) {
                                        return sbuf.append(']').toString();
                                    }
                                    sbuf.append(',');
                                }
                            }
                        }
                        return sbuf.toString();
                    } else {
                        // The escape handling matches the overload above: a single backslash keeps
                        // {} literal without consuming an argument, and a double one substitutes.
                        if (isEscapedDelimeter(messagePattern, delimIndex)) {
                            if (!isDoubleEscaped(messagePattern, delimIndex)) {
                                argIndex--;
                                // 去掉转义符，将{}原样追加到目标字符串
                                sbuf.append(messagePattern.substring(i, delimIndex - 1));
                                sbuf.append(DELIM_START);
                                i = delimIndex + 1;
                            } else {
                                sbuf.append(messagePattern.substring(i, delimIndex - 1));
                                sbuf.append(argArray.get(argIndex));
                                i = delimIndex + 2;
                            }
                        } else {
                            /**
                             * 将{}前面的内容追加到sbuf
                             * */
                            sbuf.append(messagePattern.substring(i, delimIndex));
                            /**
                             * 追加相应的参数到sbuf
                             * */
                            sbuf.append(argArray.get(argIndex));
                            i = delimIndex + 2;
                        }
                    }
                }

                // Any text after the last used placeholder, including further literal {}, is
                // copied as is.
                sbuf.append(messagePattern.substring(i, messagePattern.length()));

                if (argIndex < argArray.size() - 1) {
                    sbuf.append('[');
                    for (int tmp = argIndex; tmp < argArray.size(); tmp++) {
                        String e = argArray.get(tmp);
                        sbuf.append(e);
                        if (tmp == argArray.size() - 1) {
                            return sbuf.append(']').toString();
                        }
                        sbuf.append(',').append(' ');
                    }
                }
                return sbuf.toString();
            } catch (Exception e) {
                // The failure is logged with the same three-column prefix as defaultPrefix before
                // falling back to MessageFormat.
                logger.error("location|throwable_unknown|unknown|formatError:{}", errInfo(e));
                return MessageFormat.format(messagePattern, messagePattern);
            }
        }

        /**
         * The caller-supplied biz fills the business column, and the debug constant fills the
         * metric column.
         */
        private static void debugBizFormat(StackTraceElement location, Logger logger, String biz, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.DEBUG, ConsoleConstant.Monitor.debug, biz, format, arguments);
        }

        /**
         * With no caller tag, the metric constant fills both the metric and the business column.
         */
        private static void debugFormat(StackTraceElement location, Logger logger, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.DEBUG, ConsoleConstant.Monitor.debug, ConsoleConstant.Monitor.debug, format, arguments);
        }

        private static void infoFormat(StackTraceElement location, Logger logger, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.INFO, ConsoleConstant.Monitor.info, ConsoleConstant.Monitor.info, format, arguments);
        }

        private static void warnFormat(StackTraceElement location, Logger logger, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.WARN, ConsoleConstant.Monitor.warn, ConsoleConstant.Monitor.warn, format, arguments);
        }

        private static void traceBizFormat(StackTraceElement location, Logger logger, String biz, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.TRACE, ConsoleConstant.Monitor.trace, biz, format, arguments);
        }

        private static void traceFormat(StackTraceElement location, Logger logger, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.TRACE, ConsoleConstant.Monitor.trace, ConsoleConstant.Monitor.trace, format, arguments);
        }

        private static void infoBizFormat(StackTraceElement location, Logger logger, String biz, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.INFO, ConsoleConstant.Monitor.info, biz, format, arguments);
        }

        private static void warnBizFormat(StackTraceElement location, Logger logger, String biz, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.WARN, ConsoleConstant.Monitor.warn, biz, format, arguments);
        }

        /**
         * Monitor lines are written at INFO, so they appear only when the wrapped logger has INFO
         * enabled.
         */
        private static void monitorBizFormat(StackTraceElement location, Logger logger, String biz, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.INFO, ConsoleConstant.Monitor.monitor, biz, format, arguments);
        }

        private static void errorBizFormat(StackTraceElement location, Logger logger, String biz, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.ERROR, ConsoleConstant.Monitor.error, biz, format, arguments);
        }

        private static void errorFormat(StackTraceElement location, Logger logger, String format, Object... arguments) {
            metricBizFormat(location, logger, Level.ERROR, ConsoleConstant.Monitor.error, ConsoleConstant.Monitor.error, format, arguments);
        }

        /**
         * value is stringified here and becomes the pattern, with no arguments following. It is
         * therefore never scanned for placeholders, and no Throwable tagging can happen.
         */
        private static void resFailed(StackTraceElement location, Logger logger, String biz, Object value) {
            metricBizFormat(location, logger, Level.ERROR, ConsoleConstant.Monitor.resFailed, biz, String.valueOf(value));
        }

        private static void resSuc(StackTraceElement location, Logger logger, String biz, Object value) {
            metricBizFormat(location, logger, Level.INFO, ConsoleConstant.Monitor.resSuc, biz, String.valueOf(value));
        }

        /**
         * throwable is the single argument, so it both tags the metric column and is substituted
         * into the appended {}. If msg contains its own {}, the stack trace goes there instead and
         * the appended throwable:{} stays literal.
         */
        private static void throwableBiz(StackTraceElement location, Level level, Logger logger, String msg, Throwable throwable) {
            metricBizFormat(location, logger, level, ConsoleConstant.Monitor.throwable, ConsoleConstant.Monitor.throwable, msg + " throwable:{}", throwable);
        }

        private static void throwableBizFormat(StackTraceElement location, Level level, Logger logger, String biz, String format, Object... arguments) {
            metricBizFormat(location, logger, level, ConsoleConstant.Monitor.throwable, biz, format, arguments);
        }

        /**
         * Fixes the level at ERROR; the string passed as biz becomes the message part, not the
         * business column.
         */
        private static void throwableBiz(StackTraceElement location, Logger logger, String biz, Throwable throwable) {
            throwableBiz(location, Level.ERROR, logger, biz, throwable);
        }

        /**
         * Last-resort report of a logging failure. If building the report fails, the new failure's
         * stack trace is logged instead. If the wrapped logger's error call throws here, that
         * exception leaves metricBizFormat and reaches the caller.
         */
        private static void unknownExceptionLog(StackTraceElement location, Logger logger, String metric, String biz, String format, Exception unknownException, Object[] arguments) {
            try {
                String res = unknownExceptionLog0(location, metric, biz, unknownException, format, arguments);
                logger.error("unknownLoggerExceptionRes:{}", res);
            } catch (Exception e) {
                logger.error("unknownLoggerException:{}", errInfo(e));
            }
        }

        /**
         * Produces location|unknownLoggerException tag|biz:format:args|stack trace. The arguments
         * are concatenated with no separator, so 1 and 2 become 12, and a null array prints null.
         */
        private static String unknownExceptionLog0(StackTraceElement location, String metric, String biz, Exception unknownException, String format, Object... arguments) {
            StringBuilder sb = new StringBuilder();
            String locationValue = null;
            try {
                locationValue = String.valueOf(location);
            } catch (Exception e) {
                locationValue = "locationError";
            }
            sb.append(locationValue).append("|");
            sb.append(ConsoleConstant.Monitor.unknownLoggerException(metric)).append("|")
                .append(biz).append(":").append(format).append(":");
            if (arguments == null) {
                sb.append("null");
            } else {
                for (Object argument : arguments) {
                    try {
                        sb.append(String.valueOf(argument));
                    } catch (Exception e) {
                        // Used when an argument's toString throws, so the remaining arguments are
                        // still appended.
                        sb.append(String.valueOf("unknown"));
                    }
                }
            }
            sb.append("|").append(errInfo(unknownException));
            return sb.toString();
        }

        /**
         * Same shape as resSuc but tagged with the elapse metric; the value text is taken
         * literally.
         */
        private static void elapse(StackTraceElement location, Logger logger, String biz, Object elapse) {
            metricBizFormat(location, logger, Level.INFO, ConsoleConstant.Monitor.elapse, biz, String.valueOf(elapse));
        }

        /**
         * True when the character immediately before the {} at delimeterStartIndex is a backslash.
         * A placeholder at index 0 has no preceding character and so cannot be escaped.
         */
        private static boolean isEscapedDelimeter(String messagePattern,
            int delimeterStartIndex) {

            if (delimeterStartIndex == 0) {
                return false;
            }
            char potentialEscape = messagePattern.charAt(delimeterStartIndex - 1);
            if (potentialEscape == ESCAPE_CHAR) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Only called after isEscapedDelimeter returned true, so true here means two backslashes
         * precede the {}. The index check keeps charAt in range for a placeholder at position 1.
         */
        private static boolean isDoubleEscaped(String messagePattern, int delimeterStartIndex) {
            if (delimeterStartIndex >= 2 && messagePattern.charAt(delimeterStartIndex - 2) == ESCAPE_CHAR) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Called only to initialise isPre. Any Throwable, including a failed name lookup, yields the
     * fixed fallback name, which does not contain pre, so location lookup stays off.
     */
    private static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable e) {
            return "unknow.host";
        }
    }
}
