package com.nearme.instant.xcard;

/**
 * 卡片路由跳转拦截器
 */

public interface IInterceptor {
    /**
     * @param bundleName 卡片名
     * @param router     卡片router能力名
     * @param url        卡片中点击事件的url
     * @return 返回true以拦截本次跳转
     */
    boolean routerIntercept(String bundleName, String router, String url);
}
