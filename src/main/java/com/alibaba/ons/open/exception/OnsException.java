/*
 * A checked exception for the ONS API that always carries an OnsStatusEnum describing the error,
 * plus an optional URL, dynamic code and dynamic message. The constructors differ only in which of
 * message, cause, dynamic code and dynamic message they fill; the URL can be set only through its
 * setter. getCode and getStatus are not stored but read from the enum each time, so they follow
 * any later setOnsStatusEnum call.
 */
package com.alibaba.ons.open.exception;

import com.alibaba.ons.open.enums.OnsStatusEnum;

/**
 * ONS API 统一抛出异常
 *
 */
public class OnsException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * 错误定义
     */
    private OnsStatusEnum onsStatusEnum;
    
    /**
     * Set only through setUrl; every constructor leaves it null.
     */
    private String url;

    /**
     * 动态的code
     */
    private String dynamicCode;
    /**
     * 动态的message
     */
    private String dynamicMessage;

    public OnsException(OnsStatusEnum onsStatusEnum) {
        super();
        this.onsStatusEnum = onsStatusEnum;
    }

    public OnsException(OnsStatusEnum onsStatusEnum, String message) {
        super(message);
        this.onsStatusEnum = onsStatusEnum;
    }

    /**
     * The only constructor that fills dynamicCode; the others leave it null unless setDynamicCode
     * is called.
     */
    public OnsException(OnsStatusEnum onsStatusEnum, String message, String dynamicCode,
                        String dynamicMessage) {
        super(message);
        this.onsStatusEnum = onsStatusEnum;
        this.dynamicCode = dynamicCode;
        this.dynamicMessage = dynamicMessage;
    }

    /**
     * Fills dynamicMessage but not dynamicCode, which stays null.
     */
    public OnsException(OnsStatusEnum onsStatusEnum, String message, String dynamicMessage) {
        super(message);
        this.onsStatusEnum = onsStatusEnum;
        this.dynamicMessage = dynamicMessage;
    }

    public OnsException(OnsStatusEnum onsStatusEnum, Throwable throwable) {
        super(throwable);
        this.onsStatusEnum = onsStatusEnum;
    }

    public OnsException(OnsStatusEnum onsStatusEnum, String message, Throwable throwable) {
        super(message, throwable);
        this.onsStatusEnum = onsStatusEnum;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public OnsStatusEnum getOnsStatusEnum() {
        return onsStatusEnum;
    }

    public void setOnsStatusEnum(OnsStatusEnum onsStatusEnum) {
        this.onsStatusEnum = onsStatusEnum;
    }

    /**
     * Reads the code from the current enum, so onsStatusEnum must be non-null here; a null from
     * the constructor or setter makes this call throw.
     */
    public Integer getCode() {
        return onsStatusEnum.getCode();
    }

    /**
     * Returns the enum constant's declared name, not a message text.
     */
    public String getStatus() {
        return onsStatusEnum.name();
    }

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

    public String getDynamicCode() {
        return dynamicCode;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    public String getDynamicMessage() {
        return dynamicMessage;
    }

    public void setDynamicMessage(String dynamicMessage) {
        this.dynamicMessage = dynamicMessage;
    }
}
