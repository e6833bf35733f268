package com.dingtalk.api;

import com.taobao.api.ApiRuleException;

import java.util.Map;

/**
 * One DingTalk API call: method name, text parameters, optional headers, and the response type to
 * parse into.
 */
public interface DingTalkRequest<T extends DingTalkResponse> {
	/**
	 * 获取API名称
	 * @return
	 */
	public String getApiMethodName();
	/**
	 * 获取所有Text格式的参数
	 * @return
	 */
	public Map<String, String> getTextParams();
	/**
	 * 获取自定义时间戳
	 * @return
	 */
	public Long getTimestamp();
	/**
	 * 获取响应对象类型
	 * @return
	 */
	public Class<T> getResponseClass();

	/**
	 * 获取接口需要的Http header，如果没有则返回null
	 * @return
	 */
	public Map<String,String> getHeaderMap();

	/**
	 * 验证参数
	 * @throws ApiRuleException
	 */
	public void check() throws ApiRuleException;

}
