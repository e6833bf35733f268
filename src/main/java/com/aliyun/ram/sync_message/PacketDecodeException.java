/*
 * Checked exception holding a message and, through the second constructor, the cause that
 * triggered it.
 */
package com.aliyun.ram.sync_message;

public class PacketDecodeException extends Exception {
    public PacketDecodeException(String message) {
        super(message);
    }

    public PacketDecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
