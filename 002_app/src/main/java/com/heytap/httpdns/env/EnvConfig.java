/*
 * Keeps one string under the header name "TAP-GSLB-KEY" in two places: a lazily obtained header
 * store and SharedPreferences. saveTapGslbKey writes both places, but only when the new value is
 * non-empty and differs from what getTapGslbKey returns. getTapGslbKey reads the first entry for
 * that key from the header store. If the store lacks the key, it asks a fallback callback and
 * stores a non-empty result. The constructor installs a callback on gslbSource, so gslbSource must
 * be a ListenerHolder or the cast fails.
 */
package com.heytap.httpdns.env;

import app.core.v100800.BridgeOutputStream;
import kotlin.jvm.functions.Function0;
import app.core.v100800.HeaderCache;
import app.core.v100800.HeaderStore;
import app.core.v100800.HeaderStoreHolder;
import app.core.v100800.Intrinsics;
import app.core.v100800.Lazy;
import app.core.v100800.ListenerHolder;
import app.core.v100800.LoggerHelper;
import app.core.v100800.SingletonLists;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.collections.EmptyList;

/**
 * 管理请求头中的TAP-GSLB-KEY，
 * 保存在请求头缓存和SharedPreferences中
 */
public final class EnvConfig {
    public final Context context;
    public final LoggerHelper logger;
    public final SharedPreferences prefs;
    public final BridgeOutputStream gslbSource;
    public final ExecutorService ioExecutor;
    /**
     * Lazy header store, created on the first getValue() call. Its value may be null, and then
     * both methods skip the header store.
     */
    public final Lazy headerCache;

    /**
     * Only context, logger and ioExecutor are null-checked. prefs and gslbSource are stored as
     * given, and gslbSource is cast to ListenerHolder right away.
     */
    public EnvConfig(final Context context, final LoggerHelper logger, final SharedPreferences prefs, final BridgeOutputStream gslbSource, final ExecutorService ioExecutor) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(ioExecutor, "ioExecutor");
        this.context = context;
        this.logger = logger;
        this.prefs = prefs;
        this.gslbSource = gslbSource;
        this.ioExecutor = ioExecutor;
        final DeviceResource$1 callback = new DeviceResource$1(this);
        ((ListenerHolder) gslbSource).listener = callback;
        this.headerCache = kotlin.a_2.a(new DeviceResource$headerCache$2(this));
    }

    /**
     * A null or empty value returns at once, so an empty key is never written. Example: if the
     * current key is "abc", saving "abc" writes nothing, while saving "xyz" replaces the header
     * entry with the single-element list ["xyz"] and commits "xyz" to prefs.
     */
    public final void saveTapGslbKey(final String value) {
        if(value == null || value.length() == 0)
            return;
        LoggerHelper.log$default(this.logger, "DeviceResource", "saveTapGslbKey value:" + value, null, 12);
        // getTapGslbKey may itself run the fallback and fill the header store before this
        // comparison is made.
        if(!Intrinsics.areEqual(value, this.getTapGslbKey())) {
            final HeaderStore headerStore = (HeaderStore) this.headerCache.getValue();
            if(headerStore != null) {
                ((HeaderCache) headerStore).headers.put("TAP-GSLB-KEY",
                        SingletonLists.singletonList(value));
            }
            final SharedPreferences.Editor edit = this.prefs.edit();
            if(edit != null) {
                edit.putString("TAP-GSLB-KEY", value);
                // commit() writes synchronously on the calling thread, and its boolean result is
                // not checked.
                edit.commit();
            }
        }
    }

    /**
     * Returns the first cached value for the key, or "" when there is no header store, no entry,
     * or an empty list.
     */
    public final String getTapGslbKey() {
        final HeaderStore headerStore = (HeaderStore) this.headerCache.getValue();
        final List list;
        if (headerStore != null) {
            final Function0 fallback = new DeviceResource$tapGslbKey$list$1(this);
            final HeaderCache cache = (HeaderCache) headerStore;
            final HeaderStoreHolder holder = new HeaderStoreHolder(cache);
            Intrinsics.checkNotNullParameter(cache.executor, "executor");
            // A key already present is read straight from the store, and the fallback is not
            // invoked.
            if ("TAP-GSLB-KEY".length() > 0 && holder.contains("TAP-GSLB-KEY")) {
                list = holder.get("TAP-GSLB-KEY");
            } else if ("TAP-GSLB-KEY".length() > 0 && !holder.contains("TAP-GSLB-KEY")) {
                // 缓存中没有时由回调加载，非空才写入缓存
                final List loaded = (List) fallback.invoke();
                if (loaded != null && !loaded.isEmpty()) {
                    holder.put("TAP-GSLB-KEY", loaded);
                }
                // After a null or empty fallback result nothing was put, so this read can yield
                // null or an empty list, and the method then returns "".
                list = holder.get("TAP-GSLB-KEY");
            } else {
                list = EmptyList.INSTANCE;
            }
        } else {
            list = null;
        }
        // Only element 0 counts. Example: ["k1","k2"] returns "k1", and null or [] returns "".
        return list != null && !list.isEmpty() ? (String) list.get(0) : "";
    }
}
