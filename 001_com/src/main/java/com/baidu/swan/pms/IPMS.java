/*
 * Declares the host services that the package-management code calls into. These cover statistics
 * and logging, typed common switches, host and core version details, device and launch identity,
 * and HTTP clients. It also covers handlers for data the server pushes, such as ceres, ubc,
 * preload, dynamic-library and path-forbidden lists. The interface holds no state and fixes no
 * order of calls; all behaviour comes from whichever implementation is supplied.
 */
package com.baidu.swan.pms;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PMSDependentConfig;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;
import com.baidu.swan.pms.network.PMSHttpClient;
import com.baidu.swan.pms.network.PmsHttp;
import com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest;
import com.baidu.swan.pms.network.reuqest.PMSUpdateCoreRequest;
import com.baidu.swan.pms.node.ceres.CeresNodeData;
import com.baidu.swan.pms.node.common.PreloadPkgData;
import com.baidu.swan.pms.node.pkg.PackageNodeData;
import com.baidu.swan.pms.node.ubcopen.UbcNodeData;
import com.baidu.swan.pms.requester.so.SoPmsRequester;
import com.baidu.swan.pms.utils.PMSPkgCountSet;
import com.baidu.swan.utils.ISwanSharedPrefs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IPMS {
    void addPMSStatistic(String category, String type, String info, int code, JSONObject extras);

    /**
     * Overload with one extra boolean flag; how it differs from the five-argument form is left to
     * the implementation.
     */
    void addPMSStatistic(String category, String type, String info, int code, JSONObject extras, boolean flag);

    @Nullable
    SoPmsRequester createRequiredSoLibRequester(PMSUpdateCoreRequest request);

    boolean enableBdtls();

    boolean fixDescription(boolean flag, @NonNull JSONArray descriptions);

    /**
     * Each typed switch getter takes the key together with the fallback value the caller supplies.
     */
    boolean getBooleanCommonSwitch(String key, boolean defaultValue);

    CookieManager getCookieManager();

    String getDeviceIdentity();

    String getHostAbTest();

    String getHostAppName();

    String getHostAppVersion();

    int getIntCommonSwitch(String key, int defaultValue);

    ISwanSharedPrefs getIpcSharedPrefs();

    String getLaunchId();

    String getOsVersionForPms();

    List<PMSDependentConfig> getPmsDependentConfigs(String name, long version);

    int getPmsHostEnv();

    PmsHttp getPmsHttp();

    PmsHttp getPmsHttpWithRetry();

    String getProcessName();

    String getServerUrl();

    String getStringCommonSwitch(String key, String defaultValue);

    ISwanAppPmsRequest getSwanAppPmsRequest();

    long getSwanCoreVersionCode(int category);

    String getSwanCoreVersionName(int category);

    long getSwanExtensionVersionCode(int category);

    String getSwanExtensionVersionName(int category);

    String getSwanNativeVersion();

    String getUT();

    String getUUID();

    String getUtForPms();

    JSONObject getUtScore();

    /**
     * Takes raw bytes rather than parsed JSON, so decoding is the implementation's job.
     */
    void handleConfsk(byte[] data);

    void handleDynamicLibBatchUpdate(PackageNodeData nodeData, PMSPkgCountSet countSet);

    void handlePathForbidden(JSONArray forbiddenList, String first, String second);

    boolean isDebug();

    boolean isMainProcess();

    /**
     * Accepts a null plugin, so implementations must cope with one.
     */
    boolean isPmsPluginFileExist(@Nullable PMSPlugin plugin);

    /**
     * The throwable is optional and may be null when there is no exception to record.
     */
    void logError(String module, String tag, String message, @Nullable Throwable throwable, boolean flag);

    void logInfo(String module, String tag, String message, boolean flag);

    void logToFile(String tag, String message);

    /**
     * Overload of logToFile that also carries a throwable.
     */
    void logToFile(String tag, String message, Throwable throwable);

    void parseAccreditList(PMSAppInfo appInfo, JSONObject json, boolean flag);

    void pmsBdtlsRequest(String url, String body, PMSHttpClient.PMSHttpClientCallback callback);

    void preloadPkg(PreloadPkgData data);

    void pushPkgPreload(PreloadPkgData data);

    /**
     * Receives the main package and its sub-packages together, along with an extra JSON object
     * stored under the given key.
     */
    void storagePkgInfoExt(String key, JSONObject ext, PMSPkgMain pkgMain, List<PMSPkgSub> pkgSubs);

    void updateCeres(CeresNodeData data);

    void updateCoreByHeartBeat();

    void updateUbc(UbcNodeData data);
}
