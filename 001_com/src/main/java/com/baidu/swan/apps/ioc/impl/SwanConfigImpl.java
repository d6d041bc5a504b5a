/*
 * Implements the config interface, which downloads core and extension packages and answers queries
 * about the host environment. The four download entry points parse a JSON object into a package
 * model and drop it unless it is non-null and valid. They then pass it to downloadExtension or
 * downloadFramework. Those methods choose an update callback from the package's own category,
 * register the package as waiting and start the downloader with that callback. The version,
 * cookie, identity, host and favorite methods delegate to runtime services. The only state kept
 * here is the static UA-extension switch cache, which is guarded by the synchronized getter.
 */
package com.baidu.swan.apps.ioc.impl;

import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.SwanNative;
import com.baidu.swan.apps.core.pms.SwanAppUpdateCoreCallback;
import com.baidu.swan.apps.core.pms.UpdateCoreCallback;
import com.baidu.swan.apps.database.favorite.SwanAppFavoriteHelper;
import com.baidu.swan.apps.env.statistic.PurgerUBC;
import com.baidu.swan.apps.extcore.SwanExtensionCoreManager;
import com.baidu.swan.apps.favordata.SwanFavorDataManager;
import com.baidu.swan.apps.favordata.callback.AddFavorItemCallback;
import com.baidu.swan.apps.favordata.callback.CancelFavorItemCallback;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.ioc.SwanGameRuntime;
import com.baidu.swan.apps.swancore.SwanAppSwanCoreManager;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.config.ISwanConfig;
import com.baidu.swan.config.core.ConfigStrategyManager;
import com.baidu.swan.config.utils.ActionRunnable;
import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgStatus;
import com.baidu.swan.pms.network.download.PMSDownloader;
import com.baidu.swan.pms.utils.PMSJsonParser;
import com.baidu.swan.pms.utils.PMSPkgCountSet;
import com.baidu.swan.uuid.SwanUUID;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

@Service
@Singleton
public class SwanConfigImpl implements ISwanConfig {

    private static final String TAG = "SwanConfigImpl";

    /**
     * Values the A/B runtime can return for the UA-extension switch; only SWITCH_STATE_DISABLED
     * changes the result of enableSwanVersionUAExt.
     */
    private static final int SWITCH_STATE_UNKNOWN = 0;
    private static final int SWITCH_STATE_ENABLED = 1;
    private static final int SWITCH_STATE_DISABLED = 2;

    private static final String SWITCH_COMMON_UA_EXT = "sp_engine_ua_ext";

    /**
     * Holds -1 until the switch is first read, and afterwards holds the value that was read; it is
     * static, so every instance shares it.
     */
    private static int sEnableUAExtCache = -1;

    @Override
    public void downloadGameExtension(JSONObject jsonObject) {
        // Parses the payload as an extension, so it takes the same path as downloadSwanExtension;
        // the parsed category, not the method called, decides whether the game or the app callback
        // is used.
        PMSExtension ext = PMSJsonParser.parseExtension(jsonObject);
        if (ext != null && ext.checkValid()) {
            downloadExtension(ext);
        }
    }

    @Override
    public void downloadSwanCore(JSONObject jsonObject) {
        // Parses the payload as a framework, the same as downloadSwanGame; the category inside the
        // JSON picks the callback in downloadFramework.
        PMSFramework frame = PMSJsonParser.parseFramework(jsonObject);
        if (frame != null && frame.checkValid()) {
            downloadFramework(frame);
        }
    }

    @Override
    public void downloadSwanExtension(JSONObject jsonObject) {
        PMSExtension ext = PMSJsonParser.parseExtension(jsonObject);
        if (ext != null && ext.checkValid()) {
            downloadExtension(ext);
        }
    }

    @Override
    public void downloadSwanGame(JSONObject jsonObject) {
        PMSFramework frame = PMSJsonParser.parseFramework(jsonObject);
        if (frame != null && frame.checkValid()) {
            downloadFramework(frame);
        }
    }

