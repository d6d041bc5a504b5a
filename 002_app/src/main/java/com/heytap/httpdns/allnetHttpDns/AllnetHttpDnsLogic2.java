/*
 * Holds the app credentials, environment, database and device resource that every per-host
 * AllnetDnsSub2 is built from, plus the subs map keyed by host that the interceptor fills and
 * drains. The constructor fails fast with IllegalArgumentException on an empty appId or appSecret.
 * It also copies env.enabled into globalEnabled, which the interceptor checks through the static
 * instance.
 */
package com.heytap.httpdns.allnetHttpDns;

import app.core.v100800.AllnetDnsConfig;
import app.core.v100800.CompanionHolder;
import app.core.v100800.Env;
import app.core.v100800.Lazy;
import app.core.v100800.LoggerHelper;

import com.heytap.httpdns.HttpDnsDao2;
import com.heytap.httpdns.env.EnvConfig;

import java.util.concurrent.ConcurrentHashMap;

public final class AllnetHttpDnsLogic2 {
    /**
     * While this is null, the interceptor skips allnet lookups and passes the request on.
     */
    public static AllnetHttpDnsLogic2 instance;
    public final Env env;
    public final HttpDnsDao2 database;
    public final EnvConfig deviceResource;
    public final AllnetDnsConfig appConfig;
    public final Lazy logger;
    /**
     * Shared between threads; get-or-create and release both run while synchronized on this map,
     * so each host has one sub at a time.
     */
    public final ConcurrentHashMap subs;
    public final boolean globalEnabled;

    public static final CompanionHolder companion = new CompanionHolder(0);
    public static final String TAG;
    public static final boolean ENABLED;

    public AllnetHttpDnsLogic2(Env env, HttpDnsDao2 database, EnvConfig deviceResource, AllnetDnsConfig appConfig) {
        this.env = env;
        this.database = database;
        this.deviceResource = deviceResource;
        this.appConfig = appConfig;

        kotlin.a_2.a(new AllnetHttpDnsLogic$mAppContext$2(this));
        this.logger = kotlin.a_2.a(new AllnetHttpDnsLogic$logger$2(this));
        kotlin.a_2.a(new AllnetHttpDnsLogic$threadExecutor$2(this));
        this.subs = new ConcurrentHashMap();

        if (appConfig.appId.length() == 0) {
            throw new IllegalArgumentException("appId cannot be null");
        }
        if (appConfig.appSecret.length() == 0) {
            throw new IllegalArgumentException("appSecret cannot be null");
        }

        LoggerHelper logger = getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append("init. appId:");
        sb.append(appConfig.appId);
        LoggerHelper.log(logger, TAG, sb.toString(), null, 12);

        this.globalEnabled = env.enabled;
    }

    public final LoggerHelper getLogger() {
        return (LoggerHelper) this.logger.getValue();
    }

    static {
        TAG = "AllnetHttpDnsLogic";
        ENABLED = true;
    }
}
