/*
 * Checks that a VPC request reaches an instance through a tunnel tagged for it. The check applies
 * when both the tag service and the validate-tunnel-id-from-Vtoa option are enabled in
 * ValidatorConfig, and TagService does not whitelist the access key. The instance id is then taken
 * from the topic, and the request passes only if the owner's "acs:mq:tunnel" tags for that
 * instance contain the request's tunnel id. needFlag false with an empty code list subjects every
 * request code to this check.
 */
package com.alibaba.ons.open.auth.validator;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.service.AuthService;
import com.alibaba.ons.open.auth.service.TagService;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.instance.generator.InstanceUtil;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class TagValidator extends AbstractValidator {
    private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;
    /**
     * Milliseconds; tag reads slower than this are logged at info level.
     */
    private static final int CHECK_TIME_ALERT_THRESHOLD = 50;

    private TagService tagService;

    public TagValidator(ValidatorConfig validatorConfig, AuthService authService, TagService tagService,
                        Validator next) {
        super(validatorConfig, authService, next);
        this.tagService = tagService;
    }

    @Override
    public void initRequestCode() {
        // 不参与过滤
    }

    @Override
    public void initNeedFlag() {
        // 不参与过滤
        this.needFlag = false;
    }

    @Override
    public boolean check(AccessResource ar) {

        //check if need filter
        if (!needCheck(ar.getRequestCode())) {
            return true;
        }

        //check if enable validate by tag service
        if (!validatorConfig.isTagServiceEnable()) {
            return true;
        }

        //check if this ak in white list
        if (tagService.isInWhite(ar.getAccessKey())) {
            return true;
        }

        if (validatorConfig.isValidateTunnelIdFromVtoaEnable()) {

            String instanceId = InstanceUtil.getInstanceId(ar.getTopic());
            //ignore global
            if (StringUtils.isBlank(instanceId)) {
                return true;
            }

            Set<String> tagsForInstance = null;
            //如果是 vpc 的权限 id 会有值
            if (ar.getTunnelId() != -1) {
                long beginTime = System.currentTimeMillis();
                // Tags belong to the parent account when one is set, otherwise to the request's
                // owner.
                String tagOwnerUid = StringUtils.isNotBlank(ar.getParent()) ? ar.getParent() : ar.getOwner();
                tagsForInstance = tagService.readTags(tagOwnerUid, instanceId, "acs:mq:tunnel");
                long costTime = System.currentTimeMillis() - beginTime;
                if (costTime > CHECK_TIME_ALERT_THRESHOLD) {
                    log.info("Read tags instanceId={}, owner={}, costs={}", instanceId, ar.getOwner(), costTime);
                }
                // The tunnel id is compared as its decimal string: tunnel id 123 passes when the
                // tag set holds "123".
                if (tagsForInstance != null && tagsForInstance.contains(String.valueOf(ar.getTunnelId()))) {
                    return true;
                }
            }
            throw new AuthenticationException(OnsStatusEnum.AUTH_TAG_TUNNEL_ERROR.name(),
                    OnsStatusEnum.AUTH_TAG_TUNNEL_ERROR.getCode(),
                    "Valid tag:tunnel error. tunnel_id for vpc is: " +
                            ar.getTunnelId() + ", tags is:" +
                            StringUtils.join(tagsForInstance, ","));
        }
        return true;
    }
}