    private void downloadExtension(PMSExtension pmsExtension) {
        if (pmsExtension == null) {
            return;
        }

        UpdateCoreCallback callback;
        // Category 1 takes the game callback, and any other value takes the app callback; this
        // matches the 1-for-game and 0-for-app arguments used by the version getters below.
        if (pmsExtension.category == 1) {
            callback = getSwanGameUpdateCoreCallback(null);
        } else {
            callback = getSwanAppUpdateCoreCallback(null);
        }

        // Only the game branch can give null here, because getSwanAppUpdateCoreCallback always
        // builds a new object; in that case the download is skipped and only a debug log is
        // written.
        if (callback == null) {
            if (SwanAppLibConfig.DEBUG) {
                Log.e("SwanGameRuntime", "非手百环境依赖注入接口未实现，直接返回");
            }
            return;
        }

        // The callback is told that the fetch succeeded and is given a count set holding this one
        // package in WAIT state before the downloader starts, so it knows what to expect before
        // any download events arrive.
        callback.onFetchSuccess();

        PMSPkgCountSet pkgCountSet = new PMSPkgCountSet();
        pkgCountSet.addPkg(pmsExtension, PMSPkgStatus.WAIT);
        callback.onPrepareDownload(pkgCountSet);
        PMSDownloader.startDownload(pmsExtension, callback);
    }

    private void downloadFramework(PMSFramework pmsFramework) {
        if (pmsFramework == null) {
            return;
        }

        UpdateCoreCallback callback;
        // Same routing by category as downloadExtension: 1 selects the game callback and anything
        // else selects the app callback.
        if (pmsFramework.category == 1) {
            callback = getSwanGameUpdateCoreCallback(null);
        } else {
            callback = getSwanAppUpdateCoreCallback(null);
        }

        if (callback == null) {
            if (SwanAppLibConfig.DEBUG) {
                Log.e("SwanGameRuntime", "非手百环境依赖注入接口未实现，直接返回");
            }
            return;
        }

        callback.onFetchSuccess();

        PMSPkgCountSet pkgCountSet = new PMSPkgCountSet();
        pkgCountSet.addPkg(pmsFramework, PMSPkgStatus.WAIT);
        callback.onPrepareDownload(pkgCountSet);
        PMSDownloader.startDownload(pmsFramework, callback);
    }


    /**
     * Both call sites pass null, so the final callback carries no caller-supplied TypedCallback;
     * success reports null and failure reports a wrapping exception through notifyFinalCallback.
     */
    private SwanAppUpdateCoreCallback getSwanAppUpdateCoreCallback(TypedCallback<Exception> callback) {
        return new SwanAppUpdateCoreCallback(callback) {
            @Override
            public void onUpdateSuccess() {
                if (SwanAppLibConfig.DEBUG) {
                    Log.e(TAG, "onUpdateSuccess");
                }
                notifyFinalCallback(null);
            }

            @Override
            public void onUpdateFailed(Exception pmsException) {
                if (SwanAppLibConfig.DEBUG) {
                    Log.e(TAG, "onUpdateFailed");
                }
                // Resets the stored latest update time to 0 before the failure is reported, with
                // the downloader's exception kept as the cause.
                ConfigStrategyManager.setLatestUpdateTime(0L);
                notifyFinalCallback(new Exception("SwanConfigImpl onUpdateFailed: cause by = ", pmsException));
            }
        };
    }

    private UpdateCoreCallback getSwanGameUpdateCoreCallback(TypedCallback callback) {
        // Delegates to the game core manager, whose result may be null; the download methods check
        // for that.
        return SwanGameRuntime.getSwanGameCoreManager().createSwanGameUpdateCoreCallback(callback);
    }

