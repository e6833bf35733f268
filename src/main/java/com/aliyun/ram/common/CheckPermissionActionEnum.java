package com.aliyun.ram.common;

/**
 * The kinds of permission check; the value is the check's API name, as recorded in auth samples.
 */
public enum CheckPermissionActionEnum {
    CHECK_PERMISSION_FOR_SUB_USER("CheckPermissionForSubUser"),
    CHECK_PERMISSION_FOR_TOKEN("CheckPermissionForToken");

    private final String value;

    CheckPermissionActionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant with this value, or null for an unknown or null value.
     */
    public static CheckPermissionActionEnum fromValue(String value) {
        for (CheckPermissionActionEnum action : values()) {
            if (action.value.equals(value)) {
                return action;
            }
        }
        return null;
    }
}
