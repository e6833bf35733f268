// Stand-in for the maker's cloud SDK (com.aliyuncs): the base of OpenAPI responses.
package com.aliyuncs;

public abstract class AcsResponse {
}
