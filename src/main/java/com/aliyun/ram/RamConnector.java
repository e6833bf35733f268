/*
 * Fetches policy data and a public key from a remote service by HTTP POST, with request bodies
 * Base64-encoded. Both public methods build a body and pass it with an action name to sendRequest.
 * sendRequest posts to ramUrl plus "/api/" plus the action, using a pooled HttpClient built in the
 * constructor. getPolicy adds the backlog delta from BacklogMgr and decodes a protobuf response.
 * Transport failures, non-200 replies and undecodable policies all reach callers as RamException.
 */
package com.aliyun.ram;

import com.google.protobuf.InvalidProtocolBufferException;
import com.selbevo.operation.tracing.compatibility.sdk.SDKInstrumenters;
import com.selbevo.operation.tracing.compatibility.spi.HttpClientProviderSpi;
import com.selbevo.operation.tracing.compatibility.spi.SpiLoader;

import java.io.IOException;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RamConnector {
    final Logger logger = LoggerFactory.getLogger(RamConnector.class);

    private static final String GET_POLICY_ACTION = "GetPolicySyncMessagesByKeys";
    private static final String GET_PUBKEY_ACTION = "GetPubKey";

    /**
     * Sent as the version field of every policy request.
     */
    private static int JAVA_SDK_VERSION = 3;

    private HttpClient httpClient;
    private String ramUrl;
    private List<String> serverNames;

    BacklogMgr backlogMgr;

    public RamConnector(String ramUrl, List<String> serverNames, int timeOut,
                        int maxConnections) {
        // Delegates with tracing turned off.
        this(ramUrl, serverNames, timeOut, maxConnections, false);
    }

    /**
     * 提供是否开启opentracing功能，通过SPI的机制进行实例化httpClient入栈出栈的封装
     */
    public RamConnector(String ramUrl, List<String> serverNames, int timeOut,
                        int maxConnections, boolean openTracing) {
        this.ramUrl = ramUrl;

        // One connection manager backs whichever client is chosen, so pool size and timeouts apply
        // with or without tracing. timeOut sets both the connect and socket read timeouts.
        MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        connectionManager.getParams().setMaxTotalConnections(maxConnections);
        connectionManager.getParams().setConnectionTimeout(timeOut);
        connectionManager.getParams().setSoTimeout(timeOut);

        if (openTracing){
            HttpClientProviderSpi spi = SpiLoader.getTopPrioritySpi(HttpClientProviderSpi.class, SDKInstrumenters.RAM_AUTH_CLIENT.getInstrumenter());
            // If no provider is found, falls back to a plain client, so enabling tracing never
            // leaves httpClient null.
            httpClient = spi ==null ? new HttpClient(connectionManager):spi.getHttpClient(connectionManager);
        } else {
            httpClient = new HttpClient(connectionManager);
        }

        // 注意! User-Agent 请自定义
        httpClient.getParams().setParameter(HttpMethodParams.USER_AGENT,
                "RamJavaSdk/1.0");

        this.serverNames = serverNames;

        backlogMgr = BacklogMgr.getInstance();
    }

    public String getPubKey(int keyVersion) throws RamException {
        byte[] responseData = null;
        // The public key action takes no payload, so an empty array is encoded and posted.
        byte[] requestData = new byte[0];
        try {
            logger.debug("get sts public key from ram slave node: " + Integer.valueOf(keyVersion).toString());
            responseData = sendRequest(requestData, GET_PUBKEY_ACTION);
        } catch (IOException e) {
            throw new RamException("Fail to get sts public key from ram slave node: " + this.ramUrl);
        }
        // The raw response bytes are turned into text with the platform default charset.
        return new String(responseData);
    }

    public PolicyBinaryProto.PolicyBinary getPolicy(String key) throws RamException {
        RamRpcProto.GetPolicyRequest.Builder request = RamRpcProto.GetPolicyRequest.newBuilder();
        request.addMsgKey(key);
        request.addAllServiceName(this.serverNames);
        request.setVersion(JAVA_SDK_VERSION);

        //最新的消息补差列表
        RamRpcProto.GetPolicyRequest.Backlog backlog = backlogMgr.getDelta();

        request.setBacklog(backlog);

        byte[] requestData = request.build().toByteArray();
        byte[] responseData = new byte[0];
        try {
            logger.debug("getting policy from server:{}", key);
            responseData = sendRequest(requestData, GET_POLICY_ACTION);
        } catch (IOException e) {
            throw new RamException("Failed to get policy from server: " + ramUrl, e);
        }

        try {
            PolicyBinaryProto.PolicyBinary policy = null;


            RamRpcProto.GetPolicyResponse resp = RamRpcProto.GetPolicyResponse.parseFrom(responseData);

            // no sync message: return an empty policy
            if (resp.getPolicySyncMessageCount()==0){
                return PolicyBinaryProto.PolicyBinary.newBuilder().build();
            }

            // Only the first sync message is decoded; the request is built with a single key.
            policy = PolicyBinaryProto.PolicyBinary.parseFrom(
                    resp.getPolicySyncMessage(0).getPolicyMessageValue().getPolicy());

            return policy;
        } catch (InvalidProtocolBufferException e) {
            throw new RamException("Failed to decode policy in response");
        }
    }

    /**
     * 向地址发送请求，请求体以Base64编码
     */
    private byte[] sendRequest(byte[] request, String action) throws IOException, RamException {
        // Trimming drops stray whitespace from the configured URL. For example, " base " with
        // action GetPubKey becomes "base/api/GetPubKey".
        String address = ramUrl.trim();
        String url = address + "/api/" + action;

        // Passing false disables chunking, so the encoded body has no line breaks.
        byte[] requestData = Base64.encodeBase64(request, false);

        PostMethod postMethod = new PostMethod(url);
        RequestEntity requestEntity = new ByteArrayRequestEntity(requestData);
        postMethod.setRequestEntity(requestEntity);
        try {
            int httpCode = httpClient.executeMethod(postMethod);
            // Only 200 counts as success. Any other status, including other 2xx codes, throws with
            // the response text in the message.
            if (httpCode == 200) {
                byte[] responseData = postMethod.getResponseBody();
                return responseData;
            } else {
                String content = postMethod.getResponseBodyAsString();
                throw new RamException("Failed to get policy from server. httpcode:" + httpCode + " response:" + content);
            }
        } finally {
            // Runs on both success and failure so the pooled connection is always returned. The
            // body has already been copied into a byte array before this release.
            postMethod.releaseConnection();
        }
    }
}
