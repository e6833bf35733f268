/*
 * Keeps an in-memory copy of topic resource permissions taken from the "ons.api.resource.owner"
 * config in OnsDiamond, and answers owner, empower and action-code checks either from that copy
 * or, when dauth is enabled, through DauthService. The constructor loads the config text once and
 * registers a listener. Each refresh parses the text into two fresh maps, one keyed by resource
 * and one grouping entries by topic, and then swaps both in. create and the delete overloads never
 * touch the maps directly. They publish or remove aggregate entries in the same config, so the
 * maps change only when the listener delivers new text. The two get methods serve the local-mode
 * checks and the deletes.
 */
package com.alibaba.ons.open.auth.resource;

import com.alibaba.ons.open.auth.dataobject.ResourcePermissionInfoDo;
import com.alibaba.ons.open.auth.service.DauthService;
import com.alibaba.ons.open.auth.util.AuthConstant;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.enums.RelationNameEnum;
import com.alibaba.ons.open.exception.OnsException;
import com.alibaba.ons.open.util.OnsDiamond;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;
import com.taobao.spas.sdk.common.service.SpasAuthorityCode;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 资源权限管理,包含资源权限和topic到资源的映射
 */
public class ResourcePermissionManager implements AuthConstant {
	/**
	 * Elapsed milliseconds above which a remote permission check is logged: a check taking 51 ms
	 * is logged, one taking 50 ms is not.
	 */
	private static final int CHECK_TIME_ALERT_THRESHOLD = 50;
	private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

	/**
	 * Entries keyed by getResource() of each parsed line; a later config line with the same
	 * resource replaces an earlier one. refresh replaces the whole map and never edits it in
	 * place.
	 */
	private Map<String, ResourcePermissionInfoDo> resourcePermissionMap = new HashMap<String, ResourcePermissionInfoDo>(16);
	/**
	 * The same entries grouped by topic, so delete(topic) can find every resource of a topic;
	 * refresh builds it in the same pass as resourcePermissionMap, so both come from the same
	 * config text.
	 */
	private Map<String, Set<ResourcePermissionInfoDo>> resourceMap = new HashMap<String, Set<ResourcePermissionInfoDo>>(16);
	/**
	 * When true, isOwner, isEmpower and the five-argument hasPermission ask dauthService instead
	 * of the local maps; the AccessResource overload of hasPermission uses dauthService whatever
	 * this flag says.
	 */
	private boolean dauthEnabled;
	private DauthService dauthService;

