/*
 * Static validators for request parameters: each check either returns quietly or throws
 * OnsException with status BIZ_FIELD_CHECK_INVALID and the field name, and most log the failure
 * first through the shared REST logger. The checks build on each other: checkGroupId runs
 * checkLength, then checkCharacter (which uses regularExpressionMatcher), then its prefix and
 * suffix rules, so the first rule that fails decides the message. checkPerm is the one method that
 * returns a value, turning a text permission into a Properties entry. The class keeps no per-call
 * state, only compiled patterns, constants and two public, non-final message-type strings.
 */
package com.alibaba.ons.open.util;

import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.enums.RelationNameEnum;
import com.alibaba.ons.open.exception.OnsException;

import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * help method for param check
 */
public class ParamCheckUtil {
    /**
     * Whole-string rule: one or more ASCII letters, digits, underscores or hyphens, with no spaces
     * or other characters.
     */
    public static final String VALID_ALL = "^[a-zA-Z0-9_-]+$";
    /**
     * Used with find(), so it only requires at least one letter or digit somewhere: "__--" passes
     * VALID_ALL but fails this rule, while "a-b" passes both.
     */
    public static final String VALID_CHARACTER_NUMBER = ".*?[a-zA-Z0-9]+.*?";
    /**
     * Compiled once and shared by every call, since compiled Patterns are immutable.
     */
    public static final Pattern PATTERN_ALL = Pattern.compile(VALID_ALL);
    public static final Pattern PATTERN_CHAR_NUM = Pattern.compile(VALID_CHARACTER_NUMBER);
    /**
     * Upper bound applied by checkCharacter after the character rules, so a too-long name of legal
     * characters gets the length message.
     */
    public static final int CHARACTER_MAX_LENGTH = 128;
    private static final Logger log = OnsLoggerUtil.ONS_REST_LOGGER;
    private static final String KEY_BROKER_PERMISSION = "brokerPermission";
    public static final int NAME_MAX_LENGH = 64;
    public static final int GROUPID_MAX_LENGH = 64;
    public static final int GROUPID_MIN_LENGH = 4;
    public static final int NAME_MIN_LENGTH = 3;
    public static final String CID_PREFIX = "CID";
    public static final String GID_PREFIX = "GID";
    /**
     * Group ids must start with one of these two markers; checkConsumerId also accepts them next
     * to the CID forms.
     */
    private static final String GID_FLAG1 = "GID_";
    private static final String GID_FLAG2 = "GID-";
    public static final String GID_POSTFIX = "_MQTT";
    public static final String PUB = "PUB";
    public static final String SUB = "SUB";
    public static final String TPS = "TPS";
    public static final String SUM = "SUM";

    /**
     * check the param origin
     *
     * @param origin the string value of name
     * @param name and name indicate the filed name
     * @throws OnsException when origin is blank, contains illegal characters or is too long
     */
    public static void checkCharacter(String origin, String name)
        throws OnsException {
        //param can not be blank
        if (StringUtils.isBlank(origin)) {
            log.error("[onsStatus={}] {} is blank.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, name);
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is blank.", name), name);
        }

        //param must be in character and number
        if (!regularExpressionMatcher(origin)) {
            log.error("[onsStatus={}] {} contains illegal character.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, name);
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s contains illegal character.", name), name);
        }

        //param must be in proper length
        if (origin.length() > CHARACTER_MAX_LENGTH) {
            log.error("[onsStatus={}] {} lager than max length.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, name);
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s length more than 128 .", name), name);
        }
    }

    /**
     * Bounds are inclusive and the check does not log. For example, with min 4 and max 64, "GID"
     * (3 chars) fails as "less than 4" and a 65-char id fails as "more than 64".
     */
    public static void checkLength(String origin, String name, int minLength, int maxLength)
        throws OnsException {
        //param can not be blank
        if (StringUtils.isBlank(origin)) {
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is blank.", name), name);
        }
        //param must be in proper length
        if (origin.length() > maxLength) {
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s length more than " + maxLength + " .", name), name);
        }
        if (origin.length() < minLength) {
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s length less than " + minLength + " .", name), name);
        }
    }

    /**
     * Example: "GID_order" passes; "GID" fails on length, "GID_a.b" on characters, "CID_order" on
     * prefix, and "GID_x_MQTT" on the suffix.
     */
    public static void checkGroupId(String groupId)
        throws OnsException {

        //param check
        checkLength(groupId, "groupId", GROUPID_MIN_LENGH, GROUPID_MAX_LENGH);

        checkCharacter(groupId, "groupId");

        if (!(groupId.startsWith(GID_FLAG1) || groupId.startsWith(GID_FLAG2))) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "groupId");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "groupId"), "groupId");
        }

