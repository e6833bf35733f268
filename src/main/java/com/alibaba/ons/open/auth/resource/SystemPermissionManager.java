/*
 * Holds system-level permissions loaded from the "ons.api.resource.system" config, keyed by prefix
 * and action code. The constructor loads the text once and registers a listener, and each change
 * rebuilds the map through refresh. hasPermission looks up one entry per requested action code and
 * grants access when that entry's owner equals the caller.
 */
package com.alibaba.ons.open.auth.resource;

import com.alibaba.ons.open.auth.dataobject.SystemPermissionDo;
import com.alibaba.ons.open.auth.util.AuthConstant;
import com.alibaba.ons.open.util.OnsDiamond;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 系统资源管理
 */
public class SystemPermissionManager implements AuthConstant {
	private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

	/**
	 * Keyed by SystemPermissionDo.getResource(); when two lines produce the same key, the last one
	 * wins.
	 */
	private Map<String, SystemPermissionDo> resourceSystemMap = new HashMap<String, SystemPermissionDo>(16);

	public SystemPermissionManager(boolean isAuthorityEnabled) {
		if (isAuthorityEnabled) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
				log.error("init system permission failed.", e);
				// 引用的该实例的类,catch异常后,直接退出 
				System.exit(-1);
			}
		}
	}

	private void init() throws IOException {
		final String config = OnsDiamond.getInstance().getConfig("ons.api.resource.system", "ons-api", 30000);
		refresh(config);
		OnsDiamond.addListener("ons.api.resource.system", "ons-api", new ManagerListenerAdapter() {
			@Override
			public void receiveConfigInfo(String config) {
				refresh(config);
			}
		});
	}

	public void refresh(String config){
		log.info("start reload system resource.");
		if (StringUtils.isBlank(config)) {
			return ;
		}

		// Unlike the resource manager, every CRLF-separated line is stored: parseResourceSystem's
		// outcome is not checked, and nothing is validated before the put.
		String[] resourceSystemArr = config.split("\r\n");
		Map<String, SystemPermissionDo> newResourceSystemMap = new HashMap<String, SystemPermissionDo>(16);
		for (String resourceSystem : resourceSystemArr) {
			SystemPermissionDo systemPermissionDo = new SystemPermissionDo();
			systemPermissionDo.parseResourceSystem(resourceSystem);
			log.info("add system permission. systemPermission={}", resourceSystem);
			newResourceSystemMap.put(systemPermissionDo.getResource(), systemPermissionDo);
		}
		// A blank config returns early above, so the previous map stays in place; otherwise the
		// fully built map replaces it in one assignment.
		resourceSystemMap = newResourceSystemMap;
		log.info("reload system resource success. size={}", resourceSystemMap.size());
	}

	/**
	 * 检查用户是否有系统级别的权限
	 * @param prefix 在这里就是topic
	 * @param actionCodes actionCode
	 * @param owner 用户
	 */
	public boolean hasPermission(String prefix, Set<Integer> actionCodes, String owner) {
		boolean rst = false;
		if (actionCodes == null || actionCodes.isEmpty()) {
			return rst;
		}

		// Returns true on the first code whose entry is owned by owner. With codes {1, 2}, where
		// only (prefix, 2) belongs to owner, the loop fails on 1 and passes on 2.
		for (Integer actionCode : actionCodes) {
			SystemPermissionDo systemPermissionDo = get(prefix, actionCode);
			if (systemPermissionDo != null && systemPermissionDo.getOwner().equals(owner)) {
				return true;
			}
		}

		StringBuilder sb = new StringBuilder();
		String splitor = "";
		for (Integer actionCode : actionCodes) {
			sb.append(splitor).append(actionCode);
			splitor = ",";
		}
		// 无权限
		log.error("check resource system permission failed. prefix={}, actionCode={}, owner={}.", prefix, sb.toString(), owner);
		return rst;
	}

	/**
	 * 获取某个系统资源
	 * @param prefix 在这里就是topic
	 * @param actionCode actionCode
	 */
	public SystemPermissionDo get(String prefix, int actionCode) {
		// Returns null when no system permission exists for this prefix and code pair.
		return resourceSystemMap.get(SystemPermissionDo.getResource(prefix, actionCode));
	}
}
