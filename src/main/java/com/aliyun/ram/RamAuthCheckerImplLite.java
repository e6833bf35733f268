/*
 * Implements RamAuthChecker by sending permission checks and STS token decodes to a remote service
 * as JSON over HTTP POST, instead of evaluating policies locally. Each public method first calls
 * the extension processor's pre-check hook, then builds a fastjson request object and passes it to
 * invokeMethod. invokeMethod hands it to the private RamClient, which posts to ramUrl/api/<method>
 * over a pooled commons-httpclient connection. Replies are bound with a Jackson mapper into single
 * or batched RamAuthResponse objects and then mapped to Effect, RamAuthResult or
 * BatchRamAuthResult. Overloads without a request id delegate to four-argument versions, and the
 * map-based and multi-version batch forms convert their inputs and reuse the list-based batch
 * methods.
 */
package com.aliyun.ram;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.ram.common.ConfigItemKeyEnum;
import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.aliyun.ram.common.RequestIdGenerator;
import com.aliyun.ram.evaluator.PolicyEvaluator.Effect;
import com.aliyun.ram.ext.RamAuthExtBatchProcessor;
import com.aliyun.ram.sync_message.SyncMessageCacheStatus;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selbevo.operation.tracing.compatibility.sdk.SDKInstrumenters;
import com.selbevo.operation.tracing.compatibility.spi.HttpClientProviderSpi;
import com.selbevo.operation.tracing.compatibility.spi.SpiLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state: the fields are final except ramClient, which the constructor sets once.
 * Every JSON request object and ObjectMapper is created inside the call that uses it, so
 * concurrent calls share only the connection pool and the extension processor.
 */
public class RamAuthCheckerImplLite implements RamAuthChecker {

  /**
   * Result codes returned by the service. checkForMalformedStsToken compares the string
   * CheckPermissionResult against String.valueOf of these, e.g. "4002". decodedStsToken compares
   * DecodeResult as an int.
   */
  private final int CHECK_CODE_PASS = 2001;

  /**
   * DecodeResult must equal this value for decodedStsToken to build a token. Any other value, such
   * as 4003, makes it throw MalformedStsTokenException.
   */
  private final int CHECK_CODE_ValidToken = 2002;

  private final int CHECK_CODE_NoPermission = 4001;

  /**
   * 4002 and the following 4003 are the only codes checkForMalformedStsToken turns into
   * exceptions. Every other code passes through, and the caller reads it as an Effect.
   */
  private final int CHECK_CODE_MalformedToken = 4002;

  private final int CHECK_CODE_TokenExpired = 4003;

  private final int CHECK_CODE_ExplicitDeny = 4004;

  private static final Logger logger = LoggerFactory.getLogger(RamAuthCheckerImplLite.class);

  /**
   * Set once as the client's default User-Agent parameter, so every request carries it.
   */
  private final String USER_AGENT = "RamJavaSdkLite/1.0";

  /**
   * Negated into the VerifySTSToken flag of each token permission check, so false sends true.
   * decodedStsToken does not read it and always asks for verification.
   */
  private final boolean stsTokenVerificationDisabled;

  /**
   * Taken from the builder as is. Its pre-check hooks run before each remote call with the
   * requests and the caller identity, and shutdown() stops it.
   */
  private final RamAuthExtBatchProcessor ramAuthExtBatchProcessor;

  /**
   * POST client bound to one base URL. It owns the HttpClient and a fixed header list, and it is
   * the only place in this class that touches the network.
   */
  private class RamClient {
    private HttpClient client;
    private String ramUrl;
    private List<Header> headers;

    /**
     * Delegates with tracing off, so a plain HttpClient over the pool is built.
     */
    public RamClient(String ramUrl, int timeOut, int maxConnections) {
      this(ramUrl, timeOut, maxConnections, false);
    }

    /**
     * timeOut sets both the connect timeout and the socket read timeout. maxConnections caps both
     * the per-host and the total pool size, so with a single host the two limits coincide; for
     * example, 20 allows 20 calls in flight.
     */
    public RamClient(String ramUrl, int timeOut, int maxConnections, boolean openTracing) {
      MultiThreadedHttpConnectionManager m = new MultiThreadedHttpConnectionManager();
      m.getParams().setDefaultMaxConnectionsPerHost(maxConnections);
      m.getParams().setMaxTotalConnections(maxConnections);
      m.getParams().setConnectionTimeout(timeOut);
      m.getParams().setSoTimeout(timeOut);
      // With tracing on, a provider found through the SPI loader builds the client on the same
      // pool. If no provider is registered, a plain HttpClient is used instead, so the pool
      // settings apply either way.
      if (openTracing) {
        HttpClientProviderSpi spi = SpiLoader
            .getTopPrioritySpi(HttpClientProviderSpi.class,
                SDKInstrumenters.RAM_AUTH_CLIENT.getInstrumenter());
        client = (spi == null) ? new HttpClient(m) : spi.getHttpClient(m);
      } else {
        client = new HttpClient(m);
      }

      client.getParams().setParameter(HttpMethodParams.USER_AGENT, USER_AGENT);

      this.ramUrl = ramUrl;
      // Built once and reused for every request, so these values are the same on every call and
      // doRequest adds them after its own timestamp header. Only the timestamp varies per request.
      headers = new ArrayList<Header>();
      headers.add(new Header("RAM-SignatureMethod", "HmacSHA1"));
      headers.add(new Header("RAM-SignatureVersion", "1.0"));
      headers.add(new Header("RAM-Signature", ""));
      headers.add(new Header("RAM-AccessKeyId", ""));
    }

    private List<Header> getHeaders() {
      return headers;
    }

