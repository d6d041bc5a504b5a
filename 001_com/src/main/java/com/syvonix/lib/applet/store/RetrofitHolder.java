package com.syvonix.lib.applet.store;

import app.core.fb9;
import app.core.ja4;
import app.core.w01;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.f.c.x;
import com.syvonix.lib.applet.f.e.m;
import com.syvonix.lib.applet.main.FinAppEnv;
import com.syvonix.lib.applet.modules.ext.AppletRegistry;
import com.syvonix.lib.applet.modules.ext.StringUtils2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * AppStore模块的网络接口管理
 */
public final class RetrofitHolder {
    /**
     * These are volatile so the unlocked read in getOrCreate sees a fully published instance.
     */
    private static volatile m retrofitV1;
    private static volatile m retrofitV2;
    public static final RetrofitHolder INSTANCE = new RetrofitHolder();
    private static final Object LOCK = new Object();

    public static final m getV1(RetrofitHolder receiver) {
        return receiver.getOrCreateV1();
    }

    public static final m getV2(RetrofitHolder receiver) {
        return receiver.getOrCreateV2();
    }

    private RetrofitHolder() {
    }

    /**
     * Double-checked lazy creation: a fast path without the lock, then a re-check under LOCK so
     * only one instance is built.
     */
    private final m getOrCreateV1() {
        m retrofit = retrofitV1;
        if (retrofit != null) {
            return retrofit;
        }
        m created;
        synchronized (LOCK) {
            if (retrofitV1 == null) {
                retrofitV1 = INSTANCE.createRetrofit(false);
            }
            created = retrofitV1;
            if (created == null) {
                // This is reached only if creation returned null, and it raises an error instead
                // of returning null.
                ja4.L();
            }
        }
        return created;
    }

    private final m getOrCreateV2() {
        m retrofit = retrofitV2;
        if (retrofit != null) {
            return retrofit;
        }
        m created;
        synchronized (LOCK) {
            if (retrofitV2 == null) {
                retrofitV2 = INSTANCE.createRetrofit(true);
            }
            created = retrofitV2;
            if (created == null) {
                ja4.L();
            }
        }
        return created;
    }

    private final m createRetrofit(boolean isV2) {
        // The connect, read and write timeouts are all 30 seconds.
        x.b builder = (new x.b()).a(30L, TimeUnit.SECONDS).c(30L, TimeUnit.SECONDS).d(30L, TimeUnit.SECONDS)
                .a(new StoreConfigInterceptor()).a(new GzipRequestInterceptor());
        ja4.h(builder, "OkHttpClient.Builder()\n …GzipRequestInterceptor())");
        FinAppConfig finAppConfig = this.resolveFinAppConfig();
        // Debug mode applies only when the config exists and isDebugMode() is true.
        x client = AppletRegistry.configureClient(AppletRegistry.applyDebugMode(builder, ja4.g(finAppConfig != null ? Boolean.valueOf(finAppConfig.isDebugMode()) : null, Boolean.TRUE), null, 2, null)).a();
        // The config is read a second time, so a change between the two reads can mix values.
        finAppConfig = this.resolveFinAppConfig();
        List<FinStoreConfig> finStoreConfigs;
        FinStoreConfig finStoreConfig;
        if (finAppConfig != null && (finStoreConfigs = finAppConfig.getFinStoreConfigs()) != null) {
            finStoreConfig = (FinStoreConfig) w01.B2(finStoreConfigs);
        } else {
            finStoreConfig = null;
        }

        m retrofit = new m.b().a(client)
                .a(StringUtils2.orDefault(finStoreConfig != null ? finStoreConfig.getApiServer() : null, "https://") + (isV2 ? "/api/v2/mop/" : "/api/v1/mop/"))
                .a(com.syvonix.lib.applet.f.e.p.a.a_2.a())
                .a();
        ja4.h(retrofit, "Retrofit.Builder().clien\u2026e())\n            .build()");
        return retrofit;
    }

    private final FinAppConfig resolveFinAppConfig() {
        FinAppConfig finAppConfig;
        // Inside the applet process the config comes from FinAppEnv, and elsewhere it comes from
        // FinAppClient.
        if (FinAppEnv.INSTANCE.isAppletProcess()) {
            finAppConfig = FinAppEnv.INSTANCE.getFinAppConfig();
        } else {
            finAppConfig = FinAppClient.INSTANCE.getFinAppConfig();
        }

        return finAppConfig;
    }

    /**
     * Clears both instances under the lock so the next call rebuilds them from the current config.
     */
    public final void reset() {
        synchronized (LOCK) {
            retrofitV1 = null;
            retrofitV2 = null;
            fb9 unit = fb9.a;
        }
    }
}
