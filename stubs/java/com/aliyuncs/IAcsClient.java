// Stand-in for the maker's cloud SDK (com.aliyuncs): the OpenAPI client interface.
package com.aliyuncs;

import com.aliyuncs.exceptions.ClientException;

public interface IAcsClient {

    <T extends AcsResponse> T getAcsResponse(AcsRequest<T> request) throws ClientException;
}