	/**
	 * With isAuthorityEnabled false, init is skipped and both maps stay empty, so local lookups
	 * return null or an empty list; the dauth flag and service are stored in either case.
	 */
	public ResourcePermissionManager(boolean isAuthorityEnabled, boolean isDauthEnabled, DauthService dauthService) {
		this.dauthEnabled = isDauthEnabled;
		this.dauthService = dauthService;
		if (isAuthorityEnabled) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
				log.error("init resource permission failed.", e);
				// 引用的该实例的类,catch异常后,直接退出 
				System.exit(-1);
			}
		}
	}

	private void init() throws IOException {
		// Loads the current text before the constructor returns, so the maps are filled before any
		// check runs; later changes arrive only through the listener below.
		final String config = OnsDiamond.getInstance().getConfig("ons.api.resource.owner", "ons-api", 30000);
		refresh(config);
		// This is the same group and key that create and delete write to, so their changes reach
		// the local maps only when this callback runs refresh.
		OnsDiamond.addListener("ons.api.resource.owner", "ons-api", new ManagerListenerAdapter() {
			@Override
			public void receiveConfigInfo(String config) {
				refresh(config);
			}
		});
	}

	/**
	 * A null or blank config returns early and keeps the previous maps, so an emptied config does
	 * not clear permissions that were already loaded.
	 */
	public void refresh(String config) {
		log.info("start reload resource permission.");
		if (StringUtils.isBlank(config)) {
			return;
		}

		Map<String, ResourcePermissionInfoDo> newResourcePermissionMap = new HashMap<String, ResourcePermissionInfoDo>(16);
		Map<String, Set<ResourcePermissionInfoDo>> newResourceMap = new HashMap<String, Set<ResourcePermissionInfoDo>>(16);
		// Splits only on the two-character sequence CRLF; text that separates lines with LF alone
		// reaches parseResourceRelation as one string.
		String[] resourcePermissionArr = config.split("\r\n");
		for (String resourcePermission : resourcePermissionArr) {
			ResourcePermissionInfoDo resourcePermissionInfoDo = new ResourcePermissionInfoDo();
			// A line enters the maps only if it parses and then passes check(); a parse failure
			// short-circuits, so check() never runs on an object that failed to parse.
			if (resourcePermissionInfoDo.parseResourceRelation(resourcePermission) && resourcePermissionInfoDo.check()) {
				newResourcePermissionMap.put(resourcePermissionInfoDo.getResource(), resourcePermissionInfoDo);
				// Creates a topic's set when the topic is first seen, so every topic key maps to a
				// set holding at least one entry.
				if (newResourceMap.get(resourcePermissionInfoDo.getTopic()) == null) {
					newResourceMap.put(resourcePermissionInfoDo.getTopic(), new HashSet<ResourcePermissionInfoDo>());
				}
				newResourceMap.get(resourcePermissionInfoDo.getTopic()).add(resourcePermissionInfoDo);
			} else {
				log.error("parse resource permission failed. resourcePermission={}", resourcePermission);
			}
		}
		// Both maps are fully built before they are assigned, so readers never see a partly filled
		// map from this refresh.
		resourcePermissionMap = newResourcePermissionMap;
		resourceMap = newResourceMap;
		log.info("reload resource permission success. size={}", resourcePermissionMap.size());
	}

	/**
	 * 创建资源
	 * @param resourcePermissionInfoDo 授权关系
	 */
	public void create(ResourcePermissionInfoDo resourcePermissionInfoDo) throws OnsException {
		// Validates with check() before publishing. A failed check or a rejected publish throws
		// OnsException with RAM_CREATE_RESOURCE_OWNER_ERROR; on success the local maps stay
		// unchanged until the listener delivers the new config.
		if (resourcePermissionInfoDo.check()) {
			// The aggregate entry is keyed by getResource(), the same key refresh uses for
			// resourcePermissionMap, and its value is the relation text that refresh later parses
			// back.
			boolean rst = OnsDiamond.getInstance().publishAggr("ons.api.resource.owner", "ons-api",
				resourcePermissionInfoDo.getResource(), resourcePermissionInfoDo.getResourceRelation());
			if (!rst) {
				log.error("create resource permission failed. topic={}, relation={}, owner={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
				OnsException oex = new OnsException(OnsStatusEnum.RAM_CREATE_RESOURCE_OWNER_ERROR, "create resource permission failed.");
				throw oex;
			} else {
				log.info("create resource permission success. topic={}, relation={}, owner={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
			}
		} else {
			log.error("check resource failed. topic={}, relation={}, owner={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
			OnsException oex = new OnsException(OnsStatusEnum.RAM_CREATE_RESOURCE_OWNER_ERROR, "create resource permission failed.");
			throw oex;
		}
	}

	/**
	 * 删除topic所有的资源
	 * @param topic topic
	 */
	public void delete(String topic) throws OnsException {
		// Works from the current local topic map, so a resource published but not yet delivered by
		// the listener is not removed. Entries are removed one at a time: the first failed removal
		// throws, earlier removals stay done and later ones are not attempted.
		List<ResourcePermissionInfoDo> resourcePermissionInfoDoList = get(topic);
		if (resourcePermissionInfoDoList != null && !resourcePermissionInfoDoList.isEmpty()) {
			for (ResourcePermissionInfoDo resourcePermissionInfoDo : resourcePermissionInfoDoList) {
				boolean rst = OnsDiamond.getInstance().removeAggr("ons.api.resource.owner", "ons-api", resourcePermissionInfoDo.getResource());
				if (!rst) {
					log.error("delete resource permission failed. topic={}, relation={}, permission={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
					OnsException oex = new OnsException(OnsStatusEnum.RAM_DELETE_RESOURCE_OWNER_ERROR, "delete resource permission failed.");
					throw oex;
				} else {
					log.info("delete resource permission success. topic={}, relation={}, permission={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
				}
			}
		}
	}

	/**
	 * 删除资源
	 * @param topic topic
	 * @param permission 统一身份
	 */
	public void delete(String topic, String permission) throws OnsException {
		// When no entry exists for this topic and permission, the method returns without removing
		// anything and without an exception.
		ResourcePermissionInfoDo resourcePermissionInfoDo = get(topic, permission);
		if (resourcePermissionInfoDo != null) {
			boolean rst = OnsDiamond.getInstance().removeAggr("ons.api.resource.owner", "ons-api", resourcePermissionInfoDo.getResource());
			if (!rst) {
				log.error("delete resource permission failed. topic={}, relation={}, permission={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
				OnsException oex = new OnsException(OnsStatusEnum.RAM_DELETE_RESOURCE_OWNER_ERROR, "delete resource permission failed.");
				throw oex;
			} else {
				log.info("delete resource permission success. topic={}, relation={}, permission={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
			}
		}
	}

	/**
	 * 删除资源
	 * @param topic topic
	 * @param relation 关系
	 * @param permission 统一身份
	 */
	public void delete(String topic, int relation, String permission) throws OnsException {
		ResourcePermissionInfoDo resourcePermissionInfoDo = get(topic, permission);
		// Removes the entry only when its stored relation equals the given relation exactly; a
		// different relation value makes the call a silent no-op.
		if (resourcePermissionInfoDo != null && relation == resourcePermissionInfoDo.getRelation()) {
			boolean rst = OnsDiamond.getInstance().removeAggr("ons.api.resource.owner", "ons-api", resourcePermissionInfoDo.getResource());
			if (!rst) {
				log.error("delete resource permission failed. topic={}, relation={}, permission={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
				OnsException oex = new OnsException(OnsStatusEnum.RAM_DELETE_RESOURCE_OWNER_ERROR, "delete resource permission failed.");
				throw oex;
			} else {
				log.info("delete resource permission success. topic={}, relation={}, permission={}", resourcePermissionInfoDo.getTopic(), resourcePermissionInfoDo.getRelation(), resourcePermissionInfoDo.getOwner());
			}
		}

	}

	/**
	 * 检查是否是owner关系
	 * @param topic topic
	 * @param owner owner
	 */
	public boolean isOwner(String topic, String owner) {
		if (dauthEnabled) {
			// Asks for the wildcard action "*" with null channel and parent; the owner check
			// passes only when the result code equals PASS_OWNER, so other passing codes count as
			// false here.
			SpasAuthorityResult result = dauthService.checkPermission(null, owner, null, topic, Arrays.asList("*"));
			return (result.getCode() == SpasAuthorityCode.PASS_OWNER.getCode());
		}

		ResourcePermissionInfoDo resourcePermissionInfoDo = get(topic, owner);
		// In local mode the check passes only when an entry exists and RelationNameEnum.isOwn
		// accepts its relation.
		if (resourcePermissionInfoDo != null && RelationNameEnum.isOwn(resourcePermissionInfoDo.getRelation())) {
			return true;
		}
		// 没有权限
		log.info("check resource permission failed. topic={}, owner={}.", topic, owner);
		return false;
	}

	/**
	 * 检查actionCode是否有效
	 * @param channel 渠道
	 * @param topic topic
	 * @param accessResource resource信息
	 */

	public boolean hasPermission(OnsChannelEnum channel, String topic, AccessResource accessResource) {
		// A null or empty action set returns false before any remote call is made.
		Set<Integer> actionCodes = accessResource.getActionCodes();
		if (actionCodes == null || actionCodes.isEmpty()) {
			log.error("check resource permission failed, action code is empty. topic={}, owner={}, parent={}.", topic, accessResource.getOwner(), accessResource.getParent());
			return false;
		}

		List<String> actions = new ArrayList<String>();
		for (Integer actionCode : actionCodes) {
			// Each code is turned into its enum name through RelationNameEnum.valueOf(int); what
			// happens for an unknown code depends on that method.
			actions.add(RelationNameEnum.valueOf(actionCode).name());
		}
		long start = System.currentTimeMillis();
		SpasAuthorityResult result = dauthService.checkPermission(channel, accessResource, topic, actions);
		// Despite its name, end holds the duration of the call; durations over the threshold are
		// logged at error level here and at warn level in the other overload.
		long end = System.currentTimeMillis() - start;
		if (end > CHECK_TIME_ALERT_THRESHOLD) {
			log.error("check permission. owner={}, parent={}, time={}", accessResource.getOwner(), accessResource.getParent(), end);
		}
		if (result.getResult()) {
			return true;
		}
		log.info("check resource permission failed. topic={}, owner={}, parent={}, actionCode={}.", topic, accessResource.getOwner(), accessResource.getParent(), StringUtils.join(actionCodes.toArray(), ','));
		return false;
	}

	/**
	 * 检查actionCode是否有效
	 * @param channel 渠道
	 * @param topic topic
	 * @param actionCodes actionCode
	 * @param owner 用户
	 * @param parent 父用户
	 */

	public boolean hasPermission(OnsChannelEnum channel, String topic, Set<Integer> actionCodes, String owner, String parent) {
		// A null or empty set is refused before either mode is consulted, so an empty request
		// never passes.
		if (actionCodes == null || actionCodes.isEmpty()) {
			log.error("check resource permission failed, action code is empty. topic={}, owner={}, parent={}.", topic, owner, parent);
			return false;
		}

		if (dauthEnabled) {
			List<String> actions = new ArrayList<String>();
			for (Integer actionCode : actionCodes) {
				actions.add(RelationNameEnum.valueOf(actionCode).name());
			}
			long start = System.currentTimeMillis();
			SpasAuthorityResult result = dauthService.checkPermission(channel, owner, parent, topic, actions);
			long end = System.currentTimeMillis() - start;
			if (end > CHECK_TIME_ALERT_THRESHOLD) {
				log.warn("check permission. owner={}, parent={}, time={}", owner, parent, end);
			}
			if (result.getResult()) {
				return true;
			}
		} else {
			// In local mode there is a single lookup for (topic, owner); the check passes on the
			// first requested code that the stored relation allows. For codes {1, 2}, a relation
			// that allows only 2 still returns true, and a missing entry fails every iteration.
			ResourcePermissionInfoDo resourcePermissionInfoDo = get(topic, owner);
			for (Integer actionCode : actionCodes) {
				if (resourcePermissionInfoDo != null && RelationNameEnum.hasPermission(resourcePermissionInfoDo.getRelation(), actionCode)) {
					return true;
				}
			}
		}

		// Builds the comma-joined code list for the log line in set iteration order; for {1, 2} it
		// produces "1,2".
		StringBuilder sb = new StringBuilder();
		String splitor = "";
		for (Integer actionCode : actionCodes) {
			sb.append(splitor).append(actionCode);
			splitor = ",";
		}
		// 没有权限
		log.error("check resource permission failed. topic={}, owner={}, parent={}, actionCode={}.", topic, owner, parent, sb.toString());
		return false;
	}

	/**
	 * 检查用户是否有授权关系
	 * @param topic topic
	 * @param owner owner
	 */
	public boolean isEmpower(String topic, String owner) {
		if (dauthEnabled) {
			// Asks for PUB and SUB together; whether both are needed or either is enough is
			// decided by dauthService.
			SpasAuthorityResult result = dauthService.checkPermission(null, owner, null, topic, Arrays.asList(RelationNameEnum.PUB.name(), RelationNameEnum.SUB.name()));
			if (result.getResult()) {
				return true;
			}
		} else {
			ResourcePermissionInfoDo resourcePermissionInfoDo = get(topic, owner);
			// In local mode a relation that is either a publish or a subscribe relation is enough.
			if (resourcePermissionInfoDo != null && (RelationNameEnum.isPub(resourcePermissionInfoDo.getRelation()) || RelationNameEnum.isSub(resourcePermissionInfoDo.getRelation()))) {
				return true;
			}
		}

		// 没有权限
		log.error("check resource empower failed. topic={},owner={}.", topic, owner);
		return false;
	}

	/**
	 * 获取资源
	 * @param topic topic
	 * @param permission permission
	 * @see ResourcePermissionInfoDo
	 */
	public ResourcePermissionInfoDo get(String topic, String permission) {
		// Builds the key with the same ResourcePermissionInfoDo.getResource(topic, permission)
		// used when storing, and returns null when no line for that pair was loaded.
		return resourcePermissionMap.get(ResourcePermissionInfoDo.getResource(topic, permission));
	}

	/**
	 * 获取资源列表
	 * @param topic topic
	 * @return List<ResourcePermissionInfoDo> 列表
	 */
	public List<ResourcePermissionInfoDo> get(String topic) {
		Set<ResourcePermissionInfoDo> tmp = resourceMap.get(topic);
		if (tmp != null && !tmp.isEmpty()) {
			// Returns a new list, so a caller such as delete(topic) iterates a snapshot that a
			// later refresh cannot change; an unknown topic gives the immutable
			// Collections.emptyList().
			return new ArrayList<ResourcePermissionInfoDo>(tmp);
		}
		return Collections.emptyList();
	}
}
