package app.core;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;

/**
 * The "history" provider of the provider registry: the used apps, the favourites and the recent
 * mini services. RecentHistoryProvider is the implementation.
 */
public interface HistoryProvider {

    boolean containsPackage(Context context, String packageName);

    JSONArray getFavoriteList(Context context);

    boolean updateFavorite(Context context, boolean showFavorite, String packageName);

    boolean disableUrl(String packageName);

    boolean enableUrl(String packageName);

    boolean hideUrl(String packageName);

    boolean deleteRecentInfo(JSONArray pathArray);

    void cleanData(Context context, JSONArray pkgArray);

    List<QuickAppHistoryItem> getAllRecentInfos();

    List<QuickAppHistoryItem> queryRecentInfos(int index, int length);

    void saveGameRecentInfo(String packageName, long enterTimeSeconds, long closeTimeSeconds);

    int getRecentCount();

    void closeAllQuickApps(Context context);

    List<RecentRecord> getRecentInfoList(int limit);

    QuickAppHistoryItem getRecentInfo(String packageName);

    QuickAppHistoryItem getRecentInfoByPackage(String packageName);
}
