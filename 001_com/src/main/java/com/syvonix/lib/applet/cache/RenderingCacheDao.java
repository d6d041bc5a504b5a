/*
 * Saves RenderingCache objects as JSON under "/renderingcache". It extends FileStore directly,
 * without the CachedStore layer, and keys each object by its id.
 */
package com.syvonix.lib.applet.cache;

import android.content.Context;

import com.syvonix.lib.applet.db.entity.RenderingCache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RenderingCacheDao extends FileStore<RenderingCache> {
    public RenderingCacheDao(@NotNull Context context) {
        // Only a context is passed, because FileStore takes no debug flag.
        super(context);
    }

    @NotNull
    @Override
    public String getPathPrefix() {
        return "/renderingcache";
    }

    @NotNull
    @Override
    public String getId(@NotNull RenderingCache entity) {
        return entity.getId();
    }

    @Nullable
    @Override
    public RenderingCache deserialize(@NotNull String source) {
        return getGson().fromJson(source, RenderingCache.class);
    }
}
