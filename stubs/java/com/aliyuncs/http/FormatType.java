// Stand-in for the maker's cloud SDK (com.aliyuncs): the answer formats.
package com.aliyuncs.http;

public enum FormatType {
    JSON, XML
}
