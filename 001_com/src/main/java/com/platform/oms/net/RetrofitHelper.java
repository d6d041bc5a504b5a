/*
 * Holds one Retrofit instance for the OMS services, configured with Gson conversion, LiveData call
 * adapters and an OkHttp client. That client has 10-second timeouts, a header interceptor and the
 * default-trust TLS setup. The base URL is chosen from EnvConstantManager's environment code when
 * the singleton is constructed, so a later environment change does not affect it.
 */
package com.platform.oms.net;

import com.platform.usercenter.basic.core.mvvm.calladapter.LiveDataCallAdapterFactory;
import com.platform.usercenter.tools.env.EnvConstantManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求中心
 */
public class RetrofitHelper {
    private Retrofit mRetrofit;
    private static final int CONNECT_TIME = 10;
    private static final int WRITE_TIME = 10;
    private static final int READ_TIME = 10;
    private static final int RELEASE_ENV = 0;
    private static final int TEST1_ENV = 1;
    private static final int TEST3_ENV = 3;

    /**
     * 获取服务器地址
     */
    private static String getBaseUrl() {
        // Code 1 maps to test1, code 3 maps to test3, and 0 or any other value maps to release.
        switch (EnvConstantManager.getInstance().ENV()) {
            case TEST1_ENV:
                return BaseUrlProvider.getTest1();
            case TEST3_ENV:
                return BaseUrlProvider.getTest3();
            default:
                return BaseUrlProvider.getRelease();
        }
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads; an exception from the
     * constructor, such as a null TLS provider, fails that initialization.
     */
    public static class SingletonHolder {
        private static final RetrofitHelper INSTANCE = new RetrofitHelper();

        private SingletonHolder() {
        }
    }

    public static RetrofitHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取 OkHttpClient
     */
    private OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME, TimeUnit.SECONDS)
                .readTimeout(READ_TIME, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .hostnameVerifier(CertificationProvider.provideHostnameVerifier())
                .sslSocketFactory(Objects.requireNonNull(CertificationProvider.provideSslSocketFactory())
                        , Objects.requireNonNull(CertificationProvider.provideTrustManagerForCertificates()))
                .build();
    }

    private void getRetrofit() {
        // Only the constructor calls this, so the null check builds the instance exactly once per
        // helper.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
        }
    }

    /**
     * Relies on the constructor having set mRetrofit; each call returns a new service proxy.
     */
    public <T> T create(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }

    private RetrofitHelper() {
        getRetrofit();
    }
}