    /**
     * Posts requestString as UTF-8 JSON to ramUrl/api/methodName and returns the raw response
     * body; for CheckPermissionForToken the target is <ramUrl>/api/CheckPermissionForToken.
     * Transport IOExceptions propagate, and each caller wraps them in a RamException.
     */
    public String doRequest(String methodName, String requestString)
      throws IOException {
      String apiUrl = String.format("%s/api/%s", ramUrl, methodName);
      PostMethod method = new PostMethod(apiUrl);
      // The timestamp is in whole seconds, using integer division, so 5999 ms becomes "5".
      method.addRequestHeader(new Header("RAM-Timestamp",
        String.valueOf(System.currentTimeMillis() / 1000)));
      List<Header> headerList = getHeaders();
      for (Header header : headerList) {
        method.addRequestHeader(header);
      }

      // The charset is set on both the method params and the entity, so the body bytes and the
      // declared content type agree.
      method.getParams().setContentCharset("UTF-8");
      method.setRequestEntity(new StringRequestEntity(requestString,
        "application/json", "UTF-8"));
      try {
        // The HTTP status is not inspected, and whatever body comes back goes to the parsers. The
        // parsers reject bodies that lack the fields they require.
        client.executeMethod(method);
        // The body is read before the finally block runs, because releasing the connection first
        // would leave nothing to read.
        String responseBodyAsString = method.getResponseBodyAsString();
        return responseBodyAsString;
      } finally {
        // Releasing in finally returns the connection to the pool even when execution or reading
        // throws. Without it, the pool of maxConnections would drain and later calls would wait
        // for a free connection.
        method.releaseConnection();
      }
    }
  }

  /**
   * Created once in the constructor and shared by every call on this checker.
   */
  private RamClient ramClient;

  /**
   * Copies the URL, timeout, pool size and tracing choice into a new RamClient. The verification
   * flag and the extension processor are stored directly.
   */
  protected RamAuthCheckerImplLite(RamBuilderLite ramBuilderLite) {
    ramClient = new RamClient(ramBuilderLite.getRamUrl(),
        ramBuilderLite.getConnectionTimeOut(), ramBuilderLite.getMaxConnections(),
        ramBuilderLite.isOpenTracing());
    stsTokenVerificationDisabled = ramBuilderLite.isStsTokenVerificationDisabled();
    ramAuthExtBatchProcessor = ramBuilderLite.getRamAuthExtendProcessor();
  }

  /**
   * Requests deny details on every call except DecodeSTSToken by adding RequireAccessDeniedDetail
   * to the caller's request object. This mutates that object before its JSON text is sent.
   */
  private String invokeMethod(String methodName, JSONObject request) throws IOException {
    if (!methodName.equals("DecodeSTSToken")) {
      request.put("RequireAccessDeniedDetail", "true");
    }
    return ramClient.doRequest(methodName, request.toJSONString());
  }

  /**
   * Parses the raw deny-detail string into an AccessDeniedDetailImpl on the same response. A null
   * or empty string leaves the response untouched. A parse failure is only logged: the raw string
   * stays set, the parsed detail stays absent, and the check itself still succeeds.
   */
  private void updateAccessDeniedDetail(RamAuthResponse response) {
    if (response.getAccessDeniedDetailString() == null || response.getAccessDeniedDetailString().isEmpty()) {
      return;
    }
    try {
      AccessDeniedDetailImpl detail = AccessDeniedDetailImpl.fromJsonString(
          response.getAccessDeniedDetailString());
      response.setAccessDeniedDetail(detail);
    } catch (IOException e) {
      logger.warn("AccessDeniedDetailString is not empty but cannot Parse to Object due to {}",
          e.getMessage());
    }
  }

