// Stand-in for the maker's cloud SDK (com.aliyuncs): a profile, and where each product's endpoint is.
package com.aliyuncs.profile;

public class DefaultProfile implements IClientProfile {

    private final String regionId;
    private final String accessKeyId;
    private final String accessKeySecret;

    private DefaultProfile(String regionId, String accessKeyId, String accessKeySecret) {
        this.regionId = regionId;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public static DefaultProfile getProfile(String regionId, String accessKeyId, String accessKeySecret) {
        return new DefaultProfile(regionId, accessKeyId, accessKeySecret);
    }

    /**
     * The endpoint of a product: the system property {@code openapi.endpoint.<product>} or the
     * environment variable {@code OPENAPI_ENDPOINT_<PRODUCT>}, for example http://127.0.0.1:18080;
     * null when neither is set.
     */
    public static String endpoint(String product) {
        String key = product.toLowerCase();
        return System.getProperty("openapi.endpoint." + key,
                System.getenv("OPENAPI_ENDPOINT_" + key.toUpperCase().replace('-', '_')));
    }

    @Override
    public String getRegionId() {
        return regionId;
    }

    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }

    @Override
    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
