/*
 * Shared constants for the ad module. They cover result codes with their messages and the
 * SharedPreferences file name for show records. They also hold the JSON keys used in request and
 * response bodies, the hidden folder name for ad files, and the pixel sizes for banner, splash and
 * interstitial layouts.
 */
package com.ixtavio.mobad.model.utils;

public final class Constants {

	/**
	 * 返回的错误码
	 */
	public static final int CODE_OK = 10000;
	/**
	 * Pairs with MSG_UNKNOWN, just as CODE_OK pairs with MSG_OK.
	 */
	public static final int CODE_UNKNOWN = -1;

	/**
	 * 返回的消息
	 */
	public static final String MSG_UNKNOWN = "unknown error.";
	public static final String MSG_OK = "ok.";

	/**
	 * 展示记录的SharedPreferences文件名
	 */
	public static final String RECORD_SHOW_SP_FILE_NAME = "mobad.record.show.prefs";
	

	/**
	 * json中的各种key
	 */
	public static final String KEY_RET = "ret"; // 返回代码
	public static final String KEY_SIGIN = "sign"; // 签名信息
	public static final String KEY_DATA = "data"; // 请求Json所需要的data数据
	public static final String KEY_SDK_VER_CODE = "sdkv"; // SDK版本号代码
	public static final String KEY_AN_VER_CODE = "osv"; // android os version
														// code
	public static final String KEY_AN_VER_NAME = "osvn"; // android os version
															// name
	public static final String KEY_OUID = "ouId"; // 唯一标示
	public static final String KEY_OUID_STATUS = "ouIdStatus";
	public static final String KEY_DUID = "duId";
	public static final String KEY_GUID = "guId";
	public static final String KEY_UA = "ua";
	/**
	 * Device fields from here down describe the handset and network in the request JSON, alongside
	 * the ids above.
	 */
	public static final String KEY_BRAND = "brand"; // 品牌
	public static final String KEY_MODEL = "model"; // 手机的型号
	public static final String KEY_OPERATOR = "opt";
	public static final String KEY_NET_TYPE = "net"; // 网络类型
	public static final String KEY_SCREEN_SIZE = "screen";
	public static final String KEY_SRC_PKG_NAME = "sc";
	public static final String KEY_DOWNLOAD_PKG_NAME = "pkg";
	public static final String KEY_IMEI = "imei";

	/**
	 * 广告文件目录名
	 */
	public static final String MOB_AD_FILE_FOLDER_NAME = ".mob_ad";

	/**
	 * 横幅尺寸
	 */
	public static final int BANNER_WIDTH_IN_PX = 1080;
	/**
	 * 1080 by 171 px gives a banner about 6.3 times wider than it is tall.
	 */
	public static final int BANNER_HEIGHT_IN_PX = 171;

	/**
	 * 开屏尺寸
	 */
	public static final int SPLASH_WIDTH_IN_PX = 1080;
	/**
	 * 1080 by 1512 px is a 5:7 portrait splash area, since 1080 = 5 × 216 and 1512 = 7 × 216.
	 */
	public static final int SPLASH_HEIGHT_IN_PX = 1512;
	/**
	 * The taller 1752 and 1872 heights are alternatives to 1512 at the same 1080 width.
	 */
	public static final int SPLASH_HEIGHT_WITH_FULL_SCREEN_1752_IN_PX = 1752;
	public static final int SPLASH_HEIGHT_WITH_FULL_SCREEN_1872_IN_PX = 1872;

	/**
	 * 插屏尺寸
	 */
	public static final int INTERSTITIAL_WIDTH_IN_PX = 720;
	/**
	 * 720 by 600 px is a 6:5 interstitial.
	 */
	public static final int INTERSTITIAL_HEIGHT_IN_PX = 600;

}
