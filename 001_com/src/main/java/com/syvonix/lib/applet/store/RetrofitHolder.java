/*
 * Keeps two lazily created Retrofit clients for the app store API, one for the v1 path and one for
 * v2, guarded by a single lock. Once an instance exists, its getter returns it without locking.
 * Otherwise the getter builds it under the lock and rechecks the volatile field first, so only one
 * instance is created. reset clears both, so the next call rebuilds them from the configuration
 * current at that time.
 */
package com.syvonix.lib.applet.store;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.main.FinAppEnv;
import com.syvonix.lib.applet.modules.ext.AppletRegistry;
import com.syvonix.lib.applet.modules.ext.StringUtils2;

import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import java.util.concurrent.TimeUnit;

/**
 * AppStore模块的网络接口管理
 */
public final class RetrofitHolder {
    /**
     * Volatile so that an instance stored under LOCK is seen by the unlocked fast-path read.
     */
    private static volatile Retrofit retrofitV1;
    private static volatile Retrofit retrofitV2;
    public static final RetrofitHolder INSTANCE = new RetrofitHolder();
    private static final Object LOCK = new Object();

    /**
     * Static accessors that delegate to the receiver and build the client on first use.
     */
    public static final Retrofit getV1(RetrofitHolder receiver) {
        return receiver.getOrCreateV1();
    }

    public static final Retrofit getV2(RetrofitHolder receiver) {
        return receiver.getOrCreateV2();
    }

    private RetrofitHolder() {
    }

    private final Retrofit getOrCreateV1() {
        Retrofit retrofit = retrofitV1;
        if (retrofit != null) {
            return retrofit;
        }
        Retrofit created;
        synchronized (LOCK) {
            if (retrofitV1 == null) {
                retrofitV1 = INSTANCE.createRetrofit(false);
            }
            created = retrofitV1;
            if (created == null) {
                Intrinsics.throwNpe();
            }
        }
        return created;
    }

    private final Retrofit getOrCreateV2() {
        Retrofit retrofit = retrofitV2;
        if (retrofit != null) {
            return retrofit;
        }
        Retrofit created;
        synchronized (LOCK) {
            if (retrofitV2 == null) {
                retrofitV2 = INSTANCE.createRetrofit(true);
            }
            created = retrofitV2;
            if (created == null) {
                Intrinsics.throwNpe();
            }
        }
        return created;
    }

    private final Retrofit createRetrofit(boolean isV2) {
        // All three timeouts are 30 seconds, and StoreConfigInterceptor is added before
        // GzipRequestInterceptor, so it rewrites the URL and headers before the gzip interceptor
        // runs.
        OkHttpClient.Builder builder = (new OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new StoreConfigInterceptor()).addInterceptor(new GzipRequestInterceptor());
        Intrinsics.checkNotNullExpressionValue(builder, "OkHttpClient.Builder()\n …GzipRequestInterceptor())");
        FinAppConfig finAppConfig = this.resolveFinAppConfig();
        // HTTP logging is on only when a config exists and isDebugMode is true; a null config
        // counts as not debug.
        OkHttpClient client = AppletRegistry.sslSocketCompat(AppletRegistry.addHttpLoggingInterceptor(builder, Intrinsics.areEqual(finAppConfig != null ? Boolean.valueOf(finAppConfig.isDebugMode()) : null, Boolean.TRUE))).build();
        finAppConfig = this.resolveFinAppConfig();
        List<FinStoreConfig> finStoreConfigs;
        FinStoreConfig finStoreConfig;
        if (finAppConfig != null && (finStoreConfigs = finAppConfig.getFinStoreConfigs()) != null) {
            finStoreConfig = CollectionsKt.firstOrNull(finStoreConfigs);
        } else {
            finStoreConfig = null;
        }

        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl(StringUtils2.orDefault(finStoreConfig != null ? finStoreConfig.getApiServer() : null, "https://") + (isV2 ? "/api/v2/mop/" : "/api/v1/mop/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder().clien\u2026e())\n            .build()");
        return retrofit;
    }

    private final FinAppConfig resolveFinAppConfig() {
        FinAppConfig finAppConfig;
        // The config source depends on the process: the applet process reads FinAppEnv, and any
        // other process reads FinAppClient.
        if (FinAppEnv.INSTANCE.isAppletProcess()) {
            finAppConfig = FinAppEnv.INSTANCE.getFinAppConfig();
        } else {
            finAppConfig = FinAppClient.INSTANCE.getFinAppConfig();
        }

        return finAppConfig;
    }

    public final void reset() {
        // Taking LOCK keeps a reset from interleaving with a getter's create-and-store step.
        synchronized (LOCK) {
            retrofitV1 = null;
            retrofitV2 = null;
            Unit unit = Unit.INSTANCE;
        }
    }
}
