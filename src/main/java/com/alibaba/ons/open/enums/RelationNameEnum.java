/*
 * Encodes a relation to a resource as bit flags: OWNER is 1, PUB is 2, SUB is 4, and PUB_SUB is
 * their union, 6. The static checks test a perm mask against these bits.
 */
package com.alibaba.ons.open.enums;

public enum RelationNameEnum {
    OWNER(1 << 0, "所有者"),
    PUB(1 << 1, "授权发布"),
    SUB(1 << 2, "授权订阅"),
    PUB_SUB(PUB.value | SUB.value, "授权发布/订阅");

    private int value;
    private String desc;

    RelationNameEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Matches only exact constant values, so a combined mask such as 3 (OWNER|PUB) returns null;
     * test masks with the bit checks instead.
     */
    public static RelationNameEnum valueOf(int value) {
        for (RelationNameEnum temp : RelationNameEnum.values()) {
            if (temp.getValue() == value) {
                return temp;
            }
        }
        return null;
    }

    public static boolean isSub(int perm) {
        return (perm & (SUB.value)) == SUB.value;
    }

    public static boolean isPub(int perm) {
        return (perm & (PUB.value)) == PUB.value;
    }

    /**
     * The owner bit grants every action. Otherwise every bit of actionCode must be present in
     * perm, so perm 2 with action 6 fails (2 & 6 = 2), while perm 6 passes.
     */
    public static boolean hasPermission(int perm, int actionCode) {
        return isOwn(perm) || ((perm & actionCode) == actionCode);
    }

    public static boolean isOwn(int perm) {
        return (perm & OWNER.value) == OWNER.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
