package com.ixtavio.mobad.model.utils;

import com.ixtavio.mobad.biz.proto.AdInfo;

/**
 * 免敢Utils类 1免敢 0(默认值)不免敢
 */
public class InstalledExemptUtils {

    /**
     * 默认值
     */
    public static final int INSTALLED_EXEMPT_DEFAULT = 0;

    /**
     * 获取已安装未激活概率
     *
     * @param adInfo
     * @return 已安装未激活概率
     */
    public static int getInstalledExempt(AdInfo adInfo) {
        // installedExempt is a boxed field and may be null; this check avoids an unboxing
        // exception and gives the default 0.
        if (adInfo != null && adInfo.installedExempt != null) {
            return adInfo.installedExempt;
        }
        return INSTALLED_EXEMPT_DEFAULT;
    }

    /**
     * 判断是否是已安装未激活广告
     *
     * @param installedExempt 已安装未激活概率
     * @return 是否是已安装未激活广告
     */
    public static boolean isInstalledNotActivated(int installedExempt) {
        // Only exactly 1 counts; any other value, including the default 0, means not exempt.
        return installedExempt == 1;
    }
}
