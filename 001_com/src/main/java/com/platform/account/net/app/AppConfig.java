/*
 * Carries the integrating app's network settings to the network layer: log level and provider,
 * environment, region, HTTPS flag, request bizKey, header manager, and the net, OkHttp and
 * Retrofit configs. New instances come only from Builder. build fills in a missing environment
 * with RELEASE and stores every other field exactly as given, so object fields may be null.
 * newBuilder copies every field back into a Builder, which lets a changed copy be built. Only
 * references are copied, so the header manager and config objects stay shared between the two
 * instances. Setters can still change fields after construction.
 */
package com.platform.account.net.app;

import app.core.HeaderManager;
import app.core.LogProvider;
import app.core.NetConfig;
import app.core.ClientConfig;
import app.core.RetrofitConfig;

import androidx.annotation.Keep;

import com.platform.account.net.log.CloudLogLevel;

/**
 * <br></br>
 * <b>功能：</b>AppConfig提供上层设置的配置信息<br></br>
 * <b>使用者：</b>APP 接入方<br></br>
 */
@Keep
public class AppConfig {
    /**
     * 打印日志级别
     */
    private CloudLogLevel mLogLevel;

    /**
     * 日志输出
     */
    private LogProvider mLogProvider;
    
    /**
     * app 环境
     */
    private AppEnv mAppEnv;

    /**
     * 当前区域
     */
    private String mRegion;

    /**
     * 是否采用 https 的方式访问，默认使用 https 方式访问
     */
    private boolean mIsHttps;

    /**
     * 请求 bizKey
     */
    private String mRequestBizKey;

    /**
     * 业务化参数管理者
     */
    private HeaderManager mBizHeaderManager;

    /**
     * net配置项
     */
    private NetConfig mNetConfig;

    /**
     * OkHttpClient 配置
     */
    private ClientConfig mOkHttpClientConfig;

    /**
     * Retrofit 配置
     */
    private RetrofitConfig mRetrofitConfig;

    /**
     * The instance takes its own copy of each builder field, so later changes to the builder leave
     * this instance alone, though the objects both refer to remain the same.
     */
    private AppConfig(Builder builder) {
        mLogLevel = builder.mLogLevel;
        mLogProvider = builder.mLogProvider;
        mAppEnv = builder.mAppEnv;
        mRegion = builder.mRegion;
        mIsHttps = builder.mIsHttps;
        mRequestBizKey = builder.mRequestBizKey;
        mBizHeaderManager = builder.mBizHeaderManager;
        mNetConfig = builder.mNetConfig;
        mOkHttpClientConfig = builder.mOkHttpClientConfig;
        mRetrofitConfig = builder.mRetrofitConfig;
    }

    public AppEnv getAppEnv() {
        return mAppEnv;
    }

    /**
     * NetRequestManager.init hands this level, together with the log provider, to the cloud
     * logger.
     */
    public CloudLogLevel getLogLevel() {
        return mLogLevel;
    }

    public String getRegion() {
        return mRegion;
    }

    public String getRequestBizKey() {
        return mRequestBizKey;
    }

    public boolean isHttps() {
        return mIsHttps;
    }

    /**
     * Unlike build, this setter accepts null, so getAppEnv can return null after it is called.
     */
    public void setAppEnv(AppEnv env) {
        mAppEnv = env;
    }

    public void setIsHttps(boolean isHttps) {
        mIsHttps = isHttps;
    }

    public void setLogLevel(CloudLogLevel level) {
        mLogLevel = level;
    }

    /**
     * An empty region here makes NetRequestManager.getHostByCurrentRegion return the default host.
     */
    public void setRegion(String region) {
        mRegion = region;
    }

    public void setRequestBizKey(String requestBizKey) {
        mRequestBizKey = requestBizKey;
    }


    public HeaderManager getBizHeaderManager() {
        return mBizHeaderManager;
    }

    public LogProvider getLogProvider() {
        return mLogProvider;
    }

    public NetConfig getNetConfig() {
        return mNetConfig;
    }

    public ClientConfig getOkHttpClientConfig() {
        return mOkHttpClientConfig;
    }

    public RetrofitConfig getRetrofitConfig() {
        return mRetrofitConfig;
    }

