package com.selbevo.operation.tracing.compatibility.filter.http;

/**
 * The request side of an HTTP call that the HTTP filter chains hand to each filter, beside
 * HttpOutput for the response.
 */
public class HttpInput {
}
