package com.ixtavio.mobad.ad.nativead;

/**
 * App compliance details: name, version, developer and the related page links.
 */
public interface IComplianceInfo {

    /**
     * 获取应用名称
     */
    String getAppName();

    /**
     * 获取应用版本号
     */
    String getAppVersion();

    /**
     * 获取开发者名称
     */
    String getDeveloperName();

    /**
     * 获取隐私政策详情页的链接
     * @return 对应链接
     */
    String getPrivacyUrl();

    /**
     * 获取权限详情页链接
     */
    String getPermissionUrl();

    /**
     * 获取应用介绍页链接
     * @return 对应链接
     */
    String getAppDescUrl();
}