    public void setBizHeaderManager(HeaderManager bizHeaderManager) {
        mBizHeaderManager = bizHeaderManager;
    }

    public void setLogProvider(LogProvider logProvider) {
        mLogProvider = logProvider;
    }

    public void setNetConfig(NetConfig netConfig) {
        mNetConfig = netConfig;
    }

    public void setOkHttpClientConfig(ClientConfig okHttpClientConfig) {
        mOkHttpClientConfig = okHttpClientConfig;
    }

    public void setRetrofitConfig(RetrofitConfig retrofitConfig) {
        mRetrofitConfig = retrofitConfig;
    }

    /**
     * Use this to make a changed copy. For example, newBuilder().setRegion(r).build() yields a new
     * config with region r, and every other field, including the environment, comes from this one.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Collects settings through chained setters, each of which returns the same builder.
     */
    @Keep
    public static class Builder {
        private CloudLogLevel mLogLevel;
        private LogProvider mLogProvider;
        private AppEnv mAppEnv;
        private String mRegion;
        /**
         * HTTPS stays on unless setIsHttps(false) is called. A builder made from an existing
         * AppConfig takes that config's flag instead.
         */
        private boolean mIsHttps = true;
        private String mRequestBizKey;
        private HeaderManager mBizHeaderManager;
        private NetConfig mNetConfig;
        private ClientConfig mOkHttpClientConfig;
        private RetrofitConfig mRetrofitConfig;

        public Builder() {
        }

        /**
         * The environment is the only field that gets a default. For example, build() on a fresh
         * Builder gives RELEASE, https true, and null for every other object field.
         */
        public AppConfig build() {
            if (null == mAppEnv) {
                // The default is written into the builder itself, so later builds from the same
                // builder also get RELEASE unless setAppEnv changes it.
                mAppEnv = AppEnv.RELEASE;
            }
            return new AppConfig(this);
        }

        public Builder setBizHeaderManager(HeaderManager bizHeaderManager) {
            mBizHeaderManager = bizHeaderManager;
            return this;
        }

        /**
         * 设置日志打印
         * @param logProvider logProvider
         * @return Builder
         */
        public Builder setLogProvider(LogProvider logProvider) {
            mLogProvider = logProvider;
            return this;
        }

        public Builder setNetConfig(NetConfig netConfig) {
            mNetConfig = netConfig;
            return this;
        }

        public Builder setOkHttpClientConfig(ClientConfig okHttpClientConfig) {
            mOkHttpClientConfig = okHttpClientConfig;
            return this;
        }

        public Builder setRetrofitConfig(RetrofitConfig retrofitConfig) {
            mRetrofitConfig = retrofitConfig;
            return this;
        }

        /**
         * This copy constructor backs newBuilder and reads the config's private fields directly,
         * which a nested class is allowed to do.
         */
        public Builder(AppConfig appConfig) {
            mLogLevel = appConfig.mLogLevel;
            mLogProvider = appConfig.mLogProvider;
            mAppEnv = appConfig.mAppEnv;
            mRegion = appConfig.mRegion;
            mIsHttps = appConfig.mIsHttps;
            mRequestBizKey = appConfig.mRequestBizKey;
            mBizHeaderManager = appConfig.mBizHeaderManager;
            mNetConfig = appConfig.mNetConfig;
            mOkHttpClientConfig = appConfig.mOkHttpClientConfig;
            mRetrofitConfig = appConfig.mRetrofitConfig;
        }

        public Builder setAppEnv(AppEnv appEnv) {
            mAppEnv = appEnv;
            return this;
        }

        public Builder setIsHttps(boolean isHttps) {
            mIsHttps = isHttps;
            return this;
        }

        /**
         * 设置日志等级
         * @param logLevel 用于控制log是否打印
         * @return Builder
         */
        public Builder setLogLevel(CloudLogLevel logLevel) {
            mLogLevel = logLevel;
            return this;
        }

        public Builder setRegion(String region) {
            mRegion = region;
            return this;
        }

        public Builder setRequestBizKey(String requestBizKey) {
            mRequestBizKey = requestBizKey;
            return this;
        }
    }
}
