/*
 * Lists four game channels, each with an integer code from 1 to 4 and a display name.
 */
package com.heytap.cdo.instant.jits.domain.enums;

public enum GameChannelTypeEnum {

	OPPO(1, "OPPO"),
	WECHAT(2, "微信"),
	TIKTOK(3, "抖音"),
	ALI_PAY(4, "支付宝");

	private final int code;

	private final String name;

	GameChannelTypeEnum(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Linear scan by code. Any code outside 1 to 4, such as 0, yields null, so callers must check
	 * the result before using it.
	 */
	public static GameChannelTypeEnum getByCode(int code) {
		for (GameChannelTypeEnum typeEnum : GameChannelTypeEnum.values()) {
			if (typeEnum.getCode() == code) {
				return typeEnum;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
