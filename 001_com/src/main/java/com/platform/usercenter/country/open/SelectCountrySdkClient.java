/*
 * Holds one process-wide SelectCountrySdkConfig in a lazily created singleton; init replaces it,
 * and the getter returns null until init is first called.
 */
package com.platform.usercenter.country.open;

/**
 * sdk客户端封装
 *
 */
public final class SelectCountrySdkClient {

    /**
     * 单例持有
     */
    public static class SingletonHolder {
        /**
         * Created when get() first touches the holder class.
         */
        private static SelectCountrySdkClient INSTANCE = new SelectCountrySdkClient();

        private SingletonHolder() {
        }
    }

    /**
     * 获取单例
     *
     * @return SDK客户端
     */
    public static SelectCountrySdkClient get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * sdk初始化
     *
     * @param config 配置
     */
    public synchronized void init(SelectCountrySdkConfig config) {
        mSelectCountrySdkConfig = config;
    }

    private SelectCountrySdkClient() {
    }

    public SelectCountrySdkConfig getSelectCountrySdkConfig() {
        return mSelectCountrySdkConfig;
    }

    private SelectCountrySdkConfig mSelectCountrySdkConfig;
}
