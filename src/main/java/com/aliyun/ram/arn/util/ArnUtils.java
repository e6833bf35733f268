package com.aliyun.ram.arn.util;

import com.aliyun.ram.arn.exception.ArnResolveException;
import com.aliyun.ram.arn.model.ArnResult;

/**
 * Splits resource ARNs: acs:&lt;service&gt;:&lt;region&gt;:&lt;accountId&gt;:&lt;resourceType&gt;/&lt;resourceKey&gt;,
 * e.g. "acs:ecs:cn-hangzhou:123:instance/i-1". Only the first four colons separate parts, so the
 * resource part may hold colons ("bucket/a:b"); its first '/' separates type and key.
 */
public class ArnUtils {

    public static final String ARN_PREFIX = "acs";
    private static final int ARN_PARTS = 5;

    /**
     * The position of each part in an ARN split on ':'.
     */
    public enum ArnSplitBias {
        PREFIX(0),
        SERVICE_NAME(1),
        REGION_ID(2),
        RESOURCE_OWNER_ID(3),
        RESOURCE(4);

        private final int bias;

        ArnSplitBias(int bias) {
            this.bias = bias;
        }

        public int getBias() {
            return bias;
        }
    }

    /**
     * Resolves an ARN into its parts. A resource part without '/' is all type, with an empty key.
     *
     * @throws ArnResolveException when the ARN is empty, doesn't start with "acs:", has fewer than
     *                             five parts or no service name or resource
     */
    public static ArnResult resolve(String arn) throws ArnResolveException {
        if (arn == null || arn.isEmpty()) {
            throw new ArnResolveException("ARN is empty");
        }
        String[] parts = arn.split(":", ARN_PARTS);
        if (parts.length != ARN_PARTS || !ARN_PREFIX.equals(parts[ArnSplitBias.PREFIX.getBias()])) {
            throw new ArnResolveException("Invalid ARN: " + arn);
        }
        String serviceName = parts[ArnSplitBias.SERVICE_NAME.getBias()];
        String resource = parts[ArnSplitBias.RESOURCE.getBias()];
        if (serviceName.isEmpty() || resource.isEmpty()) {
            throw new ArnResolveException("Invalid ARN, no service name or resource: " + arn);
        }
        ArnResult result = new ArnResult();
        result.setServiceName(serviceName);
        result.setRegionId(parts[ArnSplitBias.REGION_ID.getBias()]);
        result.setResourceOwnerId(parts[ArnSplitBias.RESOURCE_OWNER_ID.getBias()]);
        int slash = resource.indexOf('/');
        if (slash < 0) {
            result.setResourceType(resource);
            result.setResourceKey("");
        } else {
            result.setResourceType(resource.substring(0, slash));
            result.setResourceKey(resource.substring(slash + 1));
        }
        return result;
    }
}
