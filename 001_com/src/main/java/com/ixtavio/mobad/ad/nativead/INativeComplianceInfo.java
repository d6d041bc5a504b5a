package com.ixtavio.mobad.ad.nativead;

/**
 * Redeclares three IComplianceInfo methods with identical signatures, so it adds no new contract.
 */
public interface INativeComplianceInfo extends IComplianceInfo{
    /**
     * 获取隐私政策详情页的链接
     *
     * @return 对应链接
     */
    String getPrivacyUrl();

    /**
     * 获取权限详情页链接
     */
    String getPermissionUrl();

    /**
     * 获取应用介绍页链接
     *
     * @return 对应链接
     */
    String getAppDescUrl();
}
