// Stand-in for the maker's cloud SDK (com.aliyuncs): credentials and region of a client.
package com.aliyuncs.profile;

public interface IClientProfile {

    String getRegionId();

    String getAccessKeyId();

    String getAccessKeySecret();
}
