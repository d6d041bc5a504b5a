/*
 * Installs card packages by fetching an archive, either downloaded from server-provided URLs or
 * copied out of another installed app's assets, then installing it through CardPackageManager and
 * saving its metadata in AppStateManager. The network path runs query, fetch, install and
 * broadcast in that order, and reuses one CardRuntimeInfo throughout. The source path builds that
 * info locally from a caller-supplied version code. The Bundle overload chooses between the two
 * paths by load strategy and network state. Each run reports mission, query, fetch and install
 * start and end events to the shared CardDistributor listener, with end events sent from finally
 * blocks so they fire even on failure.
 */
package com.nearme.instant.platform.impl.distribution.card;

import app.core.CardDistributor;
import app.core.CardIdentity;
import app.core.CardPackageManager;
import app.core.CardRuntimeInfo;
import app.core.CardStatParamsHelper;
import app.core.AppStateManager;
import app.core.CachedAppInfo;
import app.core.DistributionListener2;
import app.core.DownloadScheduler;
import app.core.DownloadRequest;
import app.core.SubPackageInfoTransaction;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.app.manager.BuiltInRpkParam;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.cache.CacheException;
import org.brivirel.card.api.distribution.CardInstallProvider;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.net.NetworkStateUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.StatisticInfoProvider;

/**
 * CardInstallProviderImpl
 * 卡片安装
 */
@DoNotProGuard
public class CardInstallProviderImpl implements CardInstallProvider {
    /**
     * Log tag used by every LogUtility call in this class.
     */
    private String TAG = "CardInstallProvider";

    /**
     * Action of the broadcast sent after a successful install; the package, card path, version
     * code and built-in parameter are attached as extras in sendPackageFetchedBroadcast.
     */
    private static final String ACTION_CARD_RPK_FETCHED =
            "com.nearme.instant.platform.action.CARD_PRK_FETCHED";
    /**
     * Values of the "builtInRpkLoadStrategy" extra. The default strategy prefers the network when
     * it is available and falls back to the built-in archive; the built-in strategy goes straight
     * to the archive.
     */
    private static final int LOADSTRATEGY_DEFALUT = 0;
    private static final int LOADSTRATEGY_BUILDIN = 1;

    /**
     * STATUS_SUCCESS in statusCode means the card was installed, and errorCode is then -1.
     * Otherwise errorCode holds one of these codes or the code carried by a CacheException.
     */
    private static final int ERROR_UNKNOWN = 1;
    private static final int STATUS_SUCCESS = 0;
    private static final int ERROR_PACKAGE_INCOMPATIBLE = 111;
    private static final int ERROR_NETWORK_UNAVAILABLE = 300;
    private static final int ERROR_PACKAGE_UNAVAILABLE = 301;

    /**
     * Codes fetchCard picks for an invalid query result, tested in this order. installCard
     * replaces any non-network failure with 312 when the ping check fails.
     */
    private static final int ERROR_PACKAGE_OFFLINE = 308;
    private static final int ERROR_PACKAGE_DEVICETYPE_AND_BRAND_FILTERING = 309;
    private static final int ERROR_PACKAGE_DEVICEMARK_FILTERING = 310;
    private static final int ERROR_PACKAGE_NOT_EXIST = 311;
    private static final int ERROR_INSTANT_NETWORK_DISABLE = 312;

    /**
     * Type value passed as the first argument of every listener event and of CardIdentity. It also
     * forms the leading "3" of the download tag.
     */
    private static final int TYPE_CARD = 3;

    public CardInstallProviderImpl() {
    }

