/*
 * Stores FinApplet records through CachedStore under "/applet", filing each record in a
 * subdirectory derived from its applet type. The type string is parsed into FinAppletType, and
 * typeValue turns that into a directory name. The same mapping is used when saving through
 * getSubdir and when reading through load and loadByType, so a lookup finds a record only if it
 * passes the same type the record was saved with. The overridden base calls are synchronized on
 * this store instance.
 */
package com.syvonix.lib.applet.cache;

import android.content.Context;

import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.modules.store.FinAppletType;

import java.util.List;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppletStore extends CachedStore<FinApplet> {

    public AppletStore(@NotNull Context context, boolean isDebug) {
        super(context, isDebug);
    }

    @Override
    @NotNull
    public String getPathPrefix() {
        return "/applet";
    }

    @Nullable
    @Override
    public String getSubdir(@NotNull FinApplet entity) {
        // A missing or empty type string maps to no subdirectory, which is the same place RELEASE
        // applets go.
        String appletType = entity.getAppletType();
        if (appletType == null || appletType.length() == 0) {
            return null;
        }
        FinAppletType type = FinAppletType.Companion.parse(appletType);
        return typeValue(type);
    }

    @NotNull
    @Override
    public String getId(@NotNull FinApplet entity) {
        return entity.getId();
    }

    /**
     * @deprecated 调用是需要指定 appType
     */
    @Nullable
    @Override
    @kotlin.Deprecated(message = "", replaceWith = @ReplaceWith(expression = "load(id, appType)", imports = {}))
    public synchronized FinApplet get(@NotNull String id) {
        // Looks up by id alone, without a type subdirectory, so callers are pointed to load(id,
        // appType).
        return super.get(id);
    }

    /**
     * RELEASE maps to null, so release applets share the root directory. Any other type uses its
     * getValue() string as the subdirectory name.
     */
    private String typeValue(FinAppletType type) {
        if (type == FinAppletType.RELEASE) {
            return null;
        }
        return type.getValue();
    }

    /**
     * Stamps the current wall-clock time as the last-used time, then saves, so the stored copy
     * carries the new timestamp.
     */
    public void touch(@NotNull FinApplet entity) {
        entity.setTimeLastUsed(System.currentTimeMillis());
        super.save(entity);
    }

    @Nullable
    @Override
    public synchronized List<FinApplet> getAll() {
        return super.getAll();
    }

    @Override
    public synchronized void remove(@NotNull String id) {
        super.remove(id);
    }

    @Nullable
    @Override
    public FinApplet deserialize(@NotNull String source) {
        return getGson().fromJson(source, FinApplet.class);
    }

    /**
     * Resolves the type to the same subdirectory that getSubdir produces, then passes the isPre
     * flag through unchanged to getCached.
     */
    @Nullable
    public synchronized FinApplet loadByType(@NotNull String id, @NotNull FinAppletType appType, boolean isPre) {
        return super.getCached(id, typeValue(appType), isPre);
    }

    @Nullable
    public synchronized FinApplet load(@NotNull String id, @NotNull FinAppletType appType) {
        // Goes through the base load with the typed subdirectory, unlike the deprecated id-only
        // get.
        return super.load(id, typeValue(appType));
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
