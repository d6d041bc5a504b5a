/*
 * Holds one app-wide AppListProviderLocal, created when the class is first loaded, for callers to
 * share.
 */
package app.core.v100800;

import org.brivirel.features.nearme.applist.AppListProviderLocal;

public final class AppListHolder {
    public static final AppListHolder INSTANCE = new AppListHolder();
    public static final AppListProviderLocal provider = new AppListProviderLocal();

    private AppListHolder() {
    }
}