    /**
     * Starts as statusCode -1 with ERROR_UNKNOWN, so any path that misses success reports failure.
     * The outer finally reports the final statusCode through onMissionEnd, even when an unchecked
     * exception escapes.
     */
    @Override
    public CardInstallStatus installCard(String pkgName, String cardPath) {
        getDistributionListener()
                .onMissionStart(
                        TYPE_CARD, pkgName, cardPath, false, CardStatParamsHelper.buildParams(pkgName, cardPath));

        CardInstallStatus status = new CardInstallStatus();
        status.statusCode = -1;
        status.errorCode = ERROR_UNKNOWN;

        try {
            // The query runs before statistics init and fetch, and its result supplies the
            // download URLs to fetchCard and the version code to install.
            CardRuntimeInfo runtimeInfo = querySubPkgInfo(pkgName, cardPath);

            StatisticInfoProvider provider =
                    (StatisticInfoProvider) ProviderManager.getDefault().getProvider("StatisticInfoProvider");
            // The provider lookup can return null, and statistics init is then skipped.
            if (provider != null) {
                provider.init(pkgName, cardPath);
            }
            CardInstallStatus fetchStatus = fetchCard(pkgName, cardPath, runtimeInfo);
            if (fetchStatus.statusCode == STATUS_SUCCESS) {
                try {
                    getDistributionListener().onInstallStart(TYPE_CARD, pkgName, cardPath);
                    // install either returns true or throws, so the broadcast goes out only after
                    // the archive is installed and its info saved.
                    if (install(pkgName, cardPath, runtimeInfo, "")) {
                        status.statusCode = STATUS_SUCCESS;
                        status.errorCode = -1;
                        sendPackageFetchedBroadcast(pkgName, cardPath, null);
                    }
                } catch (CacheException e) {
                    LogUtility.e(TAG, "install card error:" + e);
                    // A CacheException's code and message replace the defaults. Other exceptions
                    // pass through onInstallEnd and onMissionEnd and reach the caller.
                    status.errorCode = e.getErrorCode();
                    status.msg = e.getMessage();
                } finally {
                    getDistributionListener()
                            .onInstallEnd(
                                    TYPE_CARD,
                                    pkgName,
                                    cardPath,
                                    status.statusCode,
                                    status.errorCode,
                                    status.msg
                            );
                }
            } else {
                status.errorCode = fetchStatus.errorCode;
                status.msg = fetchStatus.msg;
                // Example: fetch reports 308 (offline) and the ping check fails, so the result
                // becomes 312 with "Instant Network disable!". A 300 code is kept as it is,
                // because the device is already known to be offline.
                if (status.errorCode != ERROR_NETWORK_UNAVAILABLE) {
                    // report when the instant network is disabled
                    if (!NetworkStateUtil.pingCheck()) {
                        status.errorCode = ERROR_INSTANT_NETWORK_DISABLE;
                        status.msg = "Instant Network disable!";
                    }
                }
                // 增加当前环境
                status.msg += " , env : " + MMKVUtil.getInstance().getEnvIndex();
            }
            // The return value is fixed before the outer finally runs onMissionEnd.
            return status;
        } finally {
            getDistributionListener().onMissionEnd(TYPE_CARD, pkgName, cardPath, status.statusCode);
        }
    }

    /**
     * Installs from an archive inside another app's assets under the "BUILTIN" install type. No
     * server query is made, so the caller supplies the version code. Failures report only the
     * fetch code or a CacheException code; unlike installCard, there is no ping check and no env
     * suffix on the message.
     */
    @Override
    public CardInstallStatus installCardFromSource(String pkgName, String cardPath, String sourceRpkPath, int builtInRpkVersionCode, int builtInRpkLoadStrategy) {
        getDistributionListener()
                .onMissionStart(
                        TYPE_CARD, pkgName, cardPath, false, CardStatParamsHelper.buildParams(pkgName, cardPath));

        CardInstallStatus status = new CardInstallStatus();
        status.statusCode = -1;
        status.errorCode = ERROR_UNKNOWN;

        try {
            // The locally built info carries builtInRpkVersionCode, so install compares older
            // installed sub packages against that version.
            CardRuntimeInfo runtimeInfo = CardRuntimeInfo.createDefault(pkgName, cardPath);
            runtimeInfo.setVersionCode(builtInRpkVersionCode);
            int errorcode = fetchCardFromSystemApp(pkgName, cardPath, sourceRpkPath);
            if (errorcode == STATUS_SUCCESS) {
                String message = null;
                try {
                    getDistributionListener().onInstallStart(TYPE_CARD, pkgName, cardPath);
                    if (install(pkgName, cardPath, runtimeInfo, "BUILTIN")) {
                        status.statusCode = STATUS_SUCCESS;
                        status.errorCode = -1;
                        BuiltInRpkParam param = null;
                        // The parameter is attached only for a non-empty source path; otherwise
                        // the broadcast extra is null.
                        if (!TextUtils.isEmpty(sourceRpkPath)) {
                            param = new BuiltInRpkParam(sourceRpkPath, builtInRpkVersionCode, builtInRpkLoadStrategy);
                        }
                        sendPackageFetchedBroadcast(pkgName, cardPath, param);
                    }
                } catch (CacheException e) {
                    LogUtility.e(TAG, "install card error:" + e);
                    status.errorCode = e.getErrorCode();
                    message = e.getMessage();
                } finally {
                    getDistributionListener()
                            .onInstallEnd(
                                    TYPE_CARD,
                                    pkgName,
                                    cardPath,
                                    status.statusCode,
                                    status.errorCode,
                                    message
                            );
                }
            } else {
                status.errorCode = errorcode;
            }
            return status;
        } finally {
            getDistributionListener().onMissionEnd(TYPE_CARD, pkgName, cardPath, status.statusCode);
        }
    }