        if (groupId.endsWith(GID_POSTFIX)) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "groupId");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s can not end with _MQTT", "groupId"), "groupId");
        }
    }

    /**
     * Matching is exact and case-sensitive: only "PUB" or "SUB" pass, so "pub" and null are
     * rejected; the error names the field "TransType".
     */
    public static void checkQueryType(String queryType)
        throws OnsException {
        boolean illegalQueryType = (queryType == null || !(queryType.equals(PUB) || queryType.equals(SUB)));

        if (illegalQueryType) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "TransType");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "TransType"), "TransType");
        }
    }

    /**
     * Only "TPS" or "SUM" pass, case-sensitive, and null is rejected; errors name the field
     * "TpsType".
     */
    public static void checkConsoleMsgType(String consoleType)
        throws OnsException {
        boolean illegalConsoleType = (consoleType == null || !(consoleType.equals(TPS) || consoleType.equals(SUM)));

        if (illegalConsoleType) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "TpsType");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "TpsType"), "TpsType");
        }
    }

    /**
     * Public and not final, so reassigning these changes what checkMqttMsgType accepts.
     */
    public static String sub = "sub";
    public static String p2p = "p2p";
    private static final String PID_FLAG1 = "PID_";
    private static final String PID_FLAG2 = "PID-";
    private static final String CID_FLAG1 = "CID_";
    private static final String CID_FLAG2 = "CID-";
    private static final String R = "R";
    private static final String W = "W";
    private static final String RW = "RW";
    private static final String WR = "WR";

    /**
     * A null message type is accepted; only a non-null value other than sub or p2p is rejected.
     */
    public static void checkMqttMsgType(String msgType)
        throws OnsException {
        boolean illegalMqttMsgType = msgType != null && !(msgType.equals(sub) || msgType.equals(p2p));
        if (illegalMqttMsgType) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "msgType");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "msgType"), "msgType");
        }
    }

    /**
     * A producer id must begin with "PID_" or "PID-". A null argument fails with
     * NullPointerException from startsWith, not with OnsException.
     */
    public static void checkProducerId(String producerId)
        throws OnsException {
        boolean illegalProducerId = !(producerId.startsWith(PID_FLAG1) || producerId.startsWith(PID_FLAG2));
        if (illegalProducerId) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "producerId");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "producerId"), "producerId");
        }
    }

    /**
     * Accepts four prefixes, "CID_", "CID-", "GID_" and "GID-", so a valid group id also counts as
     * a consumer id; null fails with NullPointerException.
     */
    public static void checkConsumerId(String consumerId)
        throws OnsException {
        boolean illegalConsumerId = !(consumerId.startsWith(CID_FLAG1) ||
            consumerId.startsWith(CID_FLAG2) || consumerId.startsWith(GID_FLAG1) ||
            consumerId.startsWith(GID_FLAG2));
        if (illegalConsumerId) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "consumerId");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "consumerId"), "consumerId");
        }
    }

    /**
     * Both bounds are inclusive: with min 1 and max 16, the values 1 and 16 pass, while 0 throws
     * "must in the range of [1, 16]".
     */
    public static void checkNumberRange(int num, int min, int max, String what)
        throws OnsException {
        if (num < min || num > max) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, what);
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s must in the range of [%d, %d].", what, min, max), what);
        }
    }

    /**
     * check origin match the regular expression
     *
     * @param origin the input string
     * @return true when  match
     */
    public static boolean regularExpressionMatcher(String origin) {
        boolean allCheck = PATTERN_ALL.matcher(origin).matches();
        boolean charNumCheck = PATTERN_CHAR_NUM.matcher(origin).find();
        return allCheck && charNumCheck;
    }

    /**
     * the content should not be blank
     *
     * @param content the value to check
     * @param name the field name used in the error message
     */
    public static void blankStringCheck(String content, String name) throws OnsException {
        if (StringUtils.isBlank(content)) {
            log.error("[onsStatus={}] {} is blank.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, name);
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, String.format("%s is blank.", name), name);
        }
    }

    /**
     * StringUtils.isAllBlank is true for a null or empty array or when every element is blank, so
     * one non-blank element is enough to pass.
     */
    public static void blankStringArrayCheck(String[] contents, String name) throws OnsException {
        if (StringUtils.isAllBlank(contents)) {
            log.error("[onsStatus={}] {} is blank.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, name);
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, String.format("%s is blank.", name), name);
        }
    }

    /**
     * Only -1 is treated as "not given"; other negative values pass this check.
     */
    public static void numberBlankCheck(long content, String name) throws OnsException {
        if (content == -1) {
            log.error("[onsStatus={}] {} is illegal number.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, name);
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, String.format("%s is illegal number.", name), name);
        }
    }

    /**
     * A value passes if either RelationNameEnum.isPub or isSub accepts it.
     */
    public static void checkEmpowerRelation(int relation) throws OnsException {
        if (!RelationNameEnum.isPub(relation) && !RelationNameEnum.isSub(relation)) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "relation");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "relation"), "relation");
        }
    }

    /**
     * Only 0 and 1 are accepted.
     */
    public static void checkTrendType(int type) throws OnsException {
        if (type != 0 && type != 1) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "trend type");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "trend type"), "trend type");
        }
    }

    /**
     * Same rule as checkTrendType: only 0 or 1.
     */
    public static void checkResetOffsetType(int type) throws OnsException {
        if (type != 0 && type != 1) {
            log.error("[onsStatus={}] {} is illegal.", OnsStatusEnum.BIZ_FIELD_CHECK_INVALID, "reset offset type");
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "reset offset type"), "reset offset type");
        }
    }

    /**
     * Returns a new Properties object holding the single key brokerPermission. Matching ignores
     * case, so "rw" and "Wr" both give "6". A blank perm fails through blankStringCheck with a log
     * entry; any other unknown value throws without logging.
     */
    public static Properties checkPerm(String perm) throws OnsException {
        Properties props = new Properties();
        blankStringCheck(perm, "perm");
        // broker permission bits: 4 read, 2 write, 6 read and write
        if (R.equalsIgnoreCase(perm)) {
            props.setProperty(KEY_BROKER_PERMISSION, String.valueOf(4));
        } else if (W.equalsIgnoreCase(perm)) {
            props.setProperty(KEY_BROKER_PERMISSION, String.valueOf(2));
        } else if (RW.equalsIgnoreCase(perm) || WR.equalsIgnoreCase(perm)) {
            props.setProperty(KEY_BROKER_PERMISSION, String.valueOf(6));
        } else {
            throw new OnsException(OnsStatusEnum.BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "perm"), "perm");
        }
        return props;
    }
}
