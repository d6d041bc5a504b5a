package app.core;

/** The store's app id of an installed package (its AppStateManager record), for the booking provider. */
public class AppIdResolver {

    /** The app's id as a string; null when the package has no record with an id. */
    public String getAppId(String pkg) {
        AdPosInfo info = AppStateManager.getInstance().getAppInfo(pkg);
        return info == null || info.getId() == 0 ? null : String.valueOf(info.getId());
    }
}
