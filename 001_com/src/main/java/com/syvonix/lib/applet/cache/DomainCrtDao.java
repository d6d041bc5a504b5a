/*
 * Keeps DomainCrt entries in a ListCachedStore, keyed by each entry's domain. Each organId gets
 * its own directory.
 */
package com.syvonix.lib.applet.cache;

import android.content.Context;

import com.syvonix.lib.applet.db.entity.DomainCrt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DomainCrtDao extends ListCachedStore<DomainCrt> {
    @NotNull
    private final String organId;

    public DomainCrtDao(@NotNull Context context, @NotNull String organId) {
        // The organisation id is fixed at construction. The base flag is always false for this
        // store.
        super(context, false);
        this.organId = organId;
    }

    @NotNull
    @Override
    public String getKey(@NotNull DomainCrt entity) {
        return entity.getDomain();
    }

    @NotNull
    @Override
    public String getPathPrefix() {
        // For example, organId "org1" gives the prefix "/domaincrt/org1". Two organisations
        // therefore never share entries.
        return "/domaincrt/" + organId;
    }

    @Nullable
    @Override
    public DomainCrt parseEntity(@NotNull String source) {
        return getGson().fromJson(source, DomainCrt.class);
    }
}
