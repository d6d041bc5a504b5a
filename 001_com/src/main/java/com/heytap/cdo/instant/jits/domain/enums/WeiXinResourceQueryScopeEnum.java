/*
 * Defines two query scopes for published WeChat resources, identified by the integers 1 and 2, and
 * offers a lookup from an integer to its constant.
 */
package com.heytap.cdo.instant.jits.domain.enums;

import app.core.util.ArrayUtil;

/**
 * 微信资源发布查询范围枚举
 */
public enum WeiXinResourceQueryScopeEnum {
	ONLINE(1, "上架"),
	ONLINE_AND_OFFLINE(2, "上架+下架");
	private int scope;
	private String desc;

	WeiXinResourceQueryScopeEnum(int scope, String desc) {
		this.scope = scope;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getScope() {
		return scope;
	}

	/**
	 * Streams the constants and returns the first whose scope equals the argument. When none
	 * matches, for example 3, it returns null rather than throwing.
	 */
	public static WeiXinResourceQueryScopeEnum getByScope(int scope) {
		return ArrayUtil.stream(WeiXinResourceQueryScopeEnum.values())
				.filter(wxrqse -> wxrqse.getScope() == scope).findFirst().orElse(null);
	}

	@Override
	public String toString() {
		return "WeiXinResourceQueryScopeEnum{" +
				"scope=" + scope +
				", desc='" + desc + '\'' +
				'}';
	}
}
