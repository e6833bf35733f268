/*
 * Keeps a set of user ids from the "ons.api.service.white" config, one per CRLF-separated line.
 * The constructor loads it once and registers a listener that rebuilds it on each change, and
 * isInWhite tests exact membership.
 */
package com.alibaba.ons.open.auth.resource;

import com.alibaba.ons.open.auth.util.AuthConstant;
import com.alibaba.ons.open.util.OnsDiamond;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 服务白名单管理
 */

public class WhiteServiceManager implements AuthConstant {
	private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

	/**
	 * refresh replaces this set as a whole, so readers always see either the old complete set or
	 * the new one.
	 */
	private Set<String> serviceWhiteSet = new HashSet<String>();

	public WhiteServiceManager(boolean isAuthorityEnabled) {
		if (isAuthorityEnabled) {
			try {
				init();
			} catch (Exception e) {
				e.printStackTrace();
				log.error("init resource white failed.", e);
				// 引用的该实例的类,catch异常后,直接退出 
				System.exit(-1);
			}
		}
	}

	private void init() throws IOException {
		final String config = OnsDiamond.getInstance().getConfig("ons.api.service.white", "ons-api", 30000);
		refresh(config);
		final List<String> tmpList = new ArrayList<String>();
		OnsDiamond.addListener("ons.api.service.white", "ons-api", new ManagerListenerAdapter() {
			@Override
			public void receiveConfigInfo(String config) {
				refresh(config);
			}
		});
	}

	public void refresh(String config){
		log.info("start reload white service.");
		// Blank or null text keeps the previous user ids instead of clearing them.
		if (StringUtils.isBlank(config)) {
			return;
		}
		String[] resourceWhiteArr = config.split("\r\n");
		Set<String> newServiceWhiteSet = new HashSet<String>();
		// Each line is stored verbatim. An empty line between two CRLFs adds "", and a user id
		// with a trailing space is stored with the space.
		for (String serviceWhite : resourceWhiteArr) {
			log.info("add white service. userId={}", serviceWhite);
			newServiceWhiteSet.add(serviceWhite);
		}
		serviceWhiteSet = newServiceWhiteSet;
		log.info("reload white service success. size={}", serviceWhiteSet.size());
	}

	/**
	 * 检查userId是否在服务白名单里
	 * @param userId userId
	 */
	public boolean isInWhite(String userId) {
		// The match is exact and case-sensitive; an id that was never loaded, including every id
		// when authority is disabled, returns false.
		return serviceWhiteSet.contains(userId);
	}

}
