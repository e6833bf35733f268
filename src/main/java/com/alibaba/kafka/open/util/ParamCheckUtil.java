/*
 * Static validators for a Kafka management API. Most methods either return a boolean or log an
 * error and throw KafkaRuntimeException with BIZ_FIELD_CHECK_INVALID. Regex patterns are compiled
 * once into static fields and shared across calls. checkCharacter runs three checks in turn: a
 * blank test, then regularExpressionMatcher, then a length cap. regularExpressionMatcher picks a
 * character set from the field name and, for consumerId, from whether the owner is in a user-id
 * set held by CommonDiamondProperty. checkZoneId both validates a zone id against its region and
 * rewrites older forms into "zone" plus one letter. The class writes no state of its own, so its
 * methods can be called in any order.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.common.response.ConsumerOffsetsResponse;
import com.alibaba.kafka.open.diamond.CommonDiamondProperty;
import com.alibaba.ons.open.enums.RelationNameEnum;
import com.alibaba.kafka.open.exception.KafkaRuntimeException;
import com.alibaba.kafka.open.request.ResetOffsetRequest;
import com.alibaba.kafka.open.response.vo.ConsoleTopicPartitionConsumeOffset;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

import static com.alibaba.kafka.open.enums.KafkaStatusEnum.BIZ_FIELD_CHECK_INVALID;
import static com.alibaba.kafka.open.enums.KafkaStatusEnum.BIZ_RESET_OFFSET_ERROR;

public class ParamCheckUtil {

    private static final Logger log = OnsLoggerUtil.getLogger(ParamCheckUtil.class);

    /**
     * ZONE is both the prefix that marks an already normalized zone id and the prefix checkZoneId
     * prepends when converting an older form.
     */
    private static final String ZONE = "zone";

    public static final int NAME_MAX_LENGTH = 64;
    public static final int NAME_MIN_LENGTH = 3;

    private static final String VALID_All = "^[a-zA-Z0-9._-]+$";      // 通用校验字符串
    /**
     * Same character set as the general rule; topics get their own Pattern so
     * regularExpressionMatcher can select it by field name.
     */
    private static final String VALID_TOPIC = "^[a-zA-Z0-9._-]+$";
    private static final String VALID_CONSUMERID = "^[a-zA-Z0-9@._-]+$";
    /**
     * Wider than VALID_CONSUMERID: it also admits *, $, #, ^, ! and &, and is used only when the
     * field name is consumerIdDoubleCheck.
     */
    private static final String VALID_CONSUMERID_DOUBLE_CHECK = "^[a-zA-Z0-9@._*$#^!&-]+$";
    /**
     * Used with find() rather than matches(), so it only demands at least one ASCII letter or
     * digit somewhere; a value such as "._-" fails it.
     */
    private static final String VALID_CHARACTER_NUMBER = ".*?[a-zA-Z0-9]+.*?";

    private static final Pattern PATTERN_ALL = Pattern.compile(VALID_All);
    private static final Pattern PATTERN_TOPIC = Pattern.compile(VALID_TOPIC);
    private static final Pattern PATTERN_CONSUMERID = Pattern.compile(VALID_CONSUMERID);
    private static final Pattern PATTERN_CHAR_NUM = Pattern.compile(VALID_CHARACTER_NUMBER);
    private static final Pattern PATTERN_CONSUMERID_DOUBLE_CHECK =
            Pattern.compile(VALID_CONSUMERID_DOUBLE_CHECK);
    /**
     * Upper bound that checkCharacter applies only after the character checks pass.
     */
    private static final int CHARACTER_MAX_LENGTH = 191;
    private static final String KEY_BROKER_PERMISSION = "brokerPermission";

    private static final String IP_ADDRESS_PATTERN = "(?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))";
    private static final String ZONE_PATTERN = "zone[a-z]";
    /**
     * Suffix after the last hyphen made of one digit and one lowercase letter, e.g. "-1a".
     */
    private static final String REGEX = "^-[0-9]{1}[a-z]$";
    /**
     * Suffix made of a hyphen and a single lowercase letter, e.g. "-b".
     */
    private static final String REGEX_HYPHEN_SMALL_LETTER = "^-[a-z]$";

    /**
     * The greedy ".*" runs to the final hyphen and the lookahead forbids any later hyphen, so a
     * match ends just after the last hyphen; for "ab-cd-b" end() is 6 and the hyphen sits at index
     * 5.
     */
    private static Pattern PATTERN_LAST_HYPHEN = Pattern.compile(".*-(?!.*-)");
    /**
     * Exactly a hyphen and one digit, such as "-1"; "-12" does not match.
     */
    private static Pattern PATTERN_LAST_NUMBER = Pattern.compile("^-[0-9]$");
    /**
     * Whole-string form of a new-style zone id, e.g. "zoneb".
     */
    private static Pattern PATTERN_ZONE = Pattern.compile(ZONE_PATTERN);
    private static Pattern PATTERN_IP = Pattern.compile(IP_ADDRESS_PATTERN);
    private static Pattern PATTERN_IP_CIDR =
            Pattern.compile(IP_ADDRESS_PATTERN + "(\\/(3[0-2]|[1-2][0-9]|[0-9]))?");
    /**
     * Checks only length and leading digit: eleven digits starting with 1.
     */
    private static Pattern WEAK_CHINA_TELEPHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * The first character is a CJK ideograph, underscore or ASCII letter. It is followed by 1 to
     * 15 more that may also be digits, so the total length is 2 to 16.
     */
    private static Pattern USERNAME_PATTERN =
            Pattern.compile("[\\u4e00-\\u9fa5_a-zA-Z][\\u4e00-\\u9fa5_a-zA-Z0-9_]{1,15}");

    /**
     * 3 to 64 characters drawn from CJK ideographs, ASCII letters, digits, underscore and hyphen.
     */
    private static Pattern INSTANCE_NAME_PATTERN =
            Pattern.compile("[\\u4e00-\\u9fa5_a-zA-Z0-9_-]{3,64}");


    private static Pattern SASL_USERNAME_PATTERN = Pattern.compile("[a-zA-Z0-9_-]{1,64}");

    /**
     * Starts with a lowercase letter or digit, then up to 47 lowercase letters, digits or hyphens,
     * giving 1 to 48 characters.
     */
    private static Pattern CONNECTOR_TASK_NAME_PATTERN = Pattern.compile("[a-z0-9][a-z0-9-]{0,47}");

    /**
     * 校验zoneId：以regionId开头时，最后一个连字符之后的部分须为 -[a-z] 或 -[0-9][a-z]；
     * 否则须符合 zone[a-z] 格式。
     * 返回 zone[a-z] 格式的zoneId。
     */
    public static String checkZoneId(String regionId, String zoneId)
            throws KafkaRuntimeException {
        // A null or empty zoneId skips validation and is returned unchanged. Example with regionId
        // "ab-cd" and zoneId "ab-cd-b": the last hyphen is at index 5 and the prefix "ab-cd"
        // equals the region. The region's own last segment "-cd" is not a digit, and "-b" matches
        // the single-letter suffix, so validation passes.
        if (StringUtils.isNotEmpty(zoneId)) {
            if (zoneId.startsWith(regionId)) {
                int lastHyphenIndex = selectLastHyphenIndex(zoneId);
                String substringRegion = zoneId.substring(0, lastHyphenIndex);
                String substring = zoneId.substring(lastHyphenIndex);
                if (regionId.equalsIgnoreCase(substringRegion)) {
                    if (checkRegionIdLastHyphenNumber(regionId) && !substring.matches(REGEX)) {
                        throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, "zone id is invalid, zoneId:" + zoneId);
                    } else if (!substring.matches(REGEX_HYPHEN_SMALL_LETTER)) {
                        throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, "zone id is invalid, zoneId:" + zoneId);
                    }
                } else {
                    // Reached when zoneId starts with regionId but the part before its last hyphen
                    // differs, e.g. "ab-cd1-2c". In that case the suffix must be a digit plus a
                    // letter; "-2c" passes.
                    if (!substring.matches(REGEX)) {
                        throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, "zone id is invalid, zoneId:" + zoneId);
                    }
                }
            } else {
                // Ids that do not start with the region must already be in the new form. Both
                // tests raise the same error, and the pattern alone enforces exactly one lowercase
                // letter after "zone".
                if (!zoneId.startsWith(ZONE)) {
                    throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, "zone id is invalid, zoneId:" + zoneId);
                } else if (!PATTERN_ZONE.matcher(zoneId).matches()) {
                    throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, "zone id is invalid, zoneId:" + zoneId);
                }
            }
        }

        //兼容老的zoneId格式，不以zone开头转换
        if (StringUtils.isNotEmpty(zoneId) && !zoneId.startsWith(ZONE)) {
            // Keeps only the last character, so "ab-cd-b" becomes "zoneb" and "ab-cd1-2c" becomes
            // "zonec".
            return ZONE + zoneId.substring(zoneId.length() - 1);
        }

        return zoneId;
    }

    /**
     * Returns the index of the last hyphen, or 0 when there is none. With 0, a caller's
     * substring(0, 0) is empty and substring(0) is the whole string.
     */
    private static int selectLastHyphenIndex(String input) {
        Matcher matcher = PATTERN_LAST_HYPHEN.matcher(input);
        if (matcher.find()) {
            return matcher.end() - 1;
        }
        return 0;
    }

    /**
     * True only when the segment from the last hyphen is a hyphen and one digit. "ab-1" gives
     * true, while "ab-cd" and "ab-12" give false. A region without a hyphen yields the whole
     * string, which fails.
     */
    public static boolean checkRegionIdLastHyphenNumber(String regionId) {
        String hyphenNumber = regionId.substring(selectLastHyphenIndex(regionId));
        return PATTERN_LAST_NUMBER.matcher(hyphenNumber).find();
    }

    /**
     * check IP
     */
    public static boolean checkIPAddress(String ip) {
        // matches() requires the whole string to be a dotted IPv4 address, with no surrounding
        // spaces or trailing text.
        Matcher matcher = PATTERN_IP.matcher(ip);
        return matcher.matches();
    }

    /**
     * check Ip/cidr
     */
    public static boolean checkIPAddressCIDR(String ip) {
        // The prefix length is optional, so a bare address also passes.
        Matcher matcher = PATTERN_IP_CIDR.matcher(ip);
        return matcher.matches();
    }


    /**
     *
     * @param origin   输入
     * @param name     待校验字段名
     * @throws KafkaRuntimeException
     */
    public static void checkCharacter(String origin, String name) {
        // Passes a null owner, which enableUserNewGroupSet treats as enabled, so a consumerId
        // field gets the rule that allows '@'.
        checkCharacter(origin, name, null);
    }

    /**
     *
     * @param origin   输入
     * @param name     待校验字段名
     * @param ownerOrNull 可空，用户uid
     * @throws KafkaRuntimeException
     */
    public static void checkCharacter(String origin, String name, String ownerOrNull) {
        // Checks run blank, then characters, then length. A null or whitespace value reports
        // blank, and an overlong value with bad characters reports the character error.
        if (StringUtils.isBlank(origin)) {
            log.error("[onsStatus={}] {} is blank.", BIZ_FIELD_CHECK_INVALID, name);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format("%s is blank", name));
        }

        if (!regularExpressionMatcher(origin, name, ownerOrNull)) {
            String errStr = String.format("%s contains illegal character", name);
            log.error("[onsStatus={}] {}", BIZ_FIELD_CHECK_INVALID, errStr);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, errStr);
        }

        if (origin.length() > CHARACTER_MAX_LENGTH) {
            String errStr = String.format("%s larger than max length", name);
            log.error("[onsStatus={}] {} larger than max length.", BIZ_FIELD_CHECK_INVALID, errStr);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, errStr);
        }
    }

    /**
     * Checks only the upper bound, with no blank check, so a null origin throws
     * NullPointerException from length(). A length equal to maxLength passes.
     */
    public static void checkLength (String origin, String name, int maxLength) {
        if (origin.length() > maxLength) {
            log.error("[onsStatus={}] {} lager than max length.", BIZ_FIELD_CHECK_INVALID, name);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format("%s lager than max length.", name), name);
        }
    }

    /**
     * Checks run blank first, then max, then min. With bounds 3 and 64, "ab" fails as shorter than
     * 3 and a 64-character value passes.
     */
    public static void checkLength (String origin, String name, int minLength, int maxLength) {
        if(StringUtils.isBlank(origin)){
            log.error("origin:{},[onsStatus={}] {} is blank.", origin, BIZ_FIELD_CHECK_INVALID, name);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID,
                String.format("%s is blank.", name), name);
        }

        if (origin.length() > maxLength) {
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID,
                String.format("%s length more than " + maxLength + " .", name), name);
        } else if (origin.length() < minLength) {
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID,
                String.format("%s length less than " + minLength + " .", name), name);
        }
    }



    /**
     * Case-sensitive check for a "GID_" or "GID-" prefix; nothing after the prefix is examined.
     */
    public static void checkGroupId(String groupId) {
        if (!groupId.startsWith("GID_") && !groupId.startsWith("GID-")) {
            log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "groupId");
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "groupId"), "groupId");
        }
    }


    /**
     * Accepts only exact uppercase "PUB" or "SUB", and null is rejected. The error labels the
     * field TransType.
     */
    public static void checkQueryType(String queryType) {
        if (queryType == null || !(queryType.equals("PUB") || queryType.equals("SUB"))) {
            log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "TransType");
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "TransType"), "TransType");
        }
    }
    /*
     * @Description:  实例名称校验
     * @Param: [instanceName]
     */
    public static void checkInstanceName(String instanceName){
            // The blank check comes first, so null or whitespace gets the blank message before the
            // pattern runs.
            blankStringCheck(instanceName, "instanceName");
            if (!checkInstanceName0(instanceName)) {
                log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "instanceName");
                throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format("%s is illegal.", "instanceName"));
            }
    }

    /**
     * Boolean form with no logging or throwing; it applies the same 3 to 64 character rule.
     */
    public static boolean checkInstanceName0(String instanceName) {
        Matcher matcher = INSTANCE_NAME_PATTERN.matcher(instanceName);
        return matcher.matches();
    }

    /**
     * Accepts only exact "TPS" or "SUM"; null is rejected.
     */
    public static void checkConsoleMsgType(String consoleType) {
        if (consoleType == null || !(consoleType.equals("TPS") || consoleType.equals("SUM"))) {
            log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "TpsType");
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "TpsType"), "TpsType");
        }
    }

    /**
     * null 视为合法
     *
     * @param msgType
     */
    public static void checkMqttMsgType(String msgType) {
        // Any non-null value must be lowercase "sub" or "p2p"; "SUB" is rejected.
        if (msgType != null && !msgType.equals("sub") && !msgType.equals("p2p")) {
            log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "msgType");
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "msgType"), "msgType");
        }
    }

    /**
     * checkProducerId
     *
     * @param producerId producerId
     */
    public static void checkProducerId(String producerId) {
        // Same shape as checkGroupId, with a "PID_" or "PID-" prefix.
        if (!producerId.startsWith("PID_") && !producerId.startsWith("PID-")) {
            log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "producerId");
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "producerId"), "producerId");
        }
    }

    /**
     * checkConsumerId
     * @param consumerId consumerId
     */
    public static void checkConsumerId(String consumerId) {
        // Accepts when either marker string appears anywhere in the id, not only at the start. The
        // two markers differ only in hyphen versus underscore. Any other id is logged and
        // rejected.
        String kafkaCidPre = "CID-alikafka";
        String kafkaCidPre2 = "CID_alikafka";

        if (consumerId.contains(kafkaCidPre) || consumerId.contains(kafkaCidPre2)) {
            return;
        }

        log.error("[onsStatus={}] {}:{} is illegal.", BIZ_FIELD_CHECK_INVALID, "consumerId", consumerId);
        throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID,
                String.format("%s is illegal.", "consumerId"), "consumerId");
    }

    /**
     * 根据字段名选择校验规则，未匹配的字段名使用通用规则
     */
    public static boolean regularExpressionMatcher(String origin, String name, String ownerOrNull) {
        // A value passes only when the whole string fits the chosen character set and contains at
        // least one letter or digit; "..." fits PATTERN_ALL but fails the second test. For name
        // "consumerId" with an owner outside the configured set, that branch is skipped and the
        // general rule applies, so '@' is then rejected. Field names are compared
        // case-insensitively.
        Pattern pattern = PATTERN_ALL;

        if (isTopic(name)) {
            pattern = PATTERN_TOPIC;
        } else if (isConsumerId(name)  && enableUserNewGroupSet(ownerOrNull)) {
            pattern = PATTERN_CONSUMERID;
        } else if (isConsumerIdDoubleCheck(name)) {
            pattern = PATTERN_CONSUMERID_DOUBLE_CHECK;
        }

        boolean allCheck = pattern.matcher(origin).matches();
        boolean charNumCheck = PATTERN_CHAR_NUM.matcher(origin).find();
        return allCheck && charNumCheck;
    }

    /**
     * A null or empty owner counts as enabled. Otherwise the owner id must be in the user-id set
     * read from CommonDiamondProperty on each call.
     */
    private static boolean enableUserNewGroupSet(String ownerOrNull) {
        if (StringUtils.isEmpty(ownerOrNull)) {
            return true;
        }

        return CommonDiamondProperty.getInstance().getuseNewGroupCharSetUserIdsSet().contains(ownerOrNull);
    }

    private static boolean isTopic(String name) {
        return "topic".equalsIgnoreCase(name);
    }

    private static boolean isConsumerId(String name) {
        return "consumerId".equalsIgnoreCase(name);
    }

    private static boolean isConsumerIdDoubleCheck(String name) {
        return "consumerIdDoubleCheck".equalsIgnoreCase(name);
    }

    /**
     * Rejects null, empty and whitespace-only strings.
     */
    public static void blankStringCheck(String content, String name) throws KafkaRuntimeException {
        if (StringUtils.isBlank(content)) {
            log.error("[onsStatus={}] {} is blank.", BIZ_FIELD_CHECK_INVALID, name);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is blank.", name));
        }
    }

    // 校验 "起始-结束" 形式的小时范围，数值超过23按23处理
    public static void stringRangeCheck(String content, String name) throws KafkaRuntimeException {
        // Expects "from-to" with both parts parseable as integers, and caps each at 23 before
        // comparing. "8-20" passes, "30-5" becomes 23 and 5 and fails, and "25-30" becomes 23 and
        // 23 and passes. Equal values pass.
        if (!content.contains("-")) {
            log.error("content error. content:{}, name:{}.", content, name);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, "Parameter error, please check and try again");
        }

        String[] split = content.split("-");
        int from = Math.min(Integer.parseInt(split[0]), 23);
        int to = Math.min(Integer.parseInt(split[1]), 23);
        if (from > to) {
            log.error("The end time cannot be smaller than the start time,  name: {}.", name);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, "The end time cannot be smaller than the start time");
        }
    }

    /**
     * Only -1 is rejected; any other value, including other negatives, passes.
     */
    public static void numberBlankCheck(long content, String name) throws KafkaRuntimeException {
        if (content == -1) {
            log.error("[onsStatus={}] {} is illegal number.", BIZ_FIELD_CHECK_INVALID, name);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal number.", name), name);
        }
    }

    /**
     * Accepts any value that RelationNameEnum classifies as publish or subscribe.
     */
    public static void checkEmpowerRelation(int relation) throws KafkaRuntimeException {
        if (!RelationNameEnum.isPub(relation) && !RelationNameEnum.isSub(relation)) {
            log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "relation");
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "relation"), "relation");
        }
    }


    /**
     * Only 0 and 1 are accepted.
     */
    public static void checkTrendType(int type) throws KafkaRuntimeException {
        if (type != 0 && type != 1) {
            log.error("[onsStatus={}] {} is illegal.", BIZ_FIELD_CHECK_INVALID, "trend type");
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "trend type"), "trend type");
        }
    }

    /**
     * Compares case-insensitively with the names OFFSET and TIMESTAMP, so "offset" passes.
     * Failures use BIZ_RESET_OFFSET_ERROR instead of the field-check status.
     */
    public static void checkResetOffsetType(String resetType) throws KafkaRuntimeException {
        if (!resetType.equalsIgnoreCase(ResetOffsetRequest.OffsetResetType.OFFSET.name())
                && !resetType.equalsIgnoreCase(ResetOffsetRequest.OffsetResetType.TIMESTAMP.name())) {
            String errStr = String.format("reset offset type %s is illegal", resetType);
            log.error("[onsStatus={}]. {}.", BIZ_RESET_OFFSET_ERROR, errStr);
            throw new KafkaRuntimeException(BIZ_RESET_OFFSET_ERROR, errStr);
        }
    }

    /**
     * Parses a decimal long. Any NumberFormatException, which Long.parseLong also throws for null
     * or empty input, becomes a field-check error. The value is not range-checked here;
     * checkTimeStampSpan does that.
     */
    public static long checkTimeStampFormat(String timeStampStr) throws KafkaRuntimeException {
        long timeStamp;
        try {
            timeStamp = Long.parseLong(timeStampStr);
        } catch (NumberFormatException e) {
            String errStr = String.format("timeStamp format %s is illegal", timeStampStr);
            log.error("[onsStatus={}]. {}", BIZ_FIELD_CHECK_INVALID, errStr);
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, errStr);
        }

        return timeStamp;
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean checkTimeStampSpan(long timeStamp, long minimumTime, long maximumTime) {
        return timeStamp >= minimumTime && timeStamp <= maximumTime;
    }

    /**
     * Valid partitions are 0 to partitionCount - 1. With a count of 3, partition 2 passes and 3
     * fails, and a count of 0 rejects every partition. An offset of 0 is allowed; negatives are
     * not.
     */
    public static boolean checkConsoleTopicPartitionConsumeOffset(
            ConsumerOffsetsResponse.TopicPartitionConsumeOffset offset, int partitionCount) {
        if (offset == null || offset.getOffset() == null) {
            return false;
        }

        if (offset.getPartition() < 0 || offset.getOffset() < 0L) {
            return false;
        }

        if (offset.getPartition() > partitionCount - 1) {
            return false;
        }

        return true;
    }

    /**
     * Same rules as the other overload, applied to public boxed fields, so a null partition is
     * rejected before any unboxing.
     */
    public static boolean checkConsoleTopicPartitionConsumeOffset(
            ConsoleTopicPartitionConsumeOffset offset, int partitionCount) {
        if (offset == null || offset.partition == null || offset.offset == null) {
            return false;
        }

        if (offset.partition < 0 || offset.offset < 0L) {
            return false;
        }

        if (offset.partition > partitionCount - 1) {
            return false;
        }

        return true;
    }

    /**
     * Matching is case-insensitive: R gives 4, W gives 2, and RW or WR gives 6, the sum of the
     * two. The returned Properties holds only the brokerPermission entry. Blank input fails with
     * the blank message before any mapping.
     */
    public static Properties checkPerm(String perm) throws KafkaRuntimeException {
        Properties props = new Properties();
        ParamCheckUtil.blankStringCheck(perm, "perm");
        if ("R".equalsIgnoreCase(perm)) {
            props.setProperty(KEY_BROKER_PERMISSION, String.valueOf(4));
        } else if ("W".equalsIgnoreCase(perm)) {
            props.setProperty(KEY_BROKER_PERMISSION, String.valueOf(2));
        } else if ("RW".equalsIgnoreCase(perm) || "WR".equalsIgnoreCase(perm)) {
            props.setProperty(KEY_BROKER_PERMISSION, String.valueOf(6));
        } else {
            throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format(
                    "%s is illegal.", "perm"), "perm");
        }
        return props;
    }

    public static boolean weakCheckChinaTelephone(String phone) {
        Matcher matcher = WEAK_CHINA_TELEPHONE_PATTERN.matcher(phone);
        return matcher.matches();
    }

    public static boolean checkUsername(String name) {
        Matcher matcher = USERNAME_PATTERN.matcher(name);
        return matcher.matches();
    }

    /**
     * 1 to 64 ASCII letters, digits, underscores or hyphens. Unlike checkUsername, it allows no
     * CJK characters and a leading digit.
     */
    public static boolean checkSaslUsername(String name) {
        Matcher matcher = SASL_USERNAME_PATTERN.matcher(name);
        return matcher.matches();
    }

    public static boolean checkConnectorTaskName(String name) {
        Matcher matcher = CONNECTOR_TASK_NAME_PATTERN.matcher(name);
        return matcher.matches();
    }

    /**
     * 校验数据是否属于实例所在的region
     * @param queryRegionId
     * @param instanceRegionId
     */
    public static boolean checkRegionId(String queryRegionId, String instanceRegionId) {
        // Never returns false. Equal ids return true, including two nulls via Objects.equals, and
        // any mismatch throws.
        if (Objects.equals(queryRegionId, instanceRegionId)) {
            return true;
        }

        log.error("checkRegionId queryRegionId = {} not belong the instanceRegionId = {}", queryRegionId, instanceRegionId);
        throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID, String.format("%s is illegal, not belong the instance.", queryRegionId));
    }

    /**
     * Null and empty lists both fail. The log says blank while the exception message says empty.
     */
    public static <T> void emptyListCheck(List<T> list, String name) {
        if(list != null && !list.isEmpty()) {
            return;
        }
        log.error("[onsStatus={}] {} is blank.", BIZ_FIELD_CHECK_INVALID, name);
        throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID,String.format("%s is empty.", name), name);
    }

    /**
     * Same contract as emptyListCheck, applied to maps.
     */
    public static <T, K> void emptyMapCheck(Map<T, K> map, String name) {
        if(map != null && !map.isEmpty()) {
            return;
        }
        log.error("[onsStatus={}] {} is blank.", BIZ_FIELD_CHECK_INVALID, name);
        throw new KafkaRuntimeException(BIZ_FIELD_CHECK_INVALID,String.format("%s is empty.", name), name);
    }
}