    @Override
    public synchronized boolean enableSwanVersionUAExt() {
        // The A/B switch is queried only while the cache is negative. For example, a first read of
        // 0 is cached and returns true, and later calls return true without a lookup. If the
        // switch itself returns a negative value, the next call queries it again.
        if (sEnableUAExtCache < 0) {
            sEnableUAExtCache = SwanAppRuntime.getSwanAppAbTestRuntime()
                    .getSwitch(SWITCH_COMMON_UA_EXT, SWITCH_STATE_UNKNOWN);
        }
        // Anything other than 2 counts as enabled, so both an unknown state (0) and an enabled
        // state (1) return true.
        return sEnableUAExtCache != SWITCH_STATE_DISABLED;
    }

    @Override
    public String getSwanCoreVersion() {
        // Argument 0 selects the app core, and getGameCoreVersion passes 1 for the game core.
        return SwanAppSwanCoreManager.getSwanCoreVersionName(0);
    }

    @Override
    public String getSwanExtensionVersion() {
        return SwanExtensionCoreManager.getExtensionCoreVersionName(0);
    }

    @Override
    public String getGameCoreVersion() {
        return SwanAppSwanCoreManager.getSwanCoreVersionName(1);
    }

    @Override
    public String getGameExtensionVersion() {
        return SwanExtensionCoreManager.getExtensionCoreVersionName(1);
    }

    @Override
    public String getSwanNativeVersion() {
        return SwanNative.getVersion();
    }

    @Override
    public String getSwanNativeVersionGroup() {
        return SwanNative.getSwanNativeVersionGroup();
    }

    @Override
    public CookieManager getCookieManager() {
        return SwanAppRuntime.getCookieRuntime().createCookieManager();
    }

    @Override
    public String getDeviceIdentity() {
        return SwanAppRuntime.getSwanAppAccountRuntime().getDeviceIdentity(AppRuntime.getAppContext());
    }

    @Override
    public String getUUID() {
        return SwanUUID.of(AppRuntime.getAppContext()).getUUID();
    }

    @Override
    public String getServerHost() {
        return SwanAppRuntime.getConfigRuntime().getPMSServerUrl();
    }

    @Override
    public String getHostAppName() {
        return SwanAppRuntime.getConfig().getHostName();
    }

    @Override
    public String getHostAppVersion() {
        return SwanAppUtils.getVersionName();
    }

    @Override
    public boolean isDebug() {
        return SwanAppLibConfig.DEBUG;
    }

    @Override
    public boolean isSwanAppInFavorite(String appId) {
        return SwanAppFavoriteHelper.isSwanAppInFavorite(appId);
    }

    @Override
    public void updateSwanFavoriteStatus(@NonNull String appId, boolean isCreate, @Nullable final ActionRunnable<Boolean> callback) {
        // True adds the app to favorites and false cancels it. In both cases the optional callback
        // gets true only on success, and false on failure or when the network is disconnected.
        if (isCreate) {
            SwanFavorDataManager.getInstance().addFavorite(appId,
                    new AddFavorItemCallback() {
                        @Override
                        public void onAddFavorSuccess() {
                            if (null != callback) {
                                callback.run(true);
                            }
                        }

                        @Override
                        public void onAddFavorFail(boolean isAlreadyFavorite) {
                            // An add that fails because the app is already a favorite is still
                            // reported as false.
                            if (null != callback) {
                                callback.run(false);
                            }
                        }

                        @Override
                        public void onNetworkDisconnected() {
                            if (null != callback) {
                                callback.run(false);
                            }
                        }
                    });
        } else {
            SwanFavorDataManager.getInstance().cancelFavorSwanApp(appId, new CancelFavorItemCallback() {
                @Override
                public void onCancelFavorSuccess() {
                    if (null != callback) {
                        callback.run(true);
                    }
                }

                @Override
                public void onCancelFavorFail(boolean isFavorite) {
                    if (null != callback) {
                        callback.run(false);
                    }
                }

                @Override
                public void onNetworkDisconnected() {
                    if (null != callback) {
                        callback.run(false);
                    }
                }
            }, PurgerUBC.track()
                    .updateScenesTypeDefault(3)
                    .tracer());
        }
    }
}
