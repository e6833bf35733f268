/*
 * Holds a system permission as a prefix, an action code and an owner, and converts it to and from
 * the key form prefix#actionCode:owner. For example, prefix P, code 3 and owner u1 give P#3:u1.
 * The static builders make the same keys from an operation type without an instance.
 */
package com.alibaba.ons.open.auth.dataobject;

/**
 * 系统权限信息
 *
 */
public class SystemPermissionDo {

    private String prefix;
    private int actionCode;
    private String owner;

    public static String getResource(String operateType, int actionCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(operateType);
        sb.append("#");
        sb.append(actionCode);
        return sb.toString();
    }

    public static String getResourceSystem(String operateType, int actionCode, String owner) {
        StringBuilder sb = new StringBuilder(getResource(operateType, actionCode));
        sb.append(":");
        sb.append(owner);
        return sb.toString();
    }

    public String getResource() {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append("#");
        sb.append(actionCode);
        return sb.toString();
    }

    public String getResourceSystem() {
        StringBuilder sb = new StringBuilder(getResource());
        sb.append(":");
        sb.append(owner);
        return sb.toString();
    }

    public void parseResourceSystem(String resourceSystem) {
        // Nothing is caught here. A key without : or # throws ArrayIndexOutOfBoundsException, and
        // a non-numeric code throws NumberFormatException, possibly after owner is already
        // assigned. An owner containing : is cut at its first colon.
        String[] data = resourceSystem.split(":");
        this.owner = data[1];
        String[] resources = data[0].split("#");
        this.prefix = resources[0];
        this.actionCode = Integer.parseInt(resources[1]);

    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
