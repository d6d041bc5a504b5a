// Stand-in for com.baidu.swan.config.ISwanConfig of Baidu's swan config module (no registry serves
// it): called members only; what the config module asks of its host: core and extension downloads,
// versions, identity, server and host names, and favourites.
package com.baidu.swan.config;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.swan.config.utils.ActionRunnable;

import org.json.JSONObject;

public interface ISwanConfig {
    void downloadGameExtension(JSONObject jsonObject);

    void downloadSwanCore(JSONObject jsonObject);

    void downloadSwanExtension(JSONObject jsonObject);

    void downloadSwanGame(JSONObject jsonObject);

    boolean enableSwanVersionUAExt();

    String getSwanCoreVersion();

    String getSwanExtensionVersion();

    String getGameCoreVersion();

    String getGameExtensionVersion();

    String getSwanNativeVersion();

    String getSwanNativeVersionGroup();

    CookieManager getCookieManager();

    String getDeviceIdentity();

    String getUUID();

    String getServerHost();

    String getHostAppName();

    String getHostAppVersion();

    boolean isDebug();

    boolean isSwanAppInFavorite(String appId);

    void updateSwanFavoriteStatus(String appId, boolean isCreate, ActionRunnable<Boolean> callback);
}
