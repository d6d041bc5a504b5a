package org.brivirel.card.api;

import android.app.Activity;
import android.content.Context;

import com.nearme.instant.xcard.ICardEngineCallback;
import com.nearme.instant.xcard.ICardEngineListener;
import com.nearme.instant.xcard.statitics.StatConfig;

import org.brivirel.card.api.debug.CardDebugController;
import org.brivirel.card.api.debug.CardDebugService;

/**
 * The card engine as its host sees it: set up once for a platform, then makes cards and insets,
 * and installs, downloads and describes card packages.
 */
public interface CardService {
    void init(Context context, String platform);

    void init(Context context, String platform, ICardEngineListener listener);

    void init(Context context, String platform, ICardEngineCallback callback);

    int getPlatformVersion();

    void setTheme(Context context, String theme);

    void setConfig(CardConfig cardConfig);

    void setStatConfig(StatConfig statConfig);

    boolean isSetStatConfig();

    void setStatisticsListener(StatisticsListener statisticsListener);

    void setRuntimeErrorListener(RuntimeErrorListener runtimeErrorListener);

    void suppressPermissionDialog(boolean suppress);

    Card createCard(Context context);

    Card createCard(Context context, String uri);

    Inset createInset(Activity activity);

    Inset createInset(Activity activity, String uri);

    AppInfo getAppInfo(String pkg);

    CardInfo getCardInfo(String uri);

    boolean grantPermissions(String uri);

    void getAllApps(GetAllAppsListener listener);

    void install(String pkg, String cardPath, InstallListener listener);

    void install(String pkg, int versionCode, InstallListener listener);

    void download(String pkg, int versionCode, DownloadListener listener);

    void uninstall(String pkg, UninstallListener listener);

    CardDebugController getCardDebugController();

    CardDebugService getCardDebugService();
}
