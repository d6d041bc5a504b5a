/*
 * Persists FinAppletExtInfo records through the CachedStore base under the "/finclipExtInfo" path.
 * Each record is keyed by its own id and rebuilt from JSON with the base's Gson instance.
 */
package com.syvonix.lib.applet.cache;

import android.content.Context;

import com.syvonix.lib.applet.db.entity.FinAppletExtInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppletExtInfoStore extends CachedStore<FinAppletExtInfo> {
    public AppletExtInfoStore(@NotNull Context context, boolean isDebug) {
        super(context, isDebug);
    }

    @Override
    @NotNull
    public String getPathPrefix() {
        return "/finclipExtInfo";
    }

    @Override
    @NotNull
    public String getId(@NotNull FinAppletExtInfo entity) {
        return entity.getId();
    }

    @Nullable
    @Override
    public FinAppletExtInfo deserialize(@NotNull String source) {
        // The nullable result lets the base decide how to handle a source that Gson turns into no
        // object.
        return getGson().fromJson(source, FinAppletExtInfo.class);
    }
}
