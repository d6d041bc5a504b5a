/*
 * Mutable holder for app configuration state: a default config entity, a default flexible entity,
 * two maps, and channel and source strings that start empty. Callers read and replace the public
 * fields directly.
 */
package app.core.v100800;

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity;

import java.util.Map;

import kotlin.collections.EmptyList;

public final class AppConfigHolder {
    public AppConfigEntity appConfig = new AppConfigEntity(0L, 0, false, 0L, false, 0L, 0L, 0L, 0L, 0, false, false, 4095, null);
    public Map configMap;
    public AppConfigFlexibleEntity flexibleConfig = new AppConfigFlexibleEntity(false, 1, null);
    public Map flexibleMap;
    public String channel = "";
    public String source = "";

    // Initializes the companion object.
    static {
        new AppConfigCompanion(0);
    }

    public AppConfigHolder() {
        EmptyList list = EmptyList.INSTANCE;
        // Both maps come from the same factory call, each assigned its own result.
        Map map = kotlin.collections.d.c();
        this.configMap = map;
        this.flexibleMap = kotlin.collections.d.c();
    }
}
