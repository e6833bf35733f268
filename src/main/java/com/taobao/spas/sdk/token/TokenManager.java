package com.taobao.spas.sdk.token;

import com.taobao.spas.sdk.common.service.SpasAuthorityResult;

/**
 * token管理业务
 * 
 */
public interface TokenManager {
    /**
     * 初始化
     * 
     * @throws Exception
     */
    public void init() throws Exception;

    /**
     * 编码TokenData，得到token串
     * 
     * @param tokenData
     * @return
     * @throws TokenException
     */
    public String encodeToken(TokenData tokenData) throws TokenException;

    /**
     * 解码token，得到TokenData
     * 
     * @param tokenString
     * @return
     * @throws TokenException
     */
    public TokenData decodeToken(String tokenString) throws TokenException;

    /**
     * 吊销token
     * 
     * @param tokenString
     * @return
     */
    public TokenResult revokeToken(String tokenString);

    /**
     * 校验token合法性，如签名是否正确等
     * 
     * @param tokenString
     * @return
     */
    public TokenResult validateToken(String tokenString);

    /**
     * 校验token请求的资源和操作是否与期望匹配
     * 
     * @param tokenString
     * @param resource
     * @param action
     * @return
     */
    public TokenResult checkTokenMatch(String tokenString, String resource, String action);

    /**
     * 检查resource的action是否有权限
     * 
     * @param tokenString
     * @param resource
     * @param action
     * @return
     */
    public SpasAuthorityResult checkTokenPermission(String tokenString, String resource, String action);
}
