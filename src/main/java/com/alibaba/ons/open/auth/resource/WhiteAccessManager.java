/*
 * Keeps a set of access keys from the "ons.api.resource.white" config, one per CRLF-separated
 * line, and reloads it whenever the listener delivers new text. isInWhite is an exact membership
 * test against that set.
 */
package com.alibaba.ons.open.auth.resource;

import com.alibaba.ons.open.auth.util.AuthConstant;
import com.alibaba.ons.open.util.OnsDiamond;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 白名单管理
 */

public class WhiteAccessManager implements AuthConstant {
	private static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

	/**
	 * volatile, so a set swapped in from the listener thread is visible to readers; a set is never
	 * modified after it is assigned.
	 */
	private volatile Set<String> resourceWhiteSet = new HashSet<String>();

	public WhiteAccessManager(boolean isAuthorityEnabled) {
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
		final String config = OnsDiamond.getInstance().getConfig("ons.api.resource.white", "ons-api", 30000);
		refresh(config);
		OnsDiamond.addListener("ons.api.resource.white", "ons-api", new ManagerListenerAdapter() {
			@Override
			public void receiveConfigInfo(String config) {
				refresh(config);
			}
		});
	}

	public void refresh(String config) {
		log.info("start reload white access.");
		// Blank text keeps the previous whitelist rather than emptying it.
		if (StringUtils.isBlank(config)) {
			return;
		}

		String[] resourceWhiteArr = config.split("\r\n");
		Set<String> newResourceWhiteSet = new HashSet<String>();
		// Lines are added as they are, with no trimming: "ak1\r\n\r\nak2" yields "ak1", "" and
		// "ak2", and "ak " is a different key from "ak".
		for (String resourceWhite : resourceWhiteArr) {
			log.info("add white access. accesskey={}", resourceWhite);
			newResourceWhiteSet.add(resourceWhite);
		}
		resourceWhiteSet = newResourceWhiteSet;
		log.info("reload white access success. size={}", resourceWhiteSet.size());
	}

	/**
	 * 检查AK是否在白名单里
	 * @param accesskey ak
	 */
	public boolean isInWhite(String accesskey) {
		// The match is exact and case-sensitive against the set that was last assigned.
		return resourceWhiteSet.contains(accesskey);
	}

}
