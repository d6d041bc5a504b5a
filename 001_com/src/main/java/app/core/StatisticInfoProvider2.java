/*
 * Supplies statistics identifiers, such as app code, version id, app id, card id and card version,
 * for a package or a package plus card path. init fills two caches from AppStateManager. App mode
 * uses appInfos, keyed by package. Card mode uses cardInfos, keyed by the package and path strings
 * joined together. The getters read these caches under a lock on the map itself and fall back to
 * the platform code or "non" when nothing useful is cached.
 */
package app.core;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.StatisticInfoProvider;

public class StatisticInfoProvider2 implements StatisticInfoProvider {

    /**
     * getPlatformAppCode returns this same value written as a literal.
     */
    public static final String PLATFORM_APP_CODE = "20142";
    public static final String DEFAULT_JIT_CODE = "jit0";
    public static final String JIT_CODE_PREFIX = "jit";

    /**
     * android.util.ArrayMap is not thread-safe, so every access here is made inside
     * synchronized(appInfos).
     */
    public final Map<String, AppInfo> appInfos = new ArrayMap<>();
    /**
     * Key is pkg + cardPath, e.g. "com.a" and "/w" give "com.a/w"; every access synchronizes on
     * this map.
     */
    public final Map<String, StatisticInfo> cardInfos = new ArrayMap<>();

    @Override
    public String getPlatformAppCode() {
        return "20142";
    }

    @Override
    public String getAppCode(String pkg) {
        // In the main process with the runtime manager enabled, the platform code is returned
        // whatever pkg is.
        if (AppRuntimeManager.getInstance().isEnabled()
                && ProcessUtils.isMainProcess(AppUtil.getAppContext())) {
            return getPlatformAppCode();
        }

        synchronized (appInfos) {
            // An empty pkg takes the first cached entry's appCode. That code may be null if the
            // entry is a placeholder from init.
            if (TextUtils.isEmpty(pkg)) {
                final Collection<AppInfo> appInfo = appInfos.values();
                if (appInfo != null && !appInfo.isEmpty()) {
                    return appInfo.iterator().next().appCode;
                } else {
                    return getPlatformAppCode();
                }
            } else {
                AppInfo actual = appInfos.get(pkg);

                // An unknown package or one whose appCode is empty falls back to the platform
                // code.
                return (actual == null || TextUtils.isEmpty(actual.appCode))
                        ? getPlatformAppCode() : actual.appCode;
            }
        }
    }

    @Override
    public String getVid(String pkg) {
        synchronized (appInfos) {
            AppInfo actual = appInfos.get(pkg);
            return (actual == null || TextUtils.isEmpty(actual.vid)) ? "non" : actual.vid;
        }
    }

    @Override
    public String getAppId(String pkg) {
        synchronized (appInfos) {
            AppInfo actual = appInfos.get(pkg);
            return (actual == null || TextUtils.isEmpty(actual.appId)) ? "non" : actual.appId;
        }
    }

    @Override
    public String getCardVersionCode(String pkg, String cardPath) {
        synchronized (cardInfos) {
            StatisticInfo actual = cardInfos.get(pkg + cardPath);
            // Only a missing entry gives "non". A placeholder entry's null cardVersionCode is
            // returned as null; getCardId behaves the same way.
            return (actual == null) ? "non" : actual.cardVersionCode;
        }
    }

    @Override
    public String getCardId(String pkg, String cardPath) {
        synchronized (cardInfos) {
            StatisticInfo actual = cardInfos.get(pkg + cardPath);
            return (actual == null) ? "non" : actual.cardId;
        }
    }

    @Override
    public String dumpLog() {
        // Only the reference is taken under the lock; the string is built after releasing it.
        AppInfo dummy = null;
        synchronized (appInfos) {
            final Collection<AppInfo> appInfo = appInfos.values();
            if (appInfo != null && !appInfo.isEmpty()) {
                Iterator<AppInfo> iterator = appInfo.iterator();
                if (iterator.hasNext()) {
                    dummy = iterator.next();
                }
            }
        }

        return dummy != null
                ? "dumpLog app info: name = " + dummy.name
                + " pkg = " + dummy.packageName
                + " mVid = " + dummy.vid
                + " mAppId = " + dummy.appId
                + " mAppCode = " + dummy.appCode :
                "non";
    }

