/*
 * Central access point for the app's runtime configuration. It starts remote config fetches
 * through ConfigFetchTransaction in three ways: immediately, after a delay, or blocking the caller
 * until the fetch ends. In the release environment it applies a bundled JSON asset one time only.
 * It also offers many getter and setter pairs that forward to separate persistent stores:
 * AppPrefs, MMKVUtil, PkgWhiteListConfig, CardPackageConfig and the webview setting provider. The
 * singleton holds no values itself, so a setter and its matching getter must keep using the same
 * store. The string-valued perf setters parse their input and fall back to AppPrefs defaults.
 */
package com.nearme.instant.config;

import app.core.CardPackageConfig;
import app.core.ConfigFetchTransaction;
import app.core.ConfigJsonParser;
import app.core.DelayedTaskScheduler;
import app.core.PkgWhiteListConfig;
import app.core.AppPrefs;
import app.core.TransactionExecutor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.server.LocalServerManager;
import com.nearme.transaction.TransactionEndListener;
import com.oppo.common.EnvConstants;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.provider.webview.WebviewSettingProviderImpl;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.json.JSONObject;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.ProviderManager;

public class ConfigManager {

    private static final String TAG = "ConfigManager";
    /**
     * Environment codes compared against EnvConstants.ENV. In this class only SERVER_NORMAL is
     * tested, in the static block that picks the bundled config asset name.
     */
    public static final int SERVER_NORMAL = 0;
    public static final int SERVER_TEST = 1;
    public static final int SERVER_DEV = 2;
    public static final int SERVER_PREVIEW = 3;
    public static final int SERVER_AUTOTEST = 4;

    /**
     * Created lazily and guarded only by the synchronized getInstance. The class keeps no other
     * instance fields, so every call on it reads or writes external stores.
     */
    private static ConfigManager INSTANCE;
    private static String LOCAL_CONFIG_FILE_RELEASE = "release_common_config.json";
    /**
     * Resolved once, when the class loads. It holds the asset name read by readLocalConfigStr.
     */
    private static String LOCAL_CONFIG_FILE;

    static {
        // Only the normal environment names the bundled release asset. Every other environment
        // gets a blank name instead.
        if (EnvConstants.ENV != SERVER_NORMAL) {
            LOCAL_CONFIG_FILE = "";
        } else {
            LOCAL_CONFIG_FILE = LOCAL_CONFIG_FILE_RELEASE;
        }
    }

    private ConfigManager() {
    }

