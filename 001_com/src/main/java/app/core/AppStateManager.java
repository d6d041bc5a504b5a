package app.core;

import com.nearme.instant.app.info.LocalAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app information of the platform in one place: the server's information about each quick app
 * (RemoteAppInfoManager), the record of the apps installed here (RecentCursorMapper) and of the
 * cards installed here (AppInfoCache).
 */
public class AppStateManager {

    public static volatile AppStateManager instance;

    public final RemoteAppInfoManager remoteAppInfoManager;
    public final RecentCursorMapper localAppInfoManager;
    public final AppInfoCache cardInfoCache;
    /** The cards' server information as the sub-package requests last gave it, by package and path. */
    private final Map<String, CardRuntimeInfo> cardRuntimeInfos = new ConcurrentHashMap<>();

    private AppStateManager() {
        remoteAppInfoManager = new RemoteAppInfoManager();
        localAppInfoManager = new RecentCursorMapper();
        cardInfoCache = new AppInfoCache();
    }

    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * The server's information about the app, from the cache while it is valid; never null.
     */
    public AdPosInfo getAppInfo(String pkg) {
        return remoteAppInfoManager.getInfo(pkg);
    }

    /**
     * The server's information as stored now, bypassing the cache; null when none is stored.
     */
    public AdPosInfo queryAppInfo(String pkg) {
        return remoteAppInfoManager.queryInfo(pkg);
    }

    public void saveAppInfo(AdPosInfo info) {
        remoteAppInfoManager.saveInfo(info);
    }

    public void updateRemoteApp(String pkg, int jumpPopControl, int state, String adAppId, String adPosId,
                                String versionName, int versionCode) {
        remoteAppInfoManager.updateCachedFields(pkg, jumpPopControl, state, adAppId, adPosId, versionName,
            versionCode);
    }

    public void clearSceneState(int scene) {
        remoteAppInfoManager.updateSceneConfig(scene);
    }

    /**
     * The record of the installed app; an app that is not installed gives a record with only the
     * package name.
     */
    public LocalAppInfo getLocalAppInfo(String pkg) {
        return localAppInfoManager.getAppInfo(pkg);
    }

    public List<LocalAppInfo> getLocalApps() {
        return new ArrayList<>(localAppInfoManager.getAll());
    }

    public void saveLocalAppInfo(LocalAppInfo info) {
        localAppInfoManager.update(info);
    }

    public RecentCursorMapper getRecentCursorMapper() {
        return localAppInfoManager;
    }

    /** The row of the card installed here; a card not installed gives a row with only its key. */
    public CachedAppInfo getAppInfo(String pkg, String path) {
        return cardInfoCache.obtainInfo(pkg, path);
    }

    /** The row of the card installed here; null when none is kept. */
    public CachedAppInfo getCachedAppInfo(String pkg, String path) {
        Map<String, CachedAppInfo> infos = cardInfoCache.getInfosByPkg(pkg);
        return infos == null ? null : infos.get(path);
    }

    public Map<String, Map<String, CachedAppInfo>> getCardMap() {
        return cardInfoCache.getAllInfos();
    }

    public Map<String, CachedAppInfo> getSubPkgInfos(String pkg) {
        return cardInfoCache.getInfosByPkg(pkg);
    }

    public void saveAppInfo(CachedAppInfo info) {
        cardInfoCache.updateInfo(info);
    }

    public void removeAppInfo(CachedAppInfo info) {
        cardInfoCache.removeInfo(info);
    }

    /** The card's server information; a card not described yet gives one with only its key (not valid). */
    public CardRuntimeInfo getCardRuntimeInfo(String pkg, String path) {
        CardRuntimeInfo info = cardRuntimeInfos.get(pkg + path);
        return info != null ? info : CardRuntimeInfo.createDefault(pkg, path);
    }

    /**
     * A card page's status for the card hosts (CardStatusProvider.ToggleValues): 0 (disabled) once the
     * server has taken the card offline, else 1 (enabled).
     */
    public int getStatus(String pkg, String path) {
        return getCardRuntimeInfo(pkg, path).isOffline() ? 0 : 1;
    }

    public void saveCardRuntimeInfo(CardRuntimeInfo info) {
        cardRuntimeInfos.put(info.getPackageName() + info.getCardPath(), info);
    }
}