    @Override
    public void init(String pkg, String cardPath) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        // The mode is chosen per call, so the same pkg can be cached in either map depending on
        // the helper's state at that time.
        if (RuntimeStatisticsHelper.getDefault().isCardMode()) {
            if (TextUtils.isEmpty(cardPath)) {
                return;
            }

            synchronized (cardInfos) {
                StatisticInfo statisticInfo = cardInfos.get(pkg + cardPath);
                // has already init
                if (statisticInfo != null && !TextUtils.isEmpty(statisticInfo.appId)
                        && !TextUtils.isEmpty(statisticInfo.cardId)
                        && !TextUtils.isEmpty(statisticInfo.cardVersionCode)) {
                    return;
                }

                final CardRuntimeInfo cardRuntimeInfo = AppStateManager.getInstance()
                        .getCardRuntimeInfo(pkg, cardPath);
                final CachedAppInfo cachedAppInfo = AppStateManager.getInstance().getCachedAppInfo(pkg, cardPath);
                // Valid runtime info fills every field. A cached version code takes priority over
                // the card's own.
                if (cardRuntimeInfo != null && cardRuntimeInfo.isInfoValid()) {
                    statisticInfo = new StatisticInfo();
                    statisticInfo.name = cardRuntimeInfo.getName();
                    statisticInfo.packageName = cardRuntimeInfo.getPackageName();
                    statisticInfo.appId = String.valueOf(cardRuntimeInfo.getAppId());
                    statisticInfo.cardId = String.valueOf(cardRuntimeInfo.getId());
                    if (cachedAppInfo != null) {
                        statisticInfo.cardVersionCode = String.valueOf(cachedAppInfo.getVersionCode());
                    } else {
                        // fallback to the card info's versionCode
                        statisticInfo.cardVersionCode = String.valueOf(cardRuntimeInfo.getVersionCode());
                    }
                    statisticInfo.cardPath = cardRuntimeInfo.getCardPath();
                } else {
                    // Placeholder with only package and path, so the card getters return null
                    // fields until a later init succeeds.
                    statisticInfo = new StatisticInfo();
                    statisticInfo.packageName = pkg;
                    statisticInfo.cardPath = cardPath;
                }
                cardInfos.put(pkg + cardPath, statisticInfo);
                LogUtility.w("stat_jits",
                        "name = " + statisticInfo.name
                                + " pkg = " + statisticInfo.packageName
                                + " mAppId = " + statisticInfo.appId
                                + " mCardId = " + statisticInfo.cardId
                                + " mCardVId = " + statisticInfo.cardVersionCode
                                + " mCardPath = " + statisticInfo.cardPath
                                + " mName = " + statisticInfo.name);
            }
        } else {
            synchronized (appInfos) {
                AppInfo appInfo = appInfos.get(pkg);
                // has already init
                if (appInfo != null && !TextUtils.isEmpty(appInfo.appId)
                        && !TextUtils.isEmpty(appInfo.vid)) {
                    return;
                }

                final AdPosInfo adPosInfo = AppStateManager.getInstance().getAppInfo(pkg);
                final LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkg);
                if (adPosInfo != null && adPosInfo.isInfoValid()) {
                    appInfo = new AppInfo();
                    appInfo.name = adPosInfo.getName();
                    appInfo.packageName = adPosInfo.getPkgName();
                    appInfo.appId = String.valueOf(adPosInfo.getId());

                    if (localAppInfo != null) {
                        appInfo.vid = String.valueOf(localAppInfo.getVersionId());
                    } else {
                        // fallback to the info's versionID
                        appInfo.vid = String.valueOf(adPosInfo.getVId());
                    }

                    // An id above 1 gives "jit" plus the id, e.g. 1234 gives "jit1234". An id of 0
                    // or 1 gives "jit0".
                    if (adPosInfo.getId() > 1L) {
                        appInfo.appCode = "jit" + appInfo.appId;
                    } else {
                        appInfo.appCode = "jit0";
                    }
                } else {
                    // Placeholder: getVid and getAppId return "non", and getAppCode returns the
                    // platform code for this pkg.
                    appInfo = new AppInfo();
                    appInfo.packageName = pkg;
                }

                appInfos.put(pkg, appInfo);
                LogUtility.w("stat_jits",
                        "name = " + appInfo.name
                                + " pkg = " + appInfo.packageName
                                + " mVid = " + appInfo.vid
                                + " mAppId = " + appInfo.appId
                                + " mAppCode = " + appInfo.appCode);

            }
        }
    }

    /**
     * Both caches keep their entries; nothing is ever removed from them.
     */
    @Override
    public void clean() {
        // do nothing
    }


    /**
     * Per-package cache entry; every field can be null in placeholder entries.
     */
    public static class AppInfo {
        public String name;
        public String packageName;
        public String appId;
        public String vid;
        public String appCode;
    }

    /**
     * Per-card cache entry; only packageName and cardPath are set in placeholder entries.
     */
    public static class StatisticInfo {
        public String name;
        public String packageName;
        public String cardVersionCode;
        public String cardId;
        public String cardPath;
        public String appId;
    }

    /**
     * Returns the cached object itself, so changes made by the caller alter what later getters
     * return.
     */
    public StatisticInfo getCardInfo(String pkg, String cardPath) {
        synchronized (cardInfos) {
            return cardInfos.get(pkg + cardPath);
        }
    }

}
