/*
 * Hands out lookup keys, plus one class name and one method name. Each getter chooses by its
 * boolean flag between a plain constant and its *_OLD constant passed through AcXORUtil.encrypt.
 * The XOR step runs again on every call, and nothing is cached. getPhoneMarketRegion121S takes no
 * flag and returns its constant directly.
 */
package com.oplus.account.netrequest.utils;

public class AcSystemConstants {

    // 机型版本号的获取 key
    private static final String PHONE_OS_VERSIONCODE_METHOD = "getOplusOSVERSION";
    private static final String PHONE_OS_VERSIONCODE_METHOD_OLD = "";

    /**
     * getPhoneOsVersionCodeClazz and getPhoneOsVersionCodeMethod switch on the same flag, so a
     * caller must pass the same value to both to get a matching class and method pair.
     */
    private static final String PHONE_OS_VERSIONCODE_KEY = "com.oplus.os.OplusBuild";
    private static final String PHONE_OS_VERSIONCODE_KEY_OLD = "";

    // 机型版本号获取key
    private static final String PHONE_ROM_VERSION_OPLUS = "ro.build.version.oplusrom";
    private static final String PHONE_ROM_VERSION_OLD = "";


    // 机型平台码
    private static final String PHONE_PERSIS_SYS_REGION_OPLUS = "persist.sys.oplus.region";
    private static final String PHONE_PERSIS_SYS_REGION_OLD = "";

    // 机型平台码-机型销售大区
    private static final String PHONE_AFTER_SAL_REGION_OPLUS = "ro.vendor.oplus.aftersale.region";
    private static final String PHONE_AFTER_SALE_REGION_OLD = "";


    // 机型区域识别码（机型销售地区）
    private static final String PHONE_MARKET_REGION_OPLUS = "ro.vendor.oplus.regionmark";
    private static final String PHONE_MARKET_REGION_OLD = "";

    // 机型区域识别码（机型销售地区）
    private static final String PHONE_MARKET_REGION_121_S = "ro.oplus.pipeline.region";

    // 机型市场名称 key
    private static final String PHONE_OS_MARKET_NAME = "ro.vendor.oplus.market.name";
    private static final String PHONE_OS_MARKET_NAME_OLD = "";

    /**
     * With true the method name is returned as written; with false the result comes from encrypt
     * with the default key 8.
     */
    public static String getPhoneOsVersionCodeMethod(boolean isOplus) {
        return isOplus ? PHONE_OS_VERSIONCODE_METHOD : AcXORUtil.encrypt(PHONE_OS_VERSIONCODE_METHOD_OLD);
    }

    public static String getPhoneOsVersionCodeClazz(boolean isOplus) {
        return isOplus ? PHONE_OS_VERSIONCODE_KEY : AcXORUtil.encrypt(PHONE_OS_VERSIONCODE_KEY_OLD);
    }

    public static String getPhoneRomVersionKey(boolean isOplus) {
        return isOplus ? PHONE_ROM_VERSION_OPLUS : AcXORUtil.encrypt(PHONE_ROM_VERSION_OLD);
    }

    public static String getPersistRegion(boolean isOplus) {
        return isOplus ? PHONE_PERSIS_SYS_REGION_OPLUS : AcXORUtil.encrypt(PHONE_PERSIS_SYS_REGION_OLD);
    }

    public static String getPhoneAfterSaleRegion(boolean isOplus) {
        return isOplus ? PHONE_AFTER_SAL_REGION_OPLUS : AcXORUtil.encrypt(PHONE_AFTER_SALE_REGION_OLD);
    }

    public static String getPhoneRegionMark(boolean isOplus) {
        return isOplus ? PHONE_MARKET_REGION_OPLUS : AcXORUtil.encrypt(PHONE_MARKET_REGION_OLD);
    }

    public static String getPhoneMarketNameKey(boolean isOplus) {
        return isOplus ? PHONE_OS_MARKET_NAME : AcXORUtil.encrypt(PHONE_OS_MARKET_NAME_OLD);
    }

    /**
     * No flag and no XOR step: every caller gets the same key.
     */
    public static String getPhoneMarketRegion121S() {
        return PHONE_MARKET_REGION_121_S;
    }


}
