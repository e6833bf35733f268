/*
 * Builds, parses and checks instance IDs of the form MQ_INST_{UID}_{UUID} and namespaced resource
 * names for topics and consumer groups. createDefaultInstanceId and getInstanceId feed
 * createInstanceId, which joins the prefix, UID and an encoded UUID built from genEncodeStr. The
 * parse methods work the other way: they strip retry or DLQ prefixes, check the text against the
 * precompiled patterns, then cut the UID out by index. The wrapping and unwrapping of namespace
 * and resource is passed to RocketMQ's NamespaceUtil.
 */
package com.alibaba.ons.open.instance.generator;

import com.alibaba.rocketmq.common.protocol.NamespaceUtil;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class InstanceUtil {

	public static final String INSTANCE_PREFIX = "MQ_INST_";
	public static final String SEPARATOR = "_";
	public static final String ENDPOINT_PREFIX = "http://";
	public static final String RETRY_INSTANCE_PREFIX = "%RETRY%" + INSTANCE_PREFIX;
	/**
	 * \w also matches '_', so the UID part may itself contain underscores; the last 8 word
	 * characters are the UUID part.
	 */
	public static final String INSTANCE_REGEX = INSTANCE_PREFIX + "\\w+_\\w{8}";
	public static final Pattern INSTANCE_PATTERN = Pattern.compile("^" + INSTANCE_REGEX);
	/**
	 * Used with matches(), so the whole topic must be an instance ID, then '%', then anything.
	 */
	public static final Pattern TOPIC_WITH_NAMESPACE_PATTERN = Pattern.compile(INSTANCE_REGEX + "%.*");
	public static final Pattern RETRY_TOPIC_WITH_NAMESPACE_PATTERN = Pattern
			.compile("%RETRY%" + INSTANCE_REGEX + "%.*");
	public static final Pattern ENDPOINT_PATTERN = Pattern.compile("^" + ENDPOINT_PREFIX + INSTANCE_REGEX + "\\..*");
	public static final int INSTANCE_PREFIX_LENGTH = INSTANCE_PREFIX.length();
	public static final String VIP_SP_ID = "VIP_SP_ID";

	/**
	 * 生成实例
	 * 
	 * @param regionId 区域内id
	 * @param uid 用户id
	 * @param params 用于生成uuid的参数
	 * @param createTimeInMills 实例创建时间
	 * @return 返回的实例id格式：MQ_INST_{UID}_{UUID}
	 */
	public static String createInstanceId(final String regionId, final String uid,
			final Map<String, String> params, final long createTimeInMills) {
		Preconditions.checkArgument(org.apache.commons.lang3.StringUtils.isNotEmpty(regionId),
				"RegionId must not be empty!");
		Preconditions.checkArgument(org.apache.commons.lang3.StringUtils.isNotEmpty(uid), "Uid must not be empty!");

		// 生成uuid
		String uuid = UUIDGenerator.encode(genEncodeStr(regionId, uid, params), createTimeInMills);
		// Result is prefix + uid + '_' + uuid, e.g. uid "123" gives "MQ_INST_123_" followed by the
		// encoded UUID.
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(INSTANCE_PREFIX);
		strBuffer.append(uid);
		strBuffer.append(SEPARATOR);
		strBuffer.append(uuid);

		return strBuffer.toString();
	}

	/**
	 * 创建默认的实例id(MQ_INST_{UID}_{UUID})
	 * 
	 * @param regionId
	 * @param uid
	 * @param vipSpId
	 * @return
	 */
	public static String createDefaultInstanceId(String regionId, String uid, String vipSpId) {
		// Params stay null for a blank vipSpId, so the encoded string is then just regionId + uid;
		// the time is fixed at 0.
		Map<String, String> params = null;
		if (!org.apache.commons.lang3.StringUtils.isBlank(vipSpId)) {
			params = new HashMap<String, String>(1);
			params.put(VIP_SP_ID, vipSpId);
		}
		return createInstanceId(regionId, uid, params, 0);
	}

	/**
	 * 获取实例id：MQ_INST_{UID}_{UUID}
	 * @param regionId
	 * @param uid
	 * @param vipSpId
	 * @param apiNamespace
	 * @return
	 */
	public static String getInstanceId(String regionId, String uid, String vipSpId, String apiNamespace) {
		// A non-blank apiNamespace is returned as is; an ID is generated only when it is blank and
		// both regionId and uid are non-blank, otherwise the blank apiNamespace itself comes back.
		String instanceId = apiNamespace;
		if (StringUtils.isBlank(instanceId) && !(StringUtils.isBlank(regionId) || StringUtils.isBlank(uid))) {
			instanceId = InstanceUtil.createDefaultInstanceId(regionId, uid, vipSpId);
		}

		return instanceId;
	}
	
	/**
	 * 从实例id获取uid
	 * @param instanceId
	 * @return
	 */
	public static String getUID(final String instanceId) {
		if (StringUtils.isEmpty(instanceId)) {
			return "";
		}

		// Stops at the first '_' after the prefix, unlike parseUidFromInstanceId, which stops at
		// the last; e.g. "MQ_INST_123_abcd1234" gives "123" from both, but a UID with '_' gives
		// only its first part here.
		int beginIndex = INSTANCE_PREFIX.length();
		int endIndex = instanceId.indexOf(SEPARATOR, INSTANCE_PREFIX.length());
		if (endIndex > 0) {
			return instanceId.substring(beginIndex, endIndex);
		}

		return "";
	}

	/**
	 * 从endpoint中解析出instanceId
	 * @param endpoint
	 * @return
	 */
	public static String parseInstanceIdFromEndpoint(String endpoint) {
		Preconditions.checkArgument(org.apache.commons.lang3.StringUtils.isNotEmpty(endpoint),
				"endpoint must not be null!");
		return endpoint.substring(ENDPOINT_PREFIX.length(), endpoint.indexOf('.'));
	}

	/**
	 * 从instanceId中解析出uid
	 * InstanceId is required MQ_INST_{UID}_{UUID} pattern.
	 * @param instanceId
	 * @return
	 */
	public static String parseUidFromInstanceId(String instanceId) {
		Preconditions.checkArgument(INSTANCE_PATTERN.matcher(instanceId).matches(),
				"InstanceId must matches MQ_INST_{UID}_{UUID} pattern!");
		// After the pattern check, everything between the prefix and the last '_' is the UID.
		return instanceId.substring(INSTANCE_PREFIX_LENGTH, instanceId.lastIndexOf('_'));
	}

	/**
	 * 从topic中解析出uid
	 * Topic is required MQ_INST_{UID}_{UUID}%TOPIC_XXX or %RETRY%MQ_INST_{UID}_{UUID}%CID_XXX  pattern.
	 * @param topic
	 * @return
	 */
	public static String parseUidFromTopic(String topic) {
		// For "%RETRY%MQ_INST_123_abcd1234%CID_A", once removeRetry has stripped the retry prefix,
		// the part before the first '%' is "MQ_INST_123_abcd1234", so the UID is "123".
		String realTopic = removeRetry(topic);
		Preconditions
				.checkArgument(TOPIC_WITH_NAMESPACE_PATTERN.matcher(realTopic).matches(),
						"Topic must matches MQ_INST_{UID}_{UUID}"
								+ "%TOPIC_XXX or %RETRY%MQ_INST_{UID}_{UUID}%CID_XXX pattern!");
		return parseUidFromInstanceId(realTopic.substring(0, realTopic.indexOf('%')));
	}

	/**
	 * 移除重试队列前缀(%RETRY%/%DLQ%)
	 * @param topic
	 * @return
	 */
	public static String removeRetry(String topic) {
		// The retry check comes first, so a name counted as a retry topic never reaches the DLQ
		// branch.
		if (NamespaceUtil.isRetryTopic(topic)) {
			return topic.substring(NamespaceUtil.RETRY_PREFIX_LENGTH);
		} else if (NamespaceUtil.isDLQTopic(topic)) {
			return topic.substring(NamespaceUtil.DLQ_PREFIX_LENGTH);
		} else {
			return topic;
		}
	}

	/**
	 * 判断是否是重试队列
	 * @param retryTopic
	 * @return
	 */
	public static boolean isRetryTopicWithNamespace(String retryTopic) {
		return RETRY_TOPIC_WITH_NAMESPACE_PATTERN.matcher(retryTopic).matches();
	}

	/**
	 * 验证instanceId是否合法
	 * @param instanceId
	 * @return
	 */
	public static boolean validateInstanceId(String instanceId) {
		return INSTANCE_PATTERN.matcher(instanceId).matches();
	}

	/**
	 * 验证 Endpoint是否合法
	 * @param endpoint
	 * @return
	 */
	public static boolean validateInstanceEndpoint(String endpoint) {
		return ENDPOINT_PATTERN.matcher(endpoint).matches();
	}
	
	/**
	 * 生成用于生成uuid的字符串
	 * @param regionId
	 * @param uid
	 * @param params
	 * @return
	 */
	private static String genEncodeStr(final String regionId, final String uid,
			final Map<String, String> params) {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(regionId).append(uid);
		if (null != params) {
			// Each key is followed by its value, in the map's iteration order; with the single
			// VIP_SP_ID entry, regionId "r", uid "u" and vipSpId "s" give "ruVIP_SP_IDs".
			for (String key : params.keySet()) {
				strBuffer.append(key).append(params.get(key));
			}
		}
		return strBuffer.toString();
	}

	/**
	 * 获取全局资源名称
	 * @param instanceId
	 * @param resource
	 * @param independentNaming
	 * @return 
	 */
	public static String getGlobalResource(String instanceId, String resource, boolean independentNaming) {
		// When independentNaming is false the resource is returned unchanged, with no instance
		// prefix.
		return independentNaming ? getResourceWithNamespace(instanceId, resource) : resource;
	}

	public static String getResourceWithoutInstanceId(String resource) {
		return NamespaceUtil.withoutNamespace(resource);
	}

	public static String getInstanceId(String resource) {
		return NamespaceUtil.getNamespaceFromResource(resource);
	}

	public static String getResourceWithNamespace(String instanceId, String resource) {
		return NamespaceUtil.wrapNamespace(instanceId, resource);
	}

	public static String getResourceWithNamespaceAndRetry(String instanceId, String consumerGroup) {
		return NamespaceUtil.wrapNamespaceAndRetry(instanceId, consumerGroup);
	}
}
