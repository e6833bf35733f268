/*
 * Base for request handlers: it names the request parameter keys and reads them from an
 * HttpServletRequest through OnsRequestUtil, with each reader defaulting to an empty string. It
 * also resolves a RAM user name to a uid, and decides from a paid type or commodity code whether a
 * request goes to the V3 console.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.enums.KafkaCommodityCode;
import com.alibaba.kafka.open.enums.KafkaDiskTypeEnum;
import com.alibaba.kafka.open.enums.KafkaPaidTypeEnum;
import com.alibaba.ons.open.auth.service.AuthService;
import com.taobao.dauth.sso.common.user.User;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class Base {

    public static final String KEY_REQUEST_ID              = "requestId";
    /**
     * Keys with a leading underscore are parameters distinct from the plain ones, so "_regionId"
     * and "regionId" are read separately.
     */
    public static final String KEY_REGION_ID               = "_regionId";
    public static final String KEY_INNER_API_REGION_ID     = "regionId";
    public static final String KEY_PLATFORM                = "_platform";
    public static final String KEY_CALLER_TYPE             = "_callType";
    public static final String KEY_CALLER_PARENT_ID        = "_parentId";
    public static final String KEY_CALLER_BID              = "_userBid";
    public static final String KEY_CALLER_UID              = "_userId";

    public static final String KEY_INSTANCE_ID             = "instanceId";
    public static final String KEY_OWNER_ID                = "ownerId";

    public static final String KEY_CONSOLE_SESSION_ID      = "consoleSessionId";

    /**
     * The disk type enum value as a string, for comparing with string request parameters.
     */
    public static final String CLOUD_EFFICIENCY            = String.valueOf(KafkaDiskTypeEnum.CLOUD_EFFICIENCY.getValue());

    /**
     * Splits at the last '@' into sub-user and parent, so "dev@team@acct" gives sub-user
     * "dev@team" and parent "acct"; returns null when there is no '@' or no user is found.
     */
    protected String getRamUser(AuthService authService, String ramUser) {
        int index = ramUser.lastIndexOf("@");
        if (index == -1) {
            return null;
        }
        String subName = ramUser.substring(0, index);
        String parent = ramUser.substring(index + 1);
        User user = authService.findRAMUser(parent, subName);
        if (user == null) {
            return null;
        }
        return user.getUid();
    }


    protected String getRegionId(HttpServletRequest request) {
        return OnsRequestUtil.getStringValue(request, KEY_REGION_ID, "");
    }

    protected String getInstanceIdByRequest(HttpServletRequest request) {
        return OnsRequestUtil.getStringValue(request, KEY_INSTANCE_ID, "");
    }

    protected String getRequestId(HttpServletRequest request) {
        return OnsRequestUtil.getStringValue(request, KEY_REQUEST_ID, "");
    }

    protected String getPlatform(HttpServletRequest request) {
        return OnsRequestUtil.getStringValue(request, KEY_PLATFORM, "");
    }

    /**
     * True only for the string forms of the two paid type values below; a blank value returns
     * false before any comparison.
     */
    protected boolean needForwardToV3ConsoleByPaidType(String paidType) {
        if (StringUtils.isBlank(paidType)) {
            return false;
        }

        return String.valueOf(KafkaPaidTypeEnum.PAID_PRE_AND_CONFLUENT.getValue()).equals(paidType)
                || String.valueOf(KafkaPaidTypeEnum.PAID_POST_AND_SERVERLESS.getValue()).equals(paidType);

    }

    /**
     * True for a V3 serverless or Confluent commodity code; blank input returns false without
     * consulting the enum.
     */
    protected boolean needForwardToV3ConsoleByCommodityCode(String commodityCode) {
        if (StringUtils.isBlank(commodityCode)) {
            return false;
        }
        return KafkaCommodityCode.isV3Serverless(commodityCode)
                || KafkaCommodityCode.isConfluent(commodityCode);
    }
}
