/*
 * Fixes the values used when tagging instances for resource groups: service code, resource types,
 * tag key, creator, category and scope. TAG_RESOURCE_TYPE is read from the enum at class load.
 */
package com.alibaba.kafka.open.constant;

import com.alibaba.kafka.open.enums.TagResourceTypeEnum;

public class ResourceGroupConstant {

    public static final String SERVICE_CODE = "alikafka";
    public static final String API_RESOURCE_TYPE = "instance";
    public static final String TAG_RESOURCE_TYPE = TagResourceTypeEnum.ALIKAFKA_INSTANCE.getValue();
    public static final String TAG_KEY = "acs:rm:rgId";
    public static final String TAG_CREATE_BY = "YOUR_ACCOUNT_ID";
    public static final int TAG_CATEGORY = 1;
    public static final int TAG_SCOPE = 0;
}