    /**
     * If the cached info is invalid, the answer comes from CardPackageManager alone and no update
     * query runs. Otherwise a server query runs, either synchronously or in the background, but
     * the result comes from the cached state read before it: installed and not flagged for update.
     * Example: needCheckLatest is true and the cache says installed with no update, so the method
     * returns true even if the server has a newer version; the refresh only affects later calls.
     */
    @Override
    public boolean isCardReady(
            String packageName, String cardPath, boolean needCheckLatest, String source) {
        // The identity is used only to derive the package and sub-package names for the lookup.
        CardIdentity cardIdentity = new CardIdentity(TYPE_CARD, packageName, cardPath);
        CachedAppInfo cachedAppInfo =
                AppStateManager.getInstance()
                        .getAppInfo(cardIdentity.getPkgName(), cardIdentity.getSubPkgName());
        if (!cachedAppInfo.isInfoValid()) {
            return CardPackageManager.getInstance().isCardInstalled(packageName, cardPath);
        } else if (needCheckLatest) {
            querySubPkgInfoAndReport(packageName, cardPath, source, cachedAppInfo.getVersionCode());
        } else {
            checkSubPkgUpdateAsync(packageName, cardPath, source, cachedAppInfo.getVersionCode());
        }
        return cachedAppInfo.isInstalled() && !cachedAppInfo.isUpdate();
    }

    /**
     * First gate: the card needs a newer platform than versionCode, and either
     * cardMinPlatformforceable is 1, or it is 0 with no network; the card is then not ready.
     * Example: minimum 1050, versionCode 1040, forceable 0, offline, so the method returns false.
     * With the device online it goes on to the version checks.
     */
    @Override
    public boolean isHostCardReady(String packageName, String cardPath, boolean needCheckLatest, int versionCode, String source, int cardMinPlatformVersionCode, int cardMinPlatformforceable) {
        // 如果native适配版本大于这个值
        boolean result = false;
        // A minimum platform version of zero or below skips the gate.
        if (cardMinPlatformVersionCode > 0 && cardMinPlatformVersionCode > versionCode) {
            // && binds tighter than ||, so forceable 1 blocks whether or not the network is up.
            if (!NetworkUtil.isNetworkAvailable(AppUtil.getAppContext()) && cardMinPlatformforceable == 0 || cardMinPlatformforceable == 1) {
                result = true;
            }
        }
        if (result) {
            return false;
        }
        if (needCheckLatest) {
            CardRuntimeInfo runtimeInfo =
                    querySubPkgInfoAndReport(packageName, cardPath, source, versionCode);
            // An invalid server answer, such as for an offline package, is treated as ready rather
            // than blocking the card.
            if (!runtimeInfo.isInfoValid()) {
                return true;
            }
            result=runtimeInfo.getVersionCode() == versionCode;
            return result;
        } else {
            CachedAppInfo cachedAppInfo =
                    AppStateManager.getInstance().getAppInfo(packageName, cardPath);
            result= cachedAppInfo.isInstalled() && cachedAppInfo.getVersionCode() == versionCode;
            return result;
        }
    }

    /**
     * Wraps the query in check-update statistics. Success means the server version equals the
     * versionCode passed in; both versions and the validity flag are recorded.
     */
    private CardRuntimeInfo querySubPkgInfoAndReport(
            String packageName, String cardPath, String source, int versionCode) {
        RuntimeStatisticsManager.getDefault().recordCheckUpdateStart(packageName, cardPath);
        CardRuntimeInfo runtimeInfo = querySubPkgInfo(packageName, cardPath);
        boolean isSuccess = versionCode == runtimeInfo.getVersionCode();
        RuntimeStatisticsManager.getDefault()
                .recordCardCheckUpdateEnd(
                        packageName,
                        cardPath,
                        isSuccess,
                        source,
                        versionCode,
                        runtimeInfo.getVersionCode(),
                        runtimeInfo.isInfoValid());
        return runtimeInfo;
    }

