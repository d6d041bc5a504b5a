/*
 * Holds the package names and the pay-result broadcast action used by the download code, each
 * produced by XORHelper.encrypt with key 8 rather than written as a plain literal.
 */
package com.oplus.pay.opensdk.download;

import com.oplus.pay.opensdk.statistic.helper.XORHelper;

public final class DownLoadConstants {
	/**
	 * 应用商店包名(新)
	 */
	public static final String MARKET_PKG_NAME_NEW = XORHelper.encrypt("", 8);
	/**
	 * 应用商店包名(老)
	 */
	public static final String MARKET_PKG_NAME_OLD = XORHelper.encrypt("", 8);

	/**
	 * 支付包名
	 */
	public static final String N_PAY_PKG_NAME = XORHelper.encrypt("", 8);
	/**
	 * 支付包名
	 */
	public static final String F_PAY_PKG_NAME = XORHelper.encrypt("", 8);
	/**
	 * 支付包名
	 */
	public static final String O_PAY_PKG_NAME = XORHelper.encrypt("", 8);
	/**
	 * 应用商店包名
	 */
	public static final String O_MARKET_PKG_NAME = XORHelper.encrypt("", 8);

	/**
	 * 应用商店包名
	 */
	public static final String H_MARKET_PKG_NAME = XORHelper.encrypt("", 8);

	/**
	 * 通知支付结果的Action
	 */
	public static final String ACTION_NOTIFY_PAY_RESULT = XORHelper.encrypt("", 8);

}