    @Keep
    public static synchronized ConfigManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new ConfigManager();
        }
        return INSTANCE;
    }

    /**
     * Reads the whole asset as UTF-8 text. Any exception, from opening or from reading, is caught
     * and logged, and the method returns an empty string. Callers therefore treat empty as
     * "nothing to apply", never as an error.
     */
    private String readLocalConfigStr() {
        String result = "";
        // Try-with-resources closes the asset stream on both the success path and the exception
        // path.
        try (InputStream stream = AppUtil.getAppContext().getResources().getAssets().open(LOCAL_CONFIG_FILE)) {
            result = FileUtils.readStreamAsString(stream, "UTF-8", true);
            LogUtility.w(TAG, "readLocalConfigStr, result:" + result);
        } catch (Exception e) {
            LogUtility.w(TAG, "readLocalConfigStr error:" + e);
        }
        return result;
    }

    /**
     * Blocks the calling thread until the fetch transaction ends or the timeout passes. Success
     * and failure both release the latch, so the method returns the same way either way. The
     * boolean from await is dropped, so a caller cannot tell a timeout from a finished fetch. An
     * interrupt while waiting propagates as InterruptedException.
     */
    public void syncFetch(final boolean force, int timeOut) throws InterruptedException {
        final ConfigFetchTransaction transaction = new ConfigFetchTransaction(force);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The listener is attached before the transaction is executed. This way an end that
        // happens right away still counts the latch down and the wait cannot hang for that reason.
        transaction.setEndListener(new TransactionEndListener<Void>() {
            @Override
            public void onTransactionSuccess(int transactionId, int status, int resultCode, Void resultData) {
                countDownLatch.countDown();
            }

            @Override
            public void onTransactionFailed(int transactionId, int status, int resultCode, Object failedReason) {
                countDownLatch.countDown();
            }
        });
        TransactionExecutor.execute(transaction);
        // A positive timeout is a bound in milliseconds; for example, 3000 waits at most three
        // seconds. Zero or a negative value waits with no limit.
        if (timeOut > 0) {
            countDownLatch.await(timeOut, TimeUnit.MILLISECONDS);
        } else {
            countDownLatch.await();
        }
    }

    /**
     * Hands the transaction to DelayedTaskScheduler and returns at once. No end listener is
     * attached, so callers get no completion signal from this overload.
     */
    public void fetch(boolean force, long delay) {
        ConfigFetchTransaction transaction = new ConfigFetchTransaction(force);
        DelayedTaskScheduler.executeWithDelay2(transaction, delay);
    }

    /**
     * Runs the transaction straight away through TransactionExecutor, unlike the delayed overload.
     * The given listener receives the success or failure callback.
     */
    public void fetch(boolean force, TransactionEndListener<Void> listener) {
        ConfigFetchTransaction transaction = new ConfigFetchTransaction(force);
        transaction.setEndListener(listener);

        TransactionExecutor.execute(transaction);
    }

    /**
     * Shorthand for the delayed overload with a delay of 0.
     */
    public void fetch(boolean force) {
        this.fetch(force, 0);
    }

    /**
     * Applies the bundled config at most once per install state, tracked by the MMKV
     * local-config-used flag. The flag is set before the asset is read. So if the first read fails
     * or returns empty text, later calls still return early and never try the asset again.
     */
    public void readLocalConfigJustOnce() {
        if (MMKVUtil.getInstance().getLocalConfigUsed()) {
            return;
        }

        MMKVUtil.getInstance().setLocalConfigUsed();
        // An empty result here covers three cases: a blank asset name, a missing asset, or a read
        // error. In all three nothing is applied.
        String configString = readLocalConfigStr();
        LogUtility.w(TAG, "getConfig from local\uff1a" + "empty=" + TextUtils.isEmpty(configString));
        if (!TextUtils.isEmpty(configString)) {
            // The true flag goes to ConfigKeys.Parser together with the parsed map; only
            // non-empty text reaches the parser.
            ConfigKeys.Parser.applyConfig(ConfigJsonParser.parseStringMap(configString), true);
        }
    }

    public int getSelfUpdateInterval() {
        return AppPrefs.getSelfUpdateInterval();
    }

    public void setSelfUpdateInterval(int hours) {
        AppPrefs.setSelfUpdateInterval(hours);
    }

    /**
     * A stored 0 is read as "not set" and replaced with 360. For example, a stored 90 returns 90,
     * while a stored 0 returns 360. Because of this, an explicit 0 can never take effect through
     * this getter.
     */
    public long getUpdateInterval(Context context) {
        long interval = AppPrefs.getUpdateInterval(context);
        return (interval == 0L) ? 6 * 60 : interval;
    }

    public void setUpdateInterval(Context context, long interval) {
        AppPrefs.setUpdateInterval(context, interval);
    }

    /**
     * Returns the raw comma-separated package list that isPkgOffline splits.
     */
    public String getOfflinePkgs(Context context) {
        return AppPrefs.getOfflinePkgs(context);
    }

    /**
     * Null or empty package names, and an empty stored list, both give false without splitting.
     */
    public boolean isPkgOffline(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        String offlinePkgs = getOfflinePkgs(context);
        if (TextUtils.isEmpty(offlinePkgs)) {
            return false;
        }

        // The match is exact and case-sensitive, with no trimming. For a stored "a.b, c.d",
        // looking up "c.d" gives false, because the second element is " c.d" with a leading space.
        String[] pkgs = offlinePkgs.split(",");
        for (String pkg : pkgs) {
            if (pkg.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    public void setOfflinePkgs(Context context, String pkgs) {
        AppPrefs.setOfflinePkgs(context, pkgs);
    }

    /**
     * This getter and its setter map to the upgrade ignore-calling-packages entry in AppPrefs.
     * Both must keep using that pair of store methods.
     */
    public String getUpgradeBlackPkgs(Context context) {
        return AppPrefs.getUpgradeIgnoreCallingPkgs(context);
    }

    public void setUpgradeBlackPkgs(Context context, String pkgs) {
        AppPrefs.setUpgradeIgnoreCallingPkgs(context, pkgs);
    }

    public String getDeepLinkAllowList(Context context) {
        return AppPrefs.getAllowDeeplink(context);
    }

    public void setDeepLinkAllowList(Context context, String allowList) {
        AppPrefs.setAllowDeeplink(context, allowList);
    }

    public String getDeepLinkRejectList() {
        return AppPrefs.getDpRejectList();
    }

    public void setDeepLinkRejectList(String rejectList) {
        AppPrefs.setDpRejectList(rejectList);
    }

    public String getAds() {
        return AppPrefs.getAdsBox();
    }

    public void setAds(String adCfgs) {
        AppPrefs.setAdsBox(adCfgs);
    }

    public String getImeiTail() {
        return AppPrefs.getPerfImeiTail();
    }

    public void setImeiTail(String imeiTail) {
        AppPrefs.setPerfImeiTail(imeiTail);
    }

    public boolean isFpsEnable() {
        return AppPrefs.isPerfFpsEnabled();
    }

    public void setFpsEnable(boolean enable) {
        AppPrefs.setPerfFpsEnabled(enable);
    }

    public boolean isJsEnable() {
        return AppPrefs.isPerfJsEnabled();
    }

    public void setJsEnable(boolean enable) {
        AppPrefs.setPerfJsEnable(enable);
    }

    public boolean isThreadEnable() {
        return AppPrefs.isPerfThreadEnabled();
    }

    public void setThreadEnable(boolean enable) {
        AppPrefs.setPerfThreadEnabled(enable);
    }

    public boolean isMemEnable() {
        return AppPrefs.isPerfMemEnabled();
    }

    public void setMemEnable(boolean enable) {
        AppPrefs.setPerfMemEnable(enable);
    }

    public boolean isStorageWatcherEnable() {
        return MMKVUtil.getInstance().isPerfStorageEnable();
    }

    public void setStorageWatcher(boolean enable) {
        MMKVUtil.getInstance().setPerfStorageEnable(enable);
    }

    public void setTreadCheckInterval(String interval) {
        // The default is assigned before the try block. Both the early return and a parse failure
        // therefore leave it in place for the finally block to store.
        int checkInterval = AppPrefs.DEFAULT_THREAD_CHECK_INTERVAL;
        try {
            // The return inside the try still runs the finally block. So null, empty, or the
            // DEFAULT_NULL_STRING marker resets the stored value to the default; it does not leave
            // the old value unchanged.
            if (TextUtils.isEmpty(interval) || TextUtils.equals(AppPrefs.DEFAULT_NULL_STRING, interval)) {
                return;
            }
            //mills
            checkInterval = Integer.parseInt(interval) * 1000;
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught here. For a value like "abc", the finally block
            // then stores DEFAULT_THREAD_CHECK_INTERVAL.
            LogUtility.d(TAG, "setTreadCheckInterval error:" + LogUtility.getStackTraceString(e));
        } finally {
            AppPrefs.setPerfThreadCheckInterval(checkInterval);
        }
    }

    public int getThreadCheckInterval() {
        return AppPrefs.getPerfThreadCheckInterval();
    }

    /**
     * Follows the same reset-on-empty pattern as setTreadCheckInterval, but parses a float without
     * scaling: "0.3" stores 0.3f. A parse failure or an empty input stores DEFAULT_THREAD_MAX.
     */
    public void setTreadGrayReleaseSample(String sample) {
        float threadMax = AppPrefs.DEFAULT_THREAD_MAX;
        try {
            if (TextUtils.isEmpty(sample) || TextUtils.equals(AppPrefs.DEFAULT_NULL_STRING, sample)) {
                return;
            }
            threadMax = Float.parseFloat(sample);
        } catch (NumberFormatException e) {
            LogUtility.d(TAG, "setTreadGrayReleaseSample error:" + LogUtility.getStackTraceString(e));
        } finally {
            AppPrefs.setPerfThreadMax(threadMax);
        }
    }

    public float getThreadGrayReleaseSample() {
        return AppPrefs.getPerfThreadMax();
    }

    /**
     * Uses the same pattern and the same seconds-to-milliseconds scaling as setTreadCheckInterval.
     * "60" stores 60000, an unparsable or empty input stores DEFAULT_MEM_INTERVAL, and inputs
     * above 2147483 wrap.
     */
    public void setMemInterval(String sample) {
        int memInterval = AppPrefs.DEFAULT_MEM_INTERVAL;
        try {
            if (TextUtils.isEmpty(sample) || TextUtils.equals(AppPrefs.DEFAULT_NULL_STRING, sample)) {
                return;
            }
            //mills
            memInterval = Integer.parseInt(sample) * 1000;
        } catch (NumberFormatException e) {
            LogUtility.d(TAG, "setMemInterval error:" + LogUtility.getStackTraceString(e));
        } finally {
            AppPrefs.setPerfMemInterval(memInterval);
        }
    }

    public int getMemInterval() {
        return AppPrefs.getPerfMemInterval();
    }

    /**
     * Parses a float with no scaling. An empty input, the null marker, or an unparsable input
     * stores DEFAULT_MEM_GRAY_SAMPLE in the finally block.
     */
    public void setMemGrayReleaseSample(String sample) {
        float memGray = AppPrefs.DEFAULT_MEM_GRAY_SAMPLE;
        try {
            if (TextUtils.isEmpty(sample) || TextUtils.equals(AppPrefs.DEFAULT_NULL_STRING, sample)) {
                return;
            }
            memGray = Float.parseFloat(sample);
        } catch (NumberFormatException e) {
            LogUtility.d(TAG, "setMemGrayReleaseSample error:" + LogUtility.getStackTraceString(e));
        } finally {
            AppPrefs.setPerfMemGraySample(memGray);
        }
    }

    public float getMemGrayReleaseSample() {
        return AppPrefs.getPerfMemGraySample();
    }

    /**
     * Works like setMemGrayReleaseSample, with DEFAULT_MEM_RELEASE_SAMPLE as the fallback value
     * stored by the finally block.
     */
    public void setMemReleaseSample(String sample) {
        float memRelease = AppPrefs.DEFAULT_MEM_RELEASE_SAMPLE;
        try {
            if (TextUtils.isEmpty(sample) || TextUtils.equals(AppPrefs.DEFAULT_NULL_STRING, sample)) {
                return;
            }
            memRelease = Float.parseFloat(sample);
        } catch (NumberFormatException e) {
            LogUtility.d(TAG, "setMemReleaseSample error:" + LogUtility.getStackTraceString(e));
        } finally {
            AppPrefs.setPerfMemReleaseSample(memRelease);
        }
    }

    public float getMemReleaseSample() {
        return AppPrefs.getPerfMemReleaseSample();
    }

    public boolean isWxNativePayEnable() {
        return AppPrefs.isWxNativePayEnabled();
    }

    public void setWxNativePayEnable(boolean enable) {
        AppPrefs.setWxNativePayEnabled(enable);
    }

    public void setShareEnable(boolean enable) {
        AppPrefs.setShareEnabled(enable);
    }

    public boolean isShareEnable() {
        return AppPrefs.isShareEnabled();
    }

    public int getMenubarShow() {
        return AppPrefs.getMenubarShow();
    }

    public void setMenubarShow(int show) {
        AppPrefs.setMenubarShow(show);
    }

    public int getUrlLoadingType() {
        return AppPrefs.getUrlLoadingType();
    }


    public void setUrlLoadingType(int loadingType) {
        AppPrefs.setUrlLoadingType(loadingType);
    }

    public void setUrlAndDpBlackList(String urlAndDpBlackList) {
        AppPrefs.setUrldpBlackList(urlAndDpBlackList);
    }


    public String getUrlAndDpBlackList() {
        return AppPrefs.getUrldpBlackList();
    }

    /**
     * The card package list lives in CardPackageConfig, not in AppPrefs or MMKV. Its getter reads
     * from there as well.
     */
    public void setCardPackageList(String packageList) {
        CardPackageConfig.setCardPackageList(packageList);
    }

    public String getCardPackageList() {
        return CardPackageConfig.getCardPackageList();
    }

    public void setCardWhiteList(String cardWhiteList) {
        AppPrefs.setCardWhiteList(cardWhiteList);
    }

    public String getCardWhiteList() {
        return AppPrefs.getCardWhiteList();
    }

    /**
     * The signed card whitelist is kept in MMKV, apart from the unsigned one in AppPrefs. Writing
     * one of them does not change the other.
     */
    public void setCardWhiteListWithSign(String cardWhiteListWithSign) {
        MMKVUtil.getInstance().setCardWhiteListWithSign(cardWhiteListWithSign);
    }

    public String getCardWhiteListWithSign() {
        return MMKVUtil.getInstance().getCardWhiteListWithSign();
    }

    /**
     * The host is saved before the direct-server check, so it is kept even when the "cln" branch
     * is taken. The interceptor flag is passed to LocalServerManager negated in both branches.
     */
    public void setInterceptorHost(boolean interceptor, String testHost) {
        AppPrefs.setDirectHost(testHost);
        if (AppPrefs.isDirectServerEnabled()) {
            LocalServerManager.getInstance().updateDeliverHost(!interceptor, testHost);
        } else {
            LocalServerManager.getInstance().updateDeliverHost(!interceptor, "cln");
        }
    }

    public void setConfigStrategy(String strategy) {
    }

    public void setPlatformUpgradeCheckStrategy(String strategy) {
    }

    public void setSoAlarmCheckStrategy(String strategy) {
    }

    public int getGamePerformanceCollectorRate() {
        return AppPrefs.getGameCollectorRate();
    }

    public void setGamePerformanceCollectorRate(int gamePerformanceCollectorRate) {
        AppPrefs.setGameCollectorRate(gamePerformanceCollectorRate);
    }

    /**
     * The menubar blacklist, the liveness, biometric and shortcut-attribution whitelists, and the
     * default jump control all live in PkgWhiteListConfig.
     */
    public String getMenubarShowBlacklist() {
        return PkgWhiteListConfig.getMenubarShowBlacklist();
    }

    public void setMenubarShowBlacklist(String menubarShowBlacklist) {
        PkgWhiteListConfig.setMenubarShowBlacklist(menubarShowBlacklist);
    }

    /**
     * Several MMKV setters from here on have no matching getter in this class, so their values are
     * read elsewhere through MMKVUtil.
     */
    public void set3rdAdList(String adList) {
        MMKVUtil.getInstance().set3rdAdList(adList);
    }

    public void setMinorModeWhitelist(String minorModeWhitelist) {
        MMKVUtil.getInstance().setMinorModeWhitelist(minorModeWhitelist);
    }

    public String getMinorModeWhitelist() {
        return MMKVUtil.getInstance().getMinorModeWhitelist();
    }

    public void setExtractLocationFrequency(String extractLocationFrequency) {
        MMKVUtil.getInstance().setExtractLocationFrequency(extractLocationFrequency);
    }

    public void setNearmeMenubarHideItemWhiteList(String hideItemWhiteList) {
        MMKVUtil.getInstance().setNearmeHideItemWhiteList(hideItemWhiteList);
    }

    public void setLivenessPkgWhiteList(String pkgWhiteList) {
        PkgWhiteListConfig.setLivenessWhiteList(pkgWhiteList);
    }

    public String getLivenessPkgWhiteList() {
        return PkgWhiteListConfig.getLivenessWhiteList();
    }

    public void setBiometriverifyPkgWhiteList(String pkgWhiteList) {
        PkgWhiteListConfig.setBiometriverifyWhiteList(pkgWhiteList);
    }

    public String getBiometriverifyPkgWhiteList() {
        return PkgWhiteListConfig.getBiometriverifyWhiteList();
    }

    public void setWebRedirectionWhitelist(String whitelist) {
        MMKVUtil.getInstance().setWebRedirectionWhitelist(whitelist);
    }

    public String getWebRedirectionWhitelist() {
        return MMKVUtil.getInstance().getWebRedirectionWhiteList();
    }

    public void setQuickappAlarmInterval(Context context, int seconds) {
        AppPrefs.setQuickAppAlarmInterval(context, seconds);
    }


    public void setSeedingShareWhiteList(String seedingShareWhiteList) {
        MMKVUtil.getInstance().setSeedlingShareDataWhite(seedingShareWhiteList);
    }

    public void setShortcutAttributionWhiteList(String whiteList) {
        PkgWhiteListConfig.setShortcutAttributionWhiteList(whiteList);
    }

    public String shortcutAttributionWhiteList() {
        return PkgWhiteListConfig.getShortcutAttributionWhiteList();
    }

    public void setOnelinkDisable(boolean disable) {
        AppPrefs.setOnelinkDisabled(disable);
    }

    public void setQAPermissionWhiteList(String permissionWhiteList) {
        MMKVUtil.getInstance().setQAPermissionWhiteList(permissionWhiteList);
    }

    /**
     * Writes straight to the default MMKV instance under a literal key instead of through an
     * MMKVUtil helper. The getter below must use the same key string, or it will read nothing
     * back.
     */
    public void setChannelManagerSettings(String channelManagerMessage) {
        MMKVUtil.getInstance().getDefaultMMKV().encode("key_channel_manager_settings", channelManagerMessage);
    }

    public String getChannelManagerSettings() {
        return MMKVUtil.getInstance().getDefaultMMKV().decodeString("key_channel_manager_settings");
    }

    public void setNavigateAppWhiteList(String navigateAppWhiteList) {
        MMKVUtil.getInstance().setNavigateAppWhiteList(navigateAppWhiteList);
    }


    public void setHapUrlRedirectPkgList(String pkgList) {
        MMKVUtil.getInstance().setHapUrlRedirectPkgList(pkgList);
    }


    public void setNfcRedirectConfig(String value) {
        MMKVUtil.getInstance().setNfcRedirectConfig(value);
    }

    public String getNfcRedirectConfig() {
        return MMKVUtil.getInstance().getNfcRedirectConfig();
    }

    public void setBaiduShortcutEnable(Boolean enable) {
        MMKVUtil.getInstance().setBaiduShortcutEnable(enable);
    }

    public void setCardFadeAndroidWhiteList(String androidWhiteList) {
        MMKVUtil.getInstance().setCardFadeAndroidWhiteList(androidWhiteList);
    }

    public String getCardFadeAndroidWhiteList() {
        return MMKVUtil.getInstance().getCardFadeAndroidWhiteList();
    }

    public void setCardFadeRpkBlackList(String rpkBlackList) {
        MMKVUtil.getInstance().setCardFadeRpkBlackList(rpkBlackList);
    }

    public String getCardFadeRpkBlackList() {
        return MMKVUtil.getInstance().getCardFadeRpkBlackList();
    }

    public void setCardFadeHostWhiteList(String hostWhiteList) {
        MMKVUtil.getInstance().setCardFadeHostWhiteList(hostWhiteList);
    }

    public String getCardFadeHostWhiteList() {
        return MMKVUtil.getInstance().getCardFadeHostWhiteList();
    }

    public void setCardFadeDeviceBlackList(String deviceBlackList) {
        MMKVUtil.getInstance().setCardFadeDeviceBlackList(deviceBlackList);
    }

    public String getCardFadeDeviceBlackList() {
        return MMKVUtil.getInstance().getCardFadeDeviceBlackList();
    }

    public void setCardFadeRamWhiteList(String ramWhiteList) {
        MMKVUtil.getInstance().setCardFadeRamWhiteList(ramWhiteList);
    }

    public String getCardFadeRamWhiteList() {
        return MMKVUtil.getInstance().getCardFadeRamWhiteList();
    }

    /**
     * Each webview setter looks up the provider registered as "WebviewSettingProvider" and casts
     * it to WebviewSettingProviderImpl. If a different implementation is registered under that
     * name, the cast throws ClassCastException.
     */
    public void setWebViewSchemeWhiteList(String schemeWhiteList) {
        ((WebviewSettingProviderImpl) ProviderManager.getDefault().getProvider("WebviewSettingProvider")).setSchemeWhiteList(schemeWhiteList);
    }

    public void setWebViewHttpErrorWhiteList(String httpErrorWhiteList) {
        ((WebviewSettingProviderImpl) ProviderManager.getDefault().getProvider("WebviewSettingProvider")).setHttpErrorWhiteList(httpErrorWhiteList);
    }

    public void setWebViewSSLErrorWhiteList(String sslErrorWhiteList) {
        ((WebviewSettingProviderImpl) ProviderManager.getDefault().getProvider("WebviewSettingProvider")).setSslErrorWhiteList(sslErrorWhiteList);
    }

    public void setShortcutApiLimit(String shortcutApiLimit) {
        MMKVUtil.getInstance().setShortcutApiLimit(shortcutApiLimit);
    }

    public void setStatConfig(String content) {
        MMKVUtil.getInstance().setStatConfig(content);
    }

    public void setMiniServiceCacheControl(int miniServiceCacheControl) {
        MMKVUtil.getInstance().setMiniServiceCacheControl(miniServiceCacheControl);
    }

    public int getMiniServiceCacheControl() {
        return MMKVUtil.getInstance().getMiniServiceCacheControl();
    }

    public String getFinClipSchemes() {
        return MMKVUtil.getInstance().getFinClipSchemes();
    }

    public void setFinClipSchemes(String schemesList) {
        MMKVUtil.getInstance().setFinClipSchemes(schemesList);
    }

    /**
     * This getter pairs with setLocalServiceRejectList. Both use the AppPrefs local-service reject
     * list entry.
     */
    public String getLocalServiceRejectRejectList() {
        return AppPrefs.getLocalServiceRejectList();
    }

    public void setLocalServiceRejectList(String rejectList) {
        AppPrefs.setLocalServiceRejectList(rejectList);
    }

    public void setOnStackWhiteList(String whiteList) {
        MMKVUtil.getInstance().setOnStackWhiteList(whiteList);
    }

    public String getResourceFilter() {
        return AppPrefs.getResourceFilter();
    }

    public void setResourceFilter(String resourceFilter) {
        AppPrefs.setResourceFilter(resourceFilter);
    }

    /**
     * The download-task network prompt flag is kept in MMKV. The getter and the setter use the
     * same MMKVUtil entry.
     */
    public boolean getDownLoadTaskNetworkPromptEnable() {
        return MMKVUtil.getInstance().getDownLoadTaskNetworkPromptEnable();
    }

    public void setDownLoadTaskNetworkPromptEnable(boolean enable) {
        MMKVUtil.getInstance().setDownLoadTaskNetworkPromptEnable(enable);
    }

    public String getPermissionDescWhitelist() {
        return MMKVUtil.getInstance().getPermissionDescWhitelist();
    }

    public void setPermissionDescWhitelist(String permissionDescList) {
        MMKVUtil.getInstance().setPermissionDescWhitelist(permissionDescList);
    }

    public String getShortcutBlackList() {
        return MMKVUtil.getInstance().getShortcutBlackList();
    }

    public void setShortcutBlackList(String shortcutBlackList) {
        MMKVUtil.getInstance().setShortcutBlackList(shortcutBlackList);
    }

    public String getSubscribeBtnWhitelist() {
        return MMKVUtil.getInstance().getSubscribeBtnWhitelist();
    }

    public void setSubscribeBtnWhitelist(String subscribeBtnWhitelist) {
        MMKVUtil.getInstance().setSubscribeBtnWhitelist(subscribeBtnWhitelist);
    }

    public void setHeyTapSwan(String swan) {
        MMKVUtil.getInstance().setHeyTapSwan(swan);
    }

    public String getHeyTapSwan() {
        return MMKVUtil.getInstance().getHeyTapSwan();
    }

    public void setSharedStorageWriterWhiteList(String content) {
        MMKVUtil.getInstance().setSharedStorageWriterWhiteList(content);
    }

    public void setMenubarToolTipContent(String content) {
        MMKVUtil.getInstance().setMenubarToolTipContent(content);

    }

    public String getMenubarToolTipContent() {
        return MMKVUtil.getInstance().getMenubarToolTipContent();
    }

    public void setJumpControl(String control) {
        MMKVUtil.getInstance().setJumpControl(control);

    }

    /**
     * Falls back to the default from PkgWhiteListConfig when the stored value is empty. It saves
     * that default, so later calls read it directly from MMKV. If the default is also empty,
     * nothing useful is stored and the fallback runs again on every call.
     */
    public String getJumpControl() {
        String value = MMKVUtil.getInstance().getJumpControl();
        if (TextUtils.isEmpty(value)) {
            value = PkgWhiteListConfig.getDefaultJumpControl();
            setJumpControl(value);
        }

        return value;
    }

    /**
     * The update interval and URL for the jump-control configuration are kept in MMKV, next to the
     * jump-control value itself.
     */
    public void setJumpControlConfigureUpdateInterval(long jumpControlConfigureUpdateInterval) {
        MMKVUtil.getInstance().setJumpControlConfigureUpdateInterval(jumpControlConfigureUpdateInterval);
    }

    public long getJumpControlConfigureUpdateInterval() {
        return MMKVUtil.getInstance().getJumpControlConfigureUpdateInterval();

    }

    public void setJumpControlConfigureUrl(String url) {
        MMKVUtil.getInstance().setJumpControlConfigureUrl(url);
    }

    public String getJumpControlConfigureUrl() {
        return MMKVUtil.getInstance().getJumpControlConfigureUrl();
    }


    /**
     * The localhost-access flag and the push whitelist are AppPrefs entries, not MMKV ones.
     */
    public boolean getAllowAccessLocalHost() {
        return AppPrefs.isAllowLocalHostAccess();
    }

    public void setAllowAccessLocalHost(boolean accessLocalHost) {
        AppPrefs.setAllowLocalHostAccess(accessLocalHost);
    }

    public String getPushWhiteList() {
        return AppPrefs.getPushWhiteList();
    }

    public void setPushWhiteList(String whiteList) {
        AppPrefs.setPushWhiteList(whiteList);
    }

    public void setH5PayVerifySwitch(boolean switchFlag) {
        MMKVUtil.getInstance().setH5PayVerifySwitch(switchFlag);
    }

    public void setH5PayVerifyPkgWhite(String pkgName) {
        MMKVUtil.getInstance().setH5PayVerifyPkgWhite(pkgName);
    }

    /**
     * Null or empty input returns at once and changes nothing. Otherwise the text is parsed as a
     * JSON object, and only keys that are present are written. For example, {"quickapp":5} updates
     * only the quickapp entry and leaves the minigame and wx values as they were.
     */
    public void setRecentUsageTime(String recentUsageTime) {
        if (TextUtils.isEmpty(recentUsageTime)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(recentUsageTime);
            if (jsonObject.has("quickapp")) {
                // The second argument to optInt is the fallback when the present value cannot be
                // read as an int: 10 for quickapp, 2 for minigame and 0 for wx.
                MMKVUtil.getInstance().setRecentUsageTimeQuickapp(jsonObject.optInt("quickapp", 10));
            }
            if (jsonObject.has("minigame")) {
                MMKVUtil.getInstance().setRecentUsageTimeMinigame(jsonObject.optInt("minigame", 2));
            }
            if (jsonObject.has("wx")) {
                MMKVUtil.getInstance().setRecentUsageTimeWx(jsonObject.optInt("wx", 0));
            }
        } catch (Exception e) {
            // Malformed JSON is caught here and logged along with the raw input. Values written
            // before the failure point stay stored, and the rest are skipped.
            LogUtility.e(TAG, "setRecentUsageTime parse failed: " + recentUsageTime, e);
        }
    }

    /**
     * Stores the gray-mode content string in MMKV exactly as given, with no parsing or validation
     * here.
     */
    public void setGrayModeConfig(String content) {
        MMKVUtil.getInstance().setGrayModeConfig(content);
    }
}