    /**
     * Runs on the IO executor so the caller does not wait. The result is discarded, and only the
     * statistics and the listener's query events remain.
     */
    private void checkSubPkgUpdateAsync(String packageName, String cardPath, String source, int versionCode) {
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                querySubPkgInfoAndReport(packageName, cardPath, source, versionCode);
            }
        });
    }

    /**
     * The query is bracketed by onQueryStart and onQueryEnd, and onTask runs on the calling
     * thread.
     */
    private CardRuntimeInfo querySubPkgInfo(String pkgName, String cardPath) {
        getDistributionListener().onQueryStart(TYPE_CARD, pkgName, cardPath);

        CardRuntimeInfo runtimeInfo = new SubPackageInfoTransaction(pkgName, cardPath).onTask();

        getDistributionListener()
                .onQueryEnd(TYPE_CARD, pkgName, cardPath, runtimeInfo);

        return runtimeInfo;
    }

    /**
     * Maps the query result to a status; only a successful download sets STATUS_SUCCESS. The
     * default ERROR_PACKAGE_UNAVAILABLE covers null info, and invalid info that matches no check
     * while the network is up. An exception turns into ERROR_UNKNOWN with its message, and
     * onFetchEnd always reports the outcome.
     */
    private CardInstallStatus fetchCard(String packageName, String cardPath, CardRuntimeInfo runtimeInfo) {
        CardInstallStatus status = new CardInstallStatus();
        status.statusCode = -1;
        status.errorCode = ERROR_PACKAGE_UNAVAILABLE;
        try {
            if (runtimeInfo == null) {
                status.msg = "Fail to get card info from server";
            } else if (!runtimeInfo.isInfoValid()) {
                if (runtimeInfo.isOffline()) {
                    status.errorCode = ERROR_PACKAGE_OFFLINE;
                    status.msg = "Package offline";
                } else if (runtimeInfo.isDeviceTypeIncompatible()) {
                    status.errorCode = ERROR_PACKAGE_DEVICETYPE_AND_BRAND_FILTERING;
                    status.msg = "Device type and brand incompatible";
                } else if (runtimeInfo.isDeviceFiltered()) {
                    status.errorCode = ERROR_PACKAGE_DEVICEMARK_FILTERING;
                    status.msg = "Device filtered";
                } else if (runtimeInfo.isPackageNotExist()) {
                    status.errorCode = ERROR_PACKAGE_NOT_EXIST;
                    status.msg = "Package not exist";
                } else if (!NetworkUtil.isNetworkAvailable(AppUtil.getAppContext())) {
                    status.errorCode = ERROR_NETWORK_UNAVAILABLE;
                    status.msg = "Network unavailable";
                }
            } else if (runtimeInfo.isIncompatible()) {
                status.errorCode = ERROR_PACKAGE_INCOMPATIBLE;
                status.msg = "Platform version incompatible";
            } else {
                // The archive is saved at the same path install later reads from.
                String destFile =
                        getSubPackageArchiveFilePath(packageName, cardPath);
                // The download is tagged "3#package#path" and reports to the same listener as the
                // rest of the run.
                boolean success =
                        DownloadScheduler.isDownloadSuccess(
                                new DownloadRequest.DownloadRequestBuilder()
                                        .setDownloadUrl(runtimeInfo.getUrl())
                                        .setFallbackUrl(runtimeInfo.getFallbackUrl())
                                        .setSavePath(destFile)
                                        .setTag(
                                                "3#"
                                                        + packageName
                                                        + "#"
                                                        + cardPath)
                                        .build(),
                                getDistributionListener());
                // A failed download leaves statusCode -1 and errorCode 301 with a null message.
                if (success) {
                    status.statusCode = STATUS_SUCCESS;
                }
            }
            return status;
        } catch (Exception e) {
            LogUtility.e(TAG, "fetch error:", e);
            status.errorCode = ERROR_UNKNOWN;
            status.msg = e.getMessage();
        } finally {
            // This runs after the catch block has updated status, so the event and the return
            // value at the end agree.
            boolean isInstantSuccess = status.statusCode == STATUS_SUCCESS;
            getDistributionListener().onFetchEnd(TYPE_CARD, packageName, cardPath, isInstantSuccess);
        }
        return status;
    }

    //fetch card
    private int fetchCardFromSystemApp(String packageName, String cardPath, String sourceRpkPath) {
        boolean fetched = false;
        try {
            Uri uri = Uri.parse(sourceRpkPath);
            String mApkPacakage = uri.getAuthority();
            String mRpkName = "";
            String path = uri.getPath();
            int assetsStart = path.lastIndexOf("assets/");
            // Without "assets/" the asset name stays empty and the fetch fails with ERROR_UNKNOWN;
            // any exception raised while parsing or copying ends the same way.
            if (assetsStart != -1) {
                mRpkName = path.substring(assetsStart + "assets/".length());
            }
            String destFile =
                    getSubPackageArchiveFilePath(packageName, cardPath);
            LogUtility.w(TAG, "fetchCardFromSystemApp: destFile = " + destFile);
            if (TextUtils.isEmpty(mApkPacakage) || TextUtils.isEmpty(mRpkName)) {
                LogUtility.w(TAG, "fetchCardFromSystemApp: mApkPacakge = " + mApkPacakage + "mRpkName=" + mRpkName);
                return ERROR_UNKNOWN;
            }
            InputStream input = getRpkFromSystemApp(mApkPacakage,mRpkName);
            if (null == input || TextUtils.isEmpty(destFile)) {
                LogUtility.w(TAG, "fetchCardFromSystemApp: input or destFile is Empty");
                return ERROR_UNKNOWN;
            } else {
                File file = new File(destFile);
                // Writes the asset stream to the archive path that install reads.
                FileUtils.saveToFile(input, file);
            }
            // fetched turns true only after the write returns, so onFetchEnd reports false for
            // every early return and exception.
            fetched = true;
            return STATUS_SUCCESS;
        } catch (Exception e) {
            LogUtility.e(TAG, "fetchCardFromSystemApp error:", e);
            return ERROR_UNKNOWN;
        } finally {
            getDistributionListener().onFetchEnd(TYPE_CARD, packageName, cardPath, fetched);
        }
    }

    /**
     * Opens the asset through the other app's Resources. It returns null when that app is not
     * installed or the asset cannot be opened, and the caller maps null to ERROR_UNKNOWN.
     */
    private InputStream getRpkFromSystemApp(String mApkPackage, String mRpkName) {
        InputStream is = null;
        try {
            PackageManager pm = AppUtil.getAppContext().getPackageManager();
            Resources resources = pm.getResourcesForApplication(mApkPackage);
            AssetManager assets = resources.getAssets();
            is = assets.open(mRpkName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtility.e(TAG, "system app is not install");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtility.e(TAG, "rpk open is failed");
        }
        return is;
    }

    /**
     * Every event goes to the CardDistributor singleton, so all instances share one listener.
     */
    private DistributionListener2 getDistributionListener() {
        return CardDistributor.getInstance();
    }

    /**
     * Installs the archive, then saves a CachedAppInfo built from the runtime info, with a type
     * set by the install type. On any failure the archive file is deleted and the error is
     * rethrown as a CacheException; other throwables are wrapped with code 2000.
     */
    private boolean install(String packageName, String cardPath, CardRuntimeInfo cachedAppInfo, String installType)
            throws CacheException {
        String destFile = getSubPackageArchiveFilePath(packageName, cardPath);
        try {
            CardPackageManager
                    .getInstance()
                    .installCardWithOptions(packageName, cardPath, destFile, installType, true);

            CachedAppInfo appInfo = CachedAppInfo.from(cachedAppInfo);
            if ("BUILTIN".equals(installType)) {
                appInfo.setType(6);
            } else {
                appInfo.setType(3);
            }
            AppStateManager.getInstance().saveAppInfo(appInfo);
        } catch (CacheException e) {
            FileUtils.rmRF(new File(destFile));
            throw e;
        } catch (Throwable t) {
            FileUtils.rmRF(new File(destFile));
            throw new CacheException(2000, t.getMessage(), t);
        }

        // This runs only after a successful install and save. Installed sub packages of the same
        // package with a strictly lower version are uninstalled, their archives deleted, their
        // info removed and their runtime state updated. Example: new version 12, siblings at 10
        // and 12, so only the one at 10 is removed.
        Map<String, CachedAppInfo> subPkgInApp =
                AppStateManager.getInstance().getSubPkgInfos(packageName);
        if (subPkgInApp != null) {
            for (CachedAppInfo installedSubPkg : subPkgInApp.values()) {
                if (installedSubPkg.isInstalled()
                        && installedSubPkg.getVersionCode() < cachedAppInfo.getVersionCode()) {
                    CardPackageManager.getInstance()
                            .getCard(installedSubPkg.getPkgName(), installedSubPkg.getPath())
                            .uninstall();
                    CardPackageManager.getInstance()
                            .deleteArchive(
                                    AppUtil.getAppContext(), installedSubPkg.getPkgName(), installedSubPkg.getPath());
                    AppStateManager.getInstance().removeAppInfo(installedSubPkg);
                    CardRuntimeInfo runtimeInfo =
                            AppStateManager.getInstance()
                                    .getCardRuntimeInfo(installedSubPkg.getPkgName(), installedSubPkg.getPath());
                    runtimeInfo.setState(2);
                    AppStateManager.getInstance().saveCardRuntimeInfo(runtimeInfo);
                }
            }
        }
        return true;
    }

    /**
     * One path shared by download, asset copy, install and cleanup keeps them pointing at the same
     * file.
     */
    private static String getSubPackageArchiveFilePath(String pkgName, String subPkgName) {
        return CardPackageManager.getInstance().getArchiveFile(AppUtil.getAppContext(), pkgName, subPkgName).getAbsolutePath();
    }

    private void sendPackageFetchedBroadcast(String packageName,String cardPath, BuiltInRpkParam param){
        // The broadcast carries -1 when there is no valid cached info.
        int versionCode = -1;
        CachedAppInfo cachedAppInfo =
                AppStateManager.getInstance().getAppInfo(packageName, cardPath);
        if (cachedAppInfo != null && cachedAppInfo.isInfoValid()) {
            versionCode = cachedAppInfo.getVersionCode();
        }
        final Intent intent = new Intent(ACTION_CARD_RPK_FETCHED);
        intent.putExtra("org.brivirel.extra.PACKAGE", packageName);
        intent.putExtra("org.brivirel.extra.CARD_PATH", cardPath);
        intent.putExtra("org.brivirel.extra.VERSION_CODE", versionCode);
        intent.putExtra("org.brivirel.extra.builtInRpkParam", param);

        AppUtil.getAppContext().sendBroadcast(intent);
    }



    /**
     * Without a bundle or with an empty "builtInRpkPath", this is a plain network install. The
     * default strategy installs only from the archive when offline; when online it tries the
     * network first and falls back to the archive on failure. The built-in strategy installs only
     * from the archive. Any other strategy installs nothing and returns statusCode -1 with
     * errorCode 888. Example: strategy 0, online, network install fails with 308, so the archive
     * result is returned and 308 is lost.
     */
    @Override
    public CardInstallStatus installCard(String pkgName, String cardPath, Bundle extras) {
        CardInstallStatus status = new CardInstallStatus();
        status.statusCode = -1;
        status.errorCode = 888;
        if (extras == null || TextUtils.isEmpty(extras.getString("builtInRpkPath", ""))) {
            status = installCard(pkgName, cardPath);
        } else {
            String sourceRpkPath = extras.getString("builtInRpkPath", "");
            int builtInRpkLoadStrategy = extras.getInt("builtInRpkLoadStrategy", LOADSTRATEGY_DEFALUT);
            // The version code defaults to 0 when the extra is absent, and that value becomes the
            // recorded version.
            int builtInRpkVersionCode = extras.getInt("builtInRpkVersionCode", 0);
            if (builtInRpkLoadStrategy == LOADSTRATEGY_DEFALUT) {
                //check network
                boolean networkAvailable = NetworkUtil.isNetworkAvailable(AppUtil.getAppContext());
                if (!networkAvailable) {
                    LogUtility.w(TAG, "installCardFromSource sourceRpkPath=" + sourceRpkPath + " ,builtInRpkVersionCode=" + builtInRpkVersionCode);
                    status = installCardFromSource(pkgName, cardPath, sourceRpkPath, builtInRpkVersionCode, builtInRpkLoadStrategy);
                } else {
                    LogUtility.w(TAG, "installCard");
                    status = installCard(pkgName, cardPath);
                    if (status.statusCode != STATUS_SUCCESS) {
                        LogUtility.w(TAG, "installCardFromSource sourceRpkPath=" + sourceRpkPath + " ,builtInRpkVersionCode=" + builtInRpkVersionCode);
                        status = installCardFromSource(pkgName, cardPath, sourceRpkPath, builtInRpkVersionCode, builtInRpkLoadStrategy);
                    }
                }
            } else if (builtInRpkLoadStrategy == LOADSTRATEGY_BUILDIN) {
                LogUtility.w(TAG, "installCardFromSource sourceRpkPath=" + sourceRpkPath + " ,builtInRpkVersionCode=" + builtInRpkVersionCode);
                status = installCardFromSource(pkgName, cardPath, sourceRpkPath, builtInRpkVersionCode, builtInRpkLoadStrategy);
            }
        }
        return status;
    }
}
