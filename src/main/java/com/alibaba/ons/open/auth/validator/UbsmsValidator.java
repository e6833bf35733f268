/*
 * Rejects requests from accounts whose UBSMS business status does not allow service, with a
 * separate path per channel. For ALIYUN-channel requests, AuthService checks the parent account,
 * or the owner when no parent is set, on every request code. For CLOUD-channel requests, only
 * request code 11 is checked, and only for gray-listed access keys. The key is resolved to a user,
 * the uid is mapped to an Aliyun user id through a SignatureCheckClient, and the business status
 * must be NORMAL or IN_DEBT. The gray list is read from Diamond when the validator is built and
 * replaced on each config push.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.util.OnsDiamond;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;
import com.google.common.base.Splitter;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.internal.sign.SignatureCheckClient;
import com.taobao.dauth.sso.common.user.User;
import com.taobao.diamond.manager.ManagerListener;
import com.taobao.spas.sdk.common.config.SpasConfigLoader;
import com.taobao.spas.sdk.plugin.auth.ubsms.BusinessStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class UbsmsValidator extends AbstractValidator {
    private final static Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;
    /**
     * Milliseconds; ALIYUN UBSMS lookups slower than this are logged as warnings.
     */
    private static final int CHECK_TIME_ALERT_THRESHOLD = 50;

    /*
    这个是一个魔法字符串，如果配置了这个值，意味着给所有的ak开放jst的ubsms开关。
     */
    private static final String APPKEY_MAGIC_CODE = "*";

    /**
     * 1、通过dauth的服务，可以查询Appkey对应的所有者的信息：user_uid
     * 2、通过SignatureCheckClient查询user_uid对应的aliyun_user_id
     * 使用aliyun_user_id去ubsms进行校验
     */
    private SignatureCheckClient signClient;

    /**
     * Jst的灰度
     * 通过diamond的配置（可以配appkey列表，也可以配'*'）进行灰度
     */
    private List<String> jstGrayAppKeyList = new CopyOnWriteArrayList<String>();

    /**
     * Jst的Ubsms校验开关
     */
    private volatile boolean jstOpen = false;

    private String dataId = "ubsms";

    private String groupId = "ons_ubsms_gray";

    public UbsmsValidator(ValidatorConfig config, AuthService authService, Validator next) {
        super(config, authService, next);

        // 初始spas的客户端和diamond
        initDiamondAndClient(config);
    }

    /**
     * Reads the top key, secret and URL from the SPAS app properties of the dauth app and builds
     * the SignatureCheckClient. It then loads the current gray list and registers a listener that
     * reapplies each later push. Any exception is only logged, which can leave signClient null;
     * check then skips the CLOUD lookup.
     */
    private void initDiamondAndClient(ValidatorConfig config) {
        try {
            String topKey = SpasConfigLoader
                    .getAppProperty(config.getDauthAppName(), "spas.top.key");
            String topSecret = SpasConfigLoader
                    .getAppProperty(config.getDauthAppName(), "spas.top.secret");
            String topUrl = SpasConfigLoader
                    .getAppProperty(config.getDauthAppName(), "spas.top.url");
            DefaultTaobaoClient client = new DefaultTaobaoClient(topUrl, topKey, topSecret);
            this.signClient = new SignatureCheckClient(client);
            log.info("SignatureCheckClient config info topKey{},topUrl{}", topKey, topUrl);

            // Fetches the current gray list once, with a timeout argument of 5000; later changes
            // arrive through the listener below.
            String content = OnsDiamond.getInstance().getConfig(dataId, groupId, 5000L);

            processDiamondContent(content);

            OnsDiamond.getInstance().addListeners(dataId, groupId, Collections
                    .singletonList(new ManagerListener() {

                        @Override
                        public Executor getExecutor() {
                            return null;
                        }

                        @Override
                        public void receiveConfigInfo(String configInfo) {
                            processDiamondContent(configInfo);
                        }
                    }));
        } catch (Exception e) {
            log.error("ubsms dimaond error", e);
        }
    }

    private void processDiamondContent(String content) {

        log.warn("receive ons_ubsms_gray diamond config: " + content);

        // One access key per line, with blank lines dropped and null content turned into an empty
        // list, e.g. "ak1\n *\n" gives ["ak1", "*"], which also switches jstOpen on.
        jstGrayAppKeyList = Splitter.on("\n").trimResults().omitEmptyStrings()
                .splitToList(StringUtils.trimToEmpty(content));

        // A "*" line opens the CLOUD check to every access key, not just the listed ones.
        if (jstGrayAppKeyList.contains(APPKEY_MAGIC_CODE)) {
            jstOpen = true; // 全量开关
        }

    }

    @Override
    public void initRequestCode() { // 不参与过滤

    }

    @Override
    public void initNeedFlag() { // 不参与过滤
        this.needFlag = false;
    }

    @Override
    public boolean check(AccessResource ar) {
        if (!needCheck(ar.getRequestCode())) {
            return true;
        }
        // 根据 channel 进行区分
        if (OnsChannelEnum.valueOf(ar.getOnsChannel()).checkChannel(OnsChannelEnum.ALIYUN)) {
            // The parent account, when present, is the account checked; the owner is used
            // otherwise.
            String owner = ar.getParent();
            if (StringUtils.isBlank(owner)) {
                owner = ar.getOwner();
            }
            long start = System.currentTimeMillis();
            boolean result = authService.isResourceEnabledByUbsms(owner);
            long end = System.currentTimeMillis() - start;
            if (end > CHECK_TIME_ALERT_THRESHOLD) {
                log.warn("check ubsms. owner={}, time={}", owner, end);
            }
            if (!result) {
                throw new AuthenticationException(OnsStatusEnum.UBSMS_INDEBT_OVERDUE.name(),
                        OnsStatusEnum.UBSMS_INDEBT_OVERDUE.getCode(),
                        "valid resource enable by ubsms failed. ");
            }

        } else if (OnsChannelEnum.valueOf(ar.getOnsChannel()).checkChannel(OnsChannelEnum.CLOUD)) {
            // Either the global switch or a listed access key enables the check for this request.
            boolean isCheckUbsms = jstOpen || jstGrayAppKeyList.contains(ar.getAccessKey());
            // 目前对于Jst的用户，只校验请求码 11
            boolean requestCodeCheck = (11 == ar.getRequestCode());
            if (requestCodeCheck && isCheckUbsms && signClient != null) {
                // 获取User的信息，需要使用uid去获取aliyun_user_id
                User authServiceUser = authService
                        .getUser(OnsChannelEnum.valueOf(ar.getOnsChannel()), ar.getAccessKey());
                // A key that resolves to no user is only logged, and the request passes.
                if (authServiceUser != null) {
                    String userUid = authServiceUser.getUid(); // user_uid
                    // The uid is parsed as a base-10 long before the Aliyun user id lookup.
                    String userId = signClient.getAliyunUserId(Long.parseLong(userUid, 10));
                    BusinessStatus businessStatus = authService.getUserBusinessStatus(userId, "");
                    // NORMAL and IN_DEBT both pass; any other status, including null, throws.
                    if (!BusinessStatus.NORMAL.equals(businessStatus) && !BusinessStatus.IN_DEBT
                            .equals(businessStatus)) {
                        throw new AuthenticationException(OnsStatusEnum.UBSMS_INDEBT_OVERDUE.name(),
                                OnsStatusEnum.UBSMS_INDEBT_OVERDUE.getCode(),
                                "valid resource enable by ubsms failed jst app.");
                    }
                } else {
                    log.warn("can't jst user by appkey {}", ar.getAccessKey());
                }
            }
        }
        // Reached by every request that was not rejected, including channels other than ALIYUN and
        // CLOUD.
        return true;
    }
}
