/*
 * Keeps PrivacySetting objects in a CachedStore under "/privacysetting". Each object is keyed by
 * its app id and read back from JSON with Gson.
 */
package com.syvonix.lib.applet.cache;

import android.content.Context;

import com.syvonix.lib.applet.rest.model.PrivacySetting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrivacySettingStore extends CachedStore<PrivacySetting> {
    public PrivacySettingStore(@NotNull Context context) {
        // Always constructs the base with the flag false, so callers cannot choose a debug mode
        // for this store.
        super(context, false);
    }

    @Override
    @NotNull
    public String getPathPrefix() {
        return "/privacysetting";
    }

    @NotNull
    @Override
    public String getId(@NotNull PrivacySetting entity) {
        // The key is the app id, so saving a second setting for the same app targets the same
        // entry.
        return entity.getAppId();
    }

    @Nullable
    @Override
    public PrivacySetting deserialize(@NotNull String source) {
        return getGson().fromJson(source, PrivacySetting.class);
    }
}