  private RamAuthResponse parseSingleResponse(String responseString) throws RamException {
    // The factory supplies a fresh mapper on each call.
    ObjectMapper objectMapper = JacksonObjectMapperFactory.create();
    RamAuthResponse response;
    try {
      // Malformed JSON becomes a RamException that carries only the parser's message. Deny-detail
      // parse errors are caught inside updateAccessDeniedDetail and do not reach this catch.
      response = objectMapper.readValue(responseString, RamAuthResponse.class);
      updateAccessDeniedDetail(response);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    // A body that parses but lacks CheckPermissionResult, such as an error object, is rejected
    // with the raw body in the message. This also ensures checkForMalformedStsToken receives a
    // non-null result string.
    if (response.getCheckPermissionResult() == null) {
      throw new RamException("parse Response error : " + responseString);
    }
    return response;
  }

  /**
   * Reads the body as a tree, requires an AuthResponseList field and binds that array to
   * RamAuthResponse items. A body without the field, such as an error object, fails with
   * "CheckPermission Failed".
   */
  private RamAuthResponseList parseBatchResponse(String responseString) throws RamException {
    ObjectMapper objectMapper = JacksonObjectMapperFactory.create();
    JsonNode node;
    try {
      node = objectMapper.readTree(responseString);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    if (node.get("AuthResponseList") == null) {
      throw new RamException("CheckPermission Failed");
    }

    List<RamAuthResponse> responseList;
    try {
      // The subtree is re-serialized and read again so Jackson can bind it through the generic
      // list TypeReference.
      responseList = objectMapper.readValue(node.get("AuthResponseList").toString(),
          new TypeReference<List<RamAuthResponse>>() {
          });
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    // Each item gets its deny detail parsed the same way as a single response.
    for (RamAuthResponse response: responseList) {
      updateAccessDeniedDetail(response);
    }
    return new RamAuthResponseList(responseList);
  }

  /**
   * Shared by the long-id subuser overloads and by checkPermissionForSubUser(RamAuthRequest, ...).
   * It runs the hook with a one-item list, sends both ids as decimal strings and returns the
   * parsed response. RequestId is sent only when it is non-null and non-empty.
   */
  private RamAuthResponse checkPermissionForSubUserInternal(RamAuthRequest authRequest,
      long parentUid, long subuserId, String requestId) throws RamException {
    ramAuthExtBatchProcessor.callPreCheckPermissionForSubUserProcessor(
        Collections.singletonList(authRequest), String.valueOf(parentUid),
        String.valueOf(subuserId), requestId);

    JSONObject jsonObjectSubUserInfo = new JSONObject();
    jsonObjectSubUserInfo.put("ParentUid", String.valueOf(parentUid));
    jsonObjectSubUserInfo.put("SubUserId", String.valueOf(subuserId));

    JSONObject jsonObject = new JSONObject();
    if (requestId != null && !requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    // The request's map is placed under AuthRequest; the multi-version path uses
    // MultiVersionAuthRequest instead.
    jsonObject.put("AuthRequest", authRequest.asMap());
    jsonObject.put("SubUserInfo", jsonObjectSubUserInfo);

    String retString;

    try {
      retString = invokeMethod("CheckPermissionForSubUser", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }
    logger.debug("[RamSDKTagAuthDebugLog]after checkPermissonForSubUser, params: " +
        "response={}", retString);
    return parseSingleResponse(retString);

  }

  /**
   * Throws a RamException that names the key, e.g. "The element 'AccessKeyId' is null.". Empty
   * strings pass the check.
   */
  void checkNotNull(String key, String element) throws RamException {
    if (element == null) {
      throw new RamException("The element '" + key + "' is null.");
    }
  }

  /**
   * The single-token check behind both the Effect and the RamAuthResult token overloads. It sends
   * an STSToken block beside AuthRequest and turns token result codes into exceptions.
   */
  private RamAuthResponse checkPermissionForTokenInternal(RamAuthRequest authRequest,
      String accessKeyId, String securityToken, String requestId)
      throws RamException, MalformedStsTokenException {
    List<RamAuthRequest> ramAuthRequests = Collections.singletonList(authRequest);
    ramAuthExtBatchProcessor.callPreCheckPermissionForTokenProcessor(ramAuthRequests, accessKeyId,
        securityToken, requestId);
    JSONObject jsonObjectStsToken = new JSONObject();
    // Verification is requested unless the builder disabled it, so disabled=false sends true.
    jsonObjectStsToken.put("VerifySTSToken", !stsTokenVerificationDisabled);
    // These null checks run after the hook, so the hook is still called for a request that then
    // fails on a null key id or token.
    checkNotNull("AccessKeyId", accessKeyId);
    checkNotNull("SecurityToken", securityToken);
    jsonObjectStsToken.put("AccessKeyId", accessKeyId);
    jsonObjectStsToken.put("SecurityToken", securityToken);

    JSONObject jsonObject = new JSONObject();
    if (requestId != null && !requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    jsonObject.put("AuthRequest", authRequest.asMap());
    jsonObject.put("STSToken", jsonObjectStsToken);

    String retString;

    try {
      retString = invokeMethod("CheckPermissionForToken", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }
    logger.debug("[RamSDKTagAuthDebugLog]after checkPermissonForToken, params: " +
        "response={}", retString);

    // Parsing runs first, so a body with no result fails as a RamException. Only after that do
    // codes 4002 and 4003 become token exceptions, before any Effect is returned.
    RamAuthResponse response = parseSingleResponse(retString);
    checkForMalformedStsToken(response);
    return response;
  }

  @Override
  public Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId)
      throws RamException {
    // The empty request id means no RequestId field is sent. The RamAuthResult overloads generate
    // an id instead.
    return checkPermissonForSubUser(authRequest, parentUid, subuserId, "");
  }

  @Override
  public Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId, String requestId)
      throws RamException {
    RamAuthResponse response = checkPermissionForSubUserInternal(
          authRequest, parentUid, subuserId, requestId);
    // Only the effect is returned; the deny details parsed into the response are dropped.
    Effect ret = response.getEffect();
    return ret;
  }

  @Override
  public Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest,
      long parentUid, long subuserId) throws RamException {
    return checkPermissonForSubUser(authRequest, parentUid, subuserId, "");
  }

  @Override
  public Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest,
      long parentUid, long subuserId, String requestId) throws RamException {
    // Routes through the string-id multi-version path, so the ids are turned into decimal strings
    // and parsed back there.
    RamAuthResult ramAuthResult =
        checkPermissionForSubUser(authRequest, String.valueOf(parentUid),
            String.valueOf(subuserId), requestId);
    Effect ret = ramAuthResult.getEffect();
    return ret;
  }

  @Override
  public Effect checkPermissonForToken(RamAuthRequest authRequest,
      String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException {
    return checkPermissonForToken(authRequest, accessKeyId, securityToken, "");
  }

  @Override
  public Effect checkPermissonForToken(RamAuthRequest authRequest,
      String accessKeyId, String securityToken, String requestId)
      throws RamException, MalformedStsTokenException {
    RamAuthResponse response = checkPermissionForTokenInternal(authRequest, accessKeyId,
        securityToken, requestId);
    Effect ret = response.getEffect();
    return ret;
  }

  @Override
  public Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest,
      String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException {
    return checkPermissonForToken(authRequest, accessKeyId, securityToken, "");
  }

  @Override
  public Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest,
      String accessKeyId, String securityToken, String requestId)
      throws RamException, MalformedStsTokenException {
    RamAuthResult ramAuthResult =
        checkPermissionForToken(authRequest, accessKeyId, securityToken, requestId);
    Effect ret = ramAuthResult.getEffect();
    return ret;
  }

  @Override
  public String getPolicyString(long parentUid, long subuseId) throws RamException {
    // Always fails, because this implementation holds no policy text to return.
    throw new RamException("no policy in RamAuthCheckerImplLite");
  }

  @Override
  public DecodedStsToken decodedStsToken(String stsAccessKeyId,
      String securityToken) throws MalformedStsTokenException, RamException {
    // The empty request id omits RequestId from the request.
    return decodedStsToken(stsAccessKeyId, securityToken, "");
  }

  @Override
  public DecodedStsToken decodedStsToken(String stsAccessKeyId,
      String securityToken, String requestId) throws MalformedStsTokenException, RamException {
    // The hook runs before the request is built. requestId must be non-null here, because it is
    // tested with isEmpty().
    ramAuthExtBatchProcessor.callPreDecodedStsTokenForTokenProcessor(stsAccessKeyId, securityToken,
        requestId);
    JSONObject jsonObjectStsToken = new JSONObject();
    // Decoding always asks the service to verify the token, whatever stsTokenVerificationDisabled
    // says.
    jsonObjectStsToken.put("VerifySTSToken", true);
    jsonObjectStsToken.put("AccessKeyId", stsAccessKeyId);
    jsonObjectStsToken.put("SecurityToken", securityToken);

    JSONObject jsonObject = new JSONObject();
    if (!requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    jsonObject.put("STSToken", jsonObjectStsToken);

    String retString;

    try {
      retString = invokeMethod("DecodeSTSToken", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    // Both DecodeResult and DecodedTokenParameters must be present, and DecodeResult must be 2002.
    // A missing key or any other code, e.g. 4003, throws MalformedStsTokenException.
    JSONObject responseJson = JSON.parseObject(retString);
    if (responseJson.containsKey("DecodeResult")
        && responseJson.containsKey("DecodedTokenParameters")) {
      if (CHECK_CODE_ValidToken != responseJson.getIntValue("DecodeResult")) {
        throw new MalformedStsTokenException("Decode sts token failed");
      }
      // The parameters field is taken out as text and bound again to DecodedTokenParameters.
      DecodedTokenParameters decodedTokenParameters = JSON.parseObject(
          responseJson.getString("DecodedTokenParameters"), DecodedTokenParameters.class);
      DecodedStsToken decodedStsToken = new DecodedStsToken();

      // Account BID and UID are required. Long.parseLong throws NumberFormatException on null or
      // non-numeric text, and that unchecked exception escapes this method.
      decodedStsToken.setAccountBid(Long.parseLong(decodedTokenParameters.getAccountBID()));
      decodedStsToken.setAccountUid(Long.parseLong(decodedTokenParameters.getAccountUID()));
      decodedStsToken.setGrantorId(null);
      decodedStsToken.setExpireDate(decodedTokenParameters.getExpireDate());
      decodedStsToken.setMfaAuthenticated(decodedTokenParameters.getMultiFactorAuthenticated());
      // The player id is optional and stays unset when the service omits it.
      if (null != decodedTokenParameters.getPlayerAccountId()) {
        decodedStsToken.setPlayerUid(Long.parseLong(decodedTokenParameters.getPlayerAccountId()));
      }
      decodedStsToken.setRoleName(decodedTokenParameters.getRoleName());
      decodedStsToken.setPolicy(decodedTokenParameters.getPolicy());

      // The token type decides which extra id is parsed: AssumedRoleUser needs a numeric RoleId,
      // ImpersonatedUser needs a numeric UserId, and FederatedUser needs neither. Any other or
      // missing type gives "Unknown" for the principal id and name and a null type.
      if (StringUtils.equals(decodedTokenParameters.getTokenType(), "AssumedRoleUser")) {
        decodedStsToken.setTokenType(DecodedStsToken.TokenType.AssumedRoleUser);
        decodedStsToken.setRoleId(Long.parseLong(decodedTokenParameters.getRoleId()));
        decodedStsToken.setTokenPrincipalId(decodedTokenParameters.getTokenPrincipalId());
        decodedStsToken.setTokenPrincipalName(decodedTokenParameters.getTokenPrincipalName());
      } else if (StringUtils.equals(decodedTokenParameters.getTokenType(), "ImpersonatedUser")) {
        decodedStsToken.setTokenType(DecodedStsToken.TokenType.ImpersonatedUser);
        decodedStsToken.setUserId(Long.parseLong(decodedTokenParameters.getUserId()));
        decodedStsToken.setTokenPrincipalId(decodedTokenParameters.getTokenPrincipalId());
        decodedStsToken.setTokenPrincipalName(decodedTokenParameters.getTokenPrincipalName());
      } else if (StringUtils.equals(decodedTokenParameters.getTokenType(), "FederatedUser")) {
        decodedStsToken.setTokenType(DecodedStsToken.TokenType.FederatedUser);
        decodedStsToken.setTokenPrincipalId(decodedTokenParameters.getTokenPrincipalId());
        decodedStsToken.setTokenPrincipalName(decodedTokenParameters.getTokenPrincipalName());
      } else {
        decodedStsToken.setTokenPrincipalId("Unknown");
        decodedStsToken.setTokenPrincipalName("Unknown");
        decodedStsToken.setTokenType(null);
      }

      return decodedStsToken;
    } else {
      throw new MalformedStsTokenException("Decode sts token failed");
    }
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForSubUser(
      RamAuthRequestList ramAuthRequestList, long parentUid, long subUserId)
      throws RamException {
    // The empty request id omits RequestId.
    return batchCheckPermissionForSubUser(ramAuthRequestList, parentUid, subUserId, "");
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForSubUser(
      RamAuthRequestList ramAuthRequestList, long parentUid, long subUserId, String requestId)
      throws RamException {

    // The hook receives the whole list at once, before any JSON is built.
    List<RamAuthRequest> requestList = ramAuthRequestList.getRamAuthRequestList();
    ramAuthExtBatchProcessor.callPreCheckPermissionForSubUserProcessor(
        requestList, String.valueOf(parentUid), String.valueOf(subUserId), requestId);

    JSONObject jsonObjectSubUserInfo = new JSONObject();
    jsonObjectSubUserInfo.put("ParentUid", String.valueOf(parentUid));
    jsonObjectSubUserInfo.put("SubUserId", String.valueOf(subUserId));

    JSONObject jsonObject = new JSONObject();
    // requestId must be non-null here; an empty one omits the field.
    if (!requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    jsonObject.put("SubUserInfo", jsonObjectSubUserInfo);

    // Each request's map is copied into its own JSON object, so the AuthRequestList array keeps
    // the input order.
    JSONArray jsonArray = new JSONArray();
    for (RamAuthRequest ramAuthRequest : ramAuthRequestList.getRamAuthRequestList()) {
      JSONObject tmp = new JSONObject();
      tmp.putAll(ramAuthRequest.asMap());
      jsonArray.add(tmp);
    }

    jsonObject.put("AuthRequestList", jsonArray);

    String retString;

    try {
      retString = invokeMethod("BatchCheckPermissionForSubUser", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    return parseBatchResponse(retString);
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForSubUser(
      MultiVersionRamAuthRequestList ramAuthRequestList, long parentUid, long subUserId)
      throws RamException {
    // Passes an empty id, while the token counterpart of this overload generates one.
    return batchCheckPermissionForSubUser(ramAuthRequestList, parentUid, subUserId, "");
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForSubUser(
      MultiVersionRamAuthRequestList authRequests,
      long parentUid, long subUserId, String requestId) throws RamException {

    // The hook runs once per version entry, each time with that entry's request list.
    for (Entry<String, RamAuthRequestList> entry :
        authRequests.getMultiVersionRamAuthRequestList().entrySet()) {
      List<RamAuthRequest> request = entry.getValue().getRamAuthRequestList();
      ramAuthExtBatchProcessor.callPreCheckPermissionForSubUserProcessor(
          request, String.valueOf(parentUid), String.valueOf(subUserId), requestId);
    }
    JSONObject jsonObjectSubUserInfo = new JSONObject();
    jsonObjectSubUserInfo.put("ParentUid", String.valueOf(parentUid));
    jsonObjectSubUserInfo.put("SubUserId", String.valueOf(subUserId));

    JSONObject jsonObject = new JSONObject();
    if (!requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }

    // Builds a map from version key to an array of request maps and sends it as
    // MultiVersionAuthRequestList. This second walk over the versions follows the hook loop.
    Map<String, JSONArray> multiVersionRamAuthRequestListJsonMap = new HashMap<>();
    for (Entry<String, RamAuthRequestList> entry :
        authRequests.getMultiVersionRamAuthRequestList().entrySet()) {
      JSONArray jsonArray = new JSONArray();

      for (RamAuthRequest ramAuthRequest : entry.getValue().getRamAuthRequestList()) {
        JSONObject tmp = new JSONObject();
        tmp.putAll(ramAuthRequest.asMap());
        jsonArray.add(tmp);
      }

      multiVersionRamAuthRequestListJsonMap.put(entry.getKey(), jsonArray);
    }
    jsonObject.put("MultiVersionAuthRequestList", multiVersionRamAuthRequestListJsonMap);

    jsonObject.put("SubUserInfo", jsonObjectSubUserInfo);

    String retString;

    try {
      retString = invokeMethod("BatchCheckPermissionForSubUser", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    return parseBatchResponse(retString);
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForToken(
      RamAuthRequestList ramAuthRequestList, String accessKeyId, String securityToken)
      throws RamException, MalformedStsTokenException {
    return batchCheckPermissionForToken(ramAuthRequestList, accessKeyId, securityToken, "");
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForToken(
      RamAuthRequestList ramAuthRequestList, String accessKeyId,
      String securityToken, String requestId)
      throws RamException, MalformedStsTokenException {

    // The hook gets the full list before the STSToken block is built.
    ramAuthExtBatchProcessor.callPreCheckPermissionForTokenProcessor(
        ramAuthRequestList.getRamAuthRequestList(), accessKeyId, securityToken, requestId);

    JSONObject jsonObjectStsToken = new JSONObject();
    // Unlike the single-token paths, this batch sends the key id and token without null checks.
    // Token codes are not raised as exceptions here; they stay in the returned response items.
    jsonObjectStsToken.put("VerifySTSToken", !stsTokenVerificationDisabled);
    jsonObjectStsToken.put("AccessKeyId", accessKeyId);
    jsonObjectStsToken.put("SecurityToken", securityToken);

    JSONArray jsonArray = new JSONArray();
    for (RamAuthRequest ramAuthRequest : ramAuthRequestList.getRamAuthRequestList()) {
      JSONObject tmp = new JSONObject();
      tmp.putAll(ramAuthRequest.asMap());
      jsonArray.add(tmp);
    }

    JSONObject jsonObject = new JSONObject();
    if (!requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    jsonObject.put("STSToken", jsonObjectStsToken);
    jsonObject.put("AuthRequestList", jsonArray);

    String retString;

    try {
      retString = invokeMethod("BatchCheckPermissionForToken", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    return parseBatchResponse(retString);
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForToken(
      MultiVersionRamAuthRequestList authRequests, String accessKeyId, String securityToken)
      throws RamException, MalformedStsTokenException {
    // Generates a request id, so this overload always sends RequestId.
    return batchCheckPermissionForToken(
        authRequests, accessKeyId, securityToken, generateUUID());
  }

  @Override
  public RamAuthResponseList batchCheckPermissionForToken(
      MultiVersionRamAuthRequestList authRequests, String accessKeyId,
      String securityToken, String requestId)
      throws RamException, MalformedStsTokenException {
    // One hook call per version entry, in the map's iteration order.
    for (Entry<String, RamAuthRequestList> entry :
        authRequests.getMultiVersionRamAuthRequestList().entrySet()) {
      List<RamAuthRequest> request = entry.getValue().getRamAuthRequestList();
      ramAuthExtBatchProcessor.callPreCheckPermissionForTokenProcessor(
          request, accessKeyId, securityToken, requestId);
    }
    JSONObject jsonObjectStsToken = new JSONObject();
    jsonObjectStsToken.put("VerifySTSToken", !stsTokenVerificationDisabled);
    jsonObjectStsToken.put("AccessKeyId", accessKeyId);
    jsonObjectStsToken.put("SecurityToken", securityToken);

    JSONObject jsonObject = new JSONObject();
    if (!requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    // The version map is built the same way as in the subuser multi-version batch, then sent
    // beside the STSToken block.
    Map<String, JSONArray> multiVersionRamAuthRequestListJsonMap = new HashMap<>();
    for (Entry<String, RamAuthRequestList> entry :
        authRequests.getMultiVersionRamAuthRequestList().entrySet()) {
      JSONArray jsonArray = new JSONArray();

      for (RamAuthRequest ramAuthRequest : entry.getValue().getRamAuthRequestList()) {
        JSONObject tmp = new JSONObject();
        tmp.putAll(ramAuthRequest.asMap());
        jsonArray.add(tmp);
      }

      multiVersionRamAuthRequestListJsonMap.put(entry.getKey(), jsonArray);
    }
    jsonObject.put("MultiVersionAuthRequestList", multiVersionRamAuthRequestListJsonMap);
    jsonObject.put("STSToken", jsonObjectStsToken);

    String retString;

    try {
      retString = invokeMethod("BatchCheckPermissionForToken", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    return parseBatchResponse(retString);
  }

  /**
   * Called after parsing by the single-token paths. Code 4002 throws MalformedStsTokenException,
   * code 4003 throws ExpiredStsTokenException, and any other value returns normally.
   */
  private void checkForMalformedStsToken(RamAuthResponse authResponse)
      throws MalformedStsTokenException {
    String result = authResponse.getCheckPermissionResult();
    if (result.equals(String.valueOf(CHECK_CODE_MalformedToken))) {
      throw new MalformedStsTokenException(CHECK_CODE_MalformedToken + " MalformedToken");
    }
    if (result.equals(String.valueOf(CHECK_CODE_TokenExpired))) {
      throw new ExpiredStsTokenException(CHECK_CODE_TokenExpired + " TokenExpired");
    }
  }

  /**
   * Supplies the request id used by the overloads that return RamAuthResult and by several batch
   * overloads.
   */
  private String generateUUID() {
    return RequestIdGenerator.next();
  }

  /**
   * Adds each request to the list together with its map key as the second argument, in the map's
   * iteration order.
   */
  private RamAuthRequestList convertAuthRequestMapToRequestList(
      Map<String, RamAuthRequest> authRequests) {
    RamAuthRequestList authRequestList = new RamAuthRequestList();
    for (Map.Entry<String, RamAuthRequest> entry : authRequests.entrySet()) {
      authRequestList.add(entry.getValue(), entry.getKey());
    }
    return authRequestList;
  }

  /**
   * Builds one RamAuthResult per key of the response list's effect map. Each result pairs that
   * effect with the matching response's parsed and raw deny detail, plus an empty second field.
   */
  private Map<String, RamAuthResult> convertAuthResponseListToResultMap(
      RamAuthResponseList responseList) {
    Map<String, Effect> effectMap = responseList.getEffectMap();
    Map<String, RamAuthResult> resultMap = new HashMap<>();
    for (Map.Entry<String, Effect> entry : effectMap.entrySet()) {
      RamAuthResponse response = responseList.getRamAuthResponseById(entry.getKey());
      resultMap.put(entry.getKey(), new RamAuthResult(entry.getValue(), "",
          response.getAccessDeniedDetail(), response.getAccessDeniedDetailString()));
    }
    return resultMap;
  }

  @Override
  public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest,
      String parentUid, String subUserId) throws RamException {
    // Generates a request id, so these RamAuthResult overloads always send RequestId.
    return checkPermissionForSubUser(authRequest, parentUid, subUserId, generateUUID());
  }

  @Override
  public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest, String parentUid,
      String subUserId, String requestId) throws RamException {
    // The ids must be decimal long text; for example, "12a" throws NumberFormatException before
    // the hook or any request runs.
    RamAuthResponse response = checkPermissionForSubUserInternal(
        authRequest, Long.parseLong(parentUid), Long.parseLong(subUserId), requestId);
    return new RamAuthResult(response.getEffect(), "", response.getAccessDeniedDetail(),
        response.getAccessDeniedDetailString());
  }

  @Override
  public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest,
      String accessKeyId, String securityToken)
      throws RamException, MalformedStsTokenException {
    return checkPermissionForToken(authRequest, accessKeyId, securityToken, generateUUID());
  }

  @Override
  public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId,
      String securityToken, String requestId) throws RamException, MalformedStsTokenException {
    RamAuthResponse response = checkPermissionForTokenInternal(authRequest, accessKeyId,
        securityToken, requestId);
    return new RamAuthResult(response.getEffect(), "", response.getAccessDeniedDetail(),
        response.getAccessDeniedDetailString());
  }

  @Override
  public Map<String, RamAuthResult> batchCheckPermissionForSubUser(
      Map<String, RamAuthRequest> authRequests, String parentUid, String subUserId)
      throws RamException {
    return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId, generateUUID());
  }

  @Override
  public Map<String, RamAuthResult> batchCheckPermissionForSubUser(
      Map<String, RamAuthRequest> authRequests, String parentUid, String subUserId,
      String requestId) throws RamException {
    // Converts the map into a list, reuses the list batch call and then keys the results by the
    // response list's effect map.
    RamAuthRequestList authRequestList = convertAuthRequestMapToRequestList(authRequests);
    RamAuthResponseList responseList = batchCheckPermissionForSubUser(
        authRequestList, Long.parseLong(parentUid), Long.parseLong(subUserId), requestId);
    return convertAuthResponseListToResultMap(responseList);
  }

  @Override
  public Map<String, RamAuthResult> batchCheckPermissionForToken(
      Map<String, RamAuthRequest> authRequests, String accessKeyId, String securityToken)
      throws RamException, MalformedStsTokenException {
    return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken, generateUUID());
  }

  @Override
  public Map<String, RamAuthResult> batchCheckPermissionForToken(
      Map<String, RamAuthRequest> authRequests, String accessKeyId, String securityToken,
      String requestId) throws RamException, MalformedStsTokenException {
    // Same conversion and rekeying as the subuser form, but through the token batch call.
    RamAuthRequestList authRequestList = convertAuthRequestMapToRequestList(authRequests);
    RamAuthResponseList responseList = batchCheckPermissionForToken(
        authRequestList, accessKeyId, securityToken, requestId);
    return convertAuthResponseListToResultMap(responseList);
  }

  /**
   * Every config item is accepted and ignored.
   */
  @Override
  public void configItem(ConfigItemKeyEnum itemKey, boolean value) {
  }

  @Override
  public RamAuthResult checkPermissionForSubUser(MultiVersionRamAuthRequest authRequest,
      String parentUid, String subUserId) throws RamException {
    return checkPermissionForSubUser(authRequest, parentUid, subUserId, generateUUID());
  }

  /**
   * Sends every version's request under MultiVersionAuthRequest in one CheckPermissionForSubUser
   * call, and the hook sees all versions as one list. The ids are parsed and printed back, so
   * "007" is sent as "7", and a non-numeric id throws before the hook runs.
   */
  @Override
  public RamAuthResult checkPermissionForSubUser(MultiVersionRamAuthRequest authRequest,
      String parentUid, String subUserId, String requestId) throws RamException {
    List<RamAuthRequest> authRequestValues =
        new ArrayList<>(authRequest.getMultiVersionRamAuthRequest().values());
    ramAuthExtBatchProcessor.callPreCheckPermissionForSubUserProcessor(
        authRequestValues, String.valueOf(Long.parseLong(parentUid)),
        String.valueOf(Long.parseLong(subUserId)), requestId);

    JSONObject jsonObjectSubUserInfo = new JSONObject();
    jsonObjectSubUserInfo.put("ParentUid", String.valueOf(Long.parseLong(parentUid)));
    jsonObjectSubUserInfo.put("SubUserId", String.valueOf(Long.parseLong(subUserId)));

    JSONObject jsonObject = new JSONObject();
    if (!requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    Map<String, Map<String, String>> MultiVersionRamAuthRequestMap = new HashMap<>();
    for (Entry<String, RamAuthRequest> entry :
        authRequest.getMultiVersionRamAuthRequest().entrySet()) {
      MultiVersionRamAuthRequestMap.put(entry.getKey(), entry.getValue().asMap());
    }
    jsonObject.put("MultiVersionAuthRequest", MultiVersionRamAuthRequestMap);
    jsonObject.put("SubUserInfo", jsonObjectSubUserInfo);

    String retString;

    try {
      retString = invokeMethod("CheckPermissionForSubUser", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }

    RamAuthResponse response = parseSingleResponse(retString);
    logger.debug("[RamSDKTagAuthDebugLog]after checkPermissonForSubUser, params: " +
        "response={}", retString);
    // The result carries only the effect; any deny detail in the response is not copied into it.
    return new RamAuthResult(response.getEffect(), "");
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForSubUser(
      MultiVersionBatchRamAuthRequest authRequests, String parentUid, String subUserId)
      throws RamException {
    return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId, generateUUID());
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForSubUser(
      MultiVersionBatchRamAuthRequest authRequests, String parentUid,
      String subUserId, String requestId) throws RamException {
    // Each version's keyed map becomes a RamAuthRequestList under the same version key. The
    // list-based multi-version batch then makes one call, and its results are flattened into one
    // map keyed by the response list's effect map.
    MultiVersionRamAuthRequestList authRequestListMap = new MultiVersionRamAuthRequestList();
    for (Map.Entry<String, Map<String, RamAuthRequest>> entry :
        authRequests.getMultiVersionBatchRamAuthRequest().entrySet()) {
      RamAuthRequestList authRequestList = convertAuthRequestMapToRequestList(entry.getValue());
      authRequestListMap.add(entry.getKey(), authRequestList);
    }

    RamAuthResponseList responseList = batchCheckPermissionForSubUser(authRequestListMap,
        Long.parseLong(parentUid), Long.parseLong(subUserId), requestId);
    Map<String, RamAuthResult> ramAuthResultMap = convertAuthResponseListToResultMap(responseList);
    return new BatchRamAuthResult(ramAuthResultMap);
  }

  @Override
  public RamAuthResult checkPermissionForToken(MultiVersionRamAuthRequest authRequest,
      String accessKeyId, String securityToken)
      throws RamException, MalformedStsTokenException {
    return checkPermissionForToken(authRequest, accessKeyId, securityToken, generateUUID());
  }

  /**
   * Same shape as the subuser form, with an STSToken block instead of SubUserInfo. After parsing,
   * codes 4002 and 4003 are raised as token exceptions.
   */
  @Override
  public RamAuthResult checkPermissionForToken(MultiVersionRamAuthRequest authRequest,
      String accessKeyId, String securityToken, String requestId)
      throws RamException, MalformedStsTokenException {
    List<RamAuthRequest> authRequestValues =
        new ArrayList<>(authRequest.getMultiVersionRamAuthRequest().values());
    ramAuthExtBatchProcessor.callPreCheckPermissionForTokenProcessor(
        authRequestValues, accessKeyId, securityToken, requestId);

    JSONObject jsonObjectStsToken = new JSONObject();
    jsonObjectStsToken.put("VerifySTSToken", !stsTokenVerificationDisabled);
    jsonObjectStsToken.put("AccessKeyId", accessKeyId);
    jsonObjectStsToken.put("SecurityToken", securityToken);

    JSONObject jsonObject = new JSONObject();
    if (!requestId.isEmpty()) {
      jsonObject.put("RequestId", requestId);
    }
    Map<String, Map<String, String>> MultiVersionRamAuthRequestMap = new HashMap<>();
    for (Entry<String, RamAuthRequest> entry :
        authRequest.getMultiVersionRamAuthRequest().entrySet()) {
      MultiVersionRamAuthRequestMap.put(entry.getKey(), entry.getValue().asMap());
    }
    jsonObject.put("MultiVersionAuthRequest", MultiVersionRamAuthRequestMap);
    jsonObject.put("STSToken", jsonObjectStsToken);

    String retString;

    try {
      retString = invokeMethod("CheckPermissionForToken", jsonObject);
    } catch (IOException e) {
      throw new RamException(e.getMessage());
    }
    RamAuthResponse response = parseSingleResponse(retString);
    checkForMalformedStsToken(response);
    logger.debug("[RamSDKTagAuthDebugLog]after checkPermissonForSubUser, params: " +
        "response={}", retString);
    // As in the subuser form, only the effect is returned.
    return new RamAuthResult(response.getEffect(), "");
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForToken(
      MultiVersionBatchRamAuthRequest authRequests, String accessKeyId, String securityToken)
      throws RamException, MalformedStsTokenException {
    return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken, generateUUID());
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForToken(
      MultiVersionBatchRamAuthRequest authRequests, String accessKeyId,
      String securityToken, String requestId) throws RamException, MalformedStsTokenException {
    // Converts the versions the same way as the subuser form, then calls the multi-version token
    // batch.
    MultiVersionRamAuthRequestList authRequestListMap = new MultiVersionRamAuthRequestList();
    for (Map.Entry<String, Map<String, RamAuthRequest>> entry :
        authRequests.getMultiVersionBatchRamAuthRequest().entrySet()) {
      RamAuthRequestList authRequestList = convertAuthRequestMapToRequestList(entry.getValue());
      authRequestListMap.add(entry.getKey(), authRequestList);
    }

    RamAuthResponseList responseList = batchCheckPermissionForToken(authRequestListMap,
        accessKeyId, securityToken, requestId);
    Map<String, RamAuthResult> ramAuthResultMap = convertAuthResponseListToResultMap(responseList);
    return new BatchRamAuthResult(ramAuthResultMap);
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForSubUser(BatchRamAuthRequest authRequests,
      String parentUid, String subUserId) throws RamException {
    return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId, generateUUID());
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForSubUser(BatchRamAuthRequest authRequests,
      String parentUid, String subUserId, String requestId)
      throws RamException {
    // Delegates to the map overload and wraps its result map.
    Map<String, RamAuthResult> ramAuthResultMap = batchCheckPermissionForSubUser(
        authRequests.getBatchRamAuthRequest(), parentUid, subUserId, requestId);
    return new BatchRamAuthResult(ramAuthResultMap);
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForToken(BatchRamAuthRequest authRequests,
      String accessKeyId, String securityToken)
      throws RamException, MalformedStsTokenException {
    return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken, generateUUID());
  }

  @Override
  public BatchRamAuthResult batchCheckPermissionForToken(BatchRamAuthRequest authRequests,
      String accessKeyId, String securityToken, String requestId)
      throws RamException, MalformedStsTokenException {
    // Delegates to the token map overload and wraps its result map.
    Map<String, RamAuthResult> ramAuthResultMap = batchCheckPermissionForToken(
        authRequests.getBatchRamAuthRequest(), accessKeyId, securityToken, requestId);
    return new BatchRamAuthResult(ramAuthResultMap);
  }

  @Override
  public void shutdown() throws InterruptedException {
    // Stops only the extension processor; nothing else is shut down here.
    ramAuthExtBatchProcessor.shutdown();
  }

  @Override
  public void setEngineConfigId(String engineConfigId) {
    // Always throws an unchecked exception, so callers must not set an engine config on this
    // implementation.
    throw new RuntimeException("setEngineConfigId is not support by RamAuthCheckerImplLite.");
  }

  @Override
  public String getEngineConfigId() {
    // Always throws an unchecked exception; no engine config id is kept.
    throw new RuntimeException("getEngineConfigId is not support by RamAuthCheckerImplLite.");
  }

  @Override
  public SyncMessageCacheStatus getSyncMessageCacheStatus() {
    // Always throws an unchecked exception; this implementation keeps no sync message cache.
    throw new RuntimeException("getSyncMessageCacheStatus is not support by RamAuthCheckerImplLite.");
  }

}
