package com.aliyun.ram.heartbeat;

import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 * Builds the "Errors" text of a heartbeat from the loggers' recent errors, which it takes away
 * from them (each error is sent once). The text is a JSON array, oldest error of each logger
 * first:
 * [{"Source":"com.x.SyncMessageCache","TimeSeconds":1700000000,"Message":"...",
 *   "ErrorType":"EncryptDiagnosticKeyUpdate","Exception":"java.io.IOException: ..."}, ...]
 * ErrorType and Exception are left out when not given. A logger that had to drop older errors
 * adds {"Source":...,"DroppedCount":n}. No errors give "[]".
 */
public class ErrorsLogJsonHelper {

    private ErrorsLogJsonHelper() {
    }

    public static String makeErrorsJsonFromLoggers(List<RemoteErrorLogger> loggers) {
        ArrayNode errors = JsonNodeFactory.instance.arrayNode();
        if (loggers != null) {
            for (RemoteErrorLogger logger : loggers) {
                for (RemoteErrorLogger.ErrorRecord record : logger.drainErrors()) {
                    ObjectNode node = errors.addObject();
                    node.put("Source", logger.getSource());
                    node.put("TimeSeconds", record.timeSeconds);
                    node.put("Message", record.message);
                    if (record.errorType != null) {
                        node.put("ErrorType", record.errorType);
                    }
                    if (record.exception != null) {
                        node.put("Exception", record.exception);
                    }
                }
                long dropped = logger.drainDroppedCount();
                if (dropped > 0) {
                    ObjectNode node = errors.addObject();
                    node.put("Source", logger.getSource());
                    node.put("DroppedCount", dropped);
                }
            }
        }
        try {
            return JacksonObjectMapperFactory.create().writeValueAsString(errors);
        } catch (JsonProcessingException e) {
            // a tree of plain nodes always serializes
            throw new IllegalStateException(e);
        }
    }
}
