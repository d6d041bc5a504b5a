/*
 * Serves the runtime's distribution callbacks for app packages, turning lifecycle events
 * (download, stream, update, errors) into calls on the StatsReporter from ServiceHub, each tagged
 * with SOURCE_ID. getPackageInfo, and getPreviewInfo when its local lookup finds nothing, fetch
 * server info through requestRemoteInfo, which stores it in remoteInfoCache. openStream,
 * createUpdateTask, fetchSnapshot and hasVersion only read that cache, so until a fetch has run
 * for a package they answer with null, code 301 or true. After h() returns 0, onStreamEnd and
 * updateApp rebuild a LocalAppInfo from the cached info and pass it to updateLocalInfo.
 * updateLocalInfo saves it and schedules a DistributionUpdateTransaction once per launch
 * timestamp.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseLongArray;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.play.utils.ZipUtils;
import com.nearme.instant.common.utils.LogUtility;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.cache.CacheException;
import org.brivirel.common.utils.StringUtils;
import org.brivirel.distribution.DistributionService;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.render.snapshot.SnapshotUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticInfoProvider;

public class DistributionProviderImpl implements DistributionManager {

    /**
     * Passed as the source id to every stats call and to DistributionUpdateInfo; the download tags
     * built here carry the same number as the literal prefix "1#".
     */
    public static final int SOURCE_ID = 1;

    /**
     * The application context when one is available, otherwise the context given to the
     * constructor.
     */
    public Context context;

    public String TAG = "DistributionProviderImpl";

    /**
     * Latest server info per package name, replaced by every requestRemoteInfo call whether valid
     * or not, and read without refresh by the download, snapshot and version methods; as a
     * ConcurrentHashMap it can be read and written from different threads without a lock.
     */
    public Map<String, AdPosInfo> remoteInfoCache = new ConcurrentHashMap<>();

    /**
     * Launch timestamp last saved by updateLocalInfo, keyed by the package name's hashCode;
     * SparseLongArray is not thread-safe, so every access is inside synchronized
     * (lastUpdateTimes).
     */
    public final SparseLongArray lastUpdateTimes = new SparseLongArray();

    public DistributionProviderImpl(Context context) {
        this.context = context.getApplicationContext();
        // getApplicationContext() can return null; then the given context is kept as is.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onDownloadStart(String pkgName) {
        LogUtility.d(TAG, "onDownloadStart: " + pkgName);
        // Only the tag is set; "1#" plus the package name is the same tag that openStream and
        // createUpdateTask put on their download requests.
        DownloadRequest request
                = new DownloadRequest.DownloadRequestBuilder()
                .setTag("1#" + pkgName)
                .build();
        getStatsReporter().onDownloadStart(request);
    }

    @Override
    public void onDownloadEnd(String pkgName, boolean succeeded) {
        LogUtility.d(TAG, "onDownloadEnd: " + pkgName);
        // The source is passed as null here, unlike createUpdateTask, which reports the same card
        // state together with its source.
        getStatsReporter().updateCardState(SOURCE_ID, pkgName, null, succeeded);
    }

    @Override
    public void onMissionEnd(String pkgName, int result) {
        LogUtility.d(TAG, "onMissionEnd: " + pkgName);
        // The mission result code is forwarded unchanged as the third argument of setCardHeight.
        getStatsReporter().setCardHeight(SOURCE_ID, pkgName, result);
    }

    @Override
    public void onExceptionEnd(String pkgName, String source, DistributionService.XViewModel result, Map<String, String> references) {
        LogUtility.w(TAG, "onExceptionEnd: " + pkgName + "-" + source + "-" + result);
        // h(), g() and i() of the result are forwarded as they stand; i() is converted with
        // StringUtils.getThrowableInfo only when non-null, so a null i() reaches the reporter as
        // null.
        getStatsReporter().startPost(SOURCE_ID, pkgName, source, result.h(), result.g(),
                result.i() == null ? null : StringUtils.getThrowableInfo(result.i()), references);
    }

    @Override
    public void onStreamStart(String pkgName, String source, Map<String, String> references) {
        LogUtility.d(TAG, "onStreamStart: " + pkgName + "-" + source);
        getStatsReporter().loadScript(SOURCE_ID, pkgName, source, references);
    }

    @Override
    public void onStreamEnd(String pkgName, String source, DistributionService.XViewModel result, Map<String, String> references) {
        LogUtility.d(TAG, "onStreamEnd: " + pkgName + "-" + source + "-" + result);
        // Local install state is touched only when h() returns 0; any other value just reports
        // stats below. The LocalAppInfo is rebuilt from the cached server info, not from the
        // stored local record; if that yields null, updateLocalInfo does nothing.
        if (result.h() == 0) {
            LocalAppInfo localInfo = LocalAppInfo.fromRemoteInfo(remoteInfoCache.get(pkgName));
            boolean installed = result.m();
            // When m() is true the install flag is raised from 0 to 1; a flag that is already
            // non-zero is left alone.
            if (installed && localInfo != null && localInfo.getInstallFlag() == 0) {
                localInfo.setInstallFlag(1);
            }
            // When m() is false the launch timestamp is set to now, which gives updateLocalInfo a
            // new timestamp so it saves; a url-enable flag of 0 is raised to 1.
            if (!installed && localInfo != null) {
                localInfo.setLaunchTimestamp(System.currentTimeMillis());
                if (localInfo.getUrlEnable() == 0) {
                    localInfo.setUrlEnable(1);
                }
            }
            // The source string becomes the card argument of updateLocalInfo and ends up in
            // DistributionUpdateInfo.
            updateLocalInfo(pkgName, source, localInfo);
        }
        // Stats are reported on every call, whether or not local state was updated above.
        getStatsReporter().startPut(SOURCE_ID, pkgName, source, result.h(), result.g(),
                result.i() == null ? null : StringUtils.getThrowableInfo(result.i()), references);
    }

    @Override
    public void updateApp(String pkgName, String source, DistributionService.XViewModel result, Map<String, String> references) {
        // Same local-state update as onStreamEnd, without logging; keep the two blocks in step
        // when changing either. Stats go to startFetch instead of startPut.
        if (result.h() == 0) {
            LocalAppInfo localInfo = LocalAppInfo.fromRemoteInfo(remoteInfoCache.get(pkgName));
            boolean installed = result.m();
            if (installed && localInfo != null && localInfo.getInstallFlag() == 0) {
                localInfo.setInstallFlag(1);
            }
            if (!installed && localInfo != null) {
                localInfo.setLaunchTimestamp(System.currentTimeMillis());
                if (localInfo.getUrlEnable() == 0) {
                    localInfo.setUrlEnable(1);
                }
            }
            updateLocalInfo(pkgName, source, localInfo);
        }
        getStatsReporter().startFetch(SOURCE_ID, pkgName, source, result.h(), result.g(),
                result.i() == null ? null : StringUtils.getThrowableInfo(result.i()), references);
    }

    @Override
    public ServerSettings getServerSettings(String pkgName) {
        // No server settings are provided; callers get null for every package.
        LogUtility.d(TAG, "getServerSettings:" + pkgName);
        return null;
    }

    @Override
    public DistributionMeta getPackageInfo(String pkgName) throws CacheException {
        LogUtility.d(TAG, "getAppDistributionMeta:" + pkgName);
        // The stored record's isUpdate is reported together with the card stat params before the
        // remote request runs.
        LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkgName);
        getStatsReporter().onGetDistributionMeta(SOURCE_ID, pkgName, localAppInfo.isUpdate(),
                CardStatParamsHelper.getStatParams(pkgName));
        LogUtility.d(TAG, "getAppDistributionMeta localAppInfo:" + localAppInfo);
        // Always asks the server; requestRemoteInfo also caches the result, which openStream and
        // createUpdateTask read later.
        AdPosInfo remoteInfo = requestRemoteInfo(pkgName);

        // Full meta is built when the info is valid, or when MMKV holds a non-empty scan-preview
        // rpk version id for the package even if the info is invalid; otherwise only the package
        // name is returned.
        if (remoteInfo.isInfoValid() || !TextUtils.isEmpty(MMKVUtil.getInstance().getScanPreviewRpkVerId(pkgName))) {
            // A resource flag of 1 marks the app type as "webapp"; any other value marks it
            // "native".
            String pkgType = remoteInfo.getResourceFlag() == 1 ? "webapp" : "native";
            RuntimeStatisticsManager.getDefault().setAppType(remoteInfo.getPkgName(), pkgType);
            List<SubpackageInfo> subpkgList = remoteInfo.getSubpackageInfos();
            List<SubpackageInfo> filteredSubpkgList = new ArrayList<>();
            if (subpkgList != null && !subpkgList.isEmpty()) {
                // Drops subpackages already installed for this version id (cast to int). Example:
                // the server lists a, b and c and b is installed, so the filtered list is a, c;
                // with nothing installed all three are kept; a null or empty server list leaves it
                // empty.
                List<String> installedPkgList = PackageFilter.getInstalledSubpackages(context, pkgName, (int) remoteInfo.getVId());
                if (installedPkgList.isEmpty()) {
                    filteredSubpkgList.addAll(subpkgList);
                } else {
                    for (SubpackageInfo subpkg : subpkgList) {
                        if (!installedPkgList.contains(subpkg.getName())) {
                            filteredSubpkgList.add(subpkg);
                        }
                    }
                }
            }
            // The card is shown only when at least one subpackage still needs downloading.
            if (!filteredSubpkgList.isEmpty()) {
                getStatsReporter().showCard(SOURCE_ID, pkgName);
            }
            // Carries both the full server list and the filtered remainder, along with the version
            // id cast to int and the server size.
            return new DistributionMeta(pkgName, (int) remoteInfo.getVId(),
                    remoteInfo.getUrl(), remoteInfo.getDownloadUrl(), subpkgList, filteredSubpkgList, remoteInfo.getSize());
        }
        return new DistributionMeta(pkgName);
    }

    @Override
    public InputStream openStream(DistributionMeta meta, String source) throws CacheException {
        LogUtility.d(TAG, "fetch:" + meta + "," + source);
        String pkgName = meta.getPackageName();
        // Reads the cache only, with no server request. Returns null when there is no entry, when
        // the info is invalid and no scan-preview version id is stored, or when the info is
        // offline, incompatible or of app type 2.
        AdPosInfo remoteInfo = remoteInfoCache.get(pkgName);
        if (remoteInfo == null || (!remoteInfo.isInfoValid() && TextUtils.isEmpty(MMKVUtil.getInstance().getScanPreviewRpkVerId(pkgName))) ||
                remoteInfo.isOffline()) {
            LogUtility.e(TAG, "fetch: remote app info is invalid " + remoteInfo);
            return null;
        }
        if (remoteInfo.isIncompatible()) {
            LogUtility.e(TAG, "fetch: package  is INCOMPATIBLE" + remoteInfo);
            return null;
        }
        if (2 == remoteInfo.getAppType()) {
            LogUtility.e(TAG, "fetch: found game" + remoteInfo);
            return null;
        }
        // The URLs come from the meta for the given source string, while the headers are built
        // from the meta's own Source, which adds a single sourceCode header.
        DownloadRequest request
                = new DownloadRequest.DownloadRequestBuilder()
                .setDownloadUrl(meta.getDownloadUrl(source))
                .setFallbackUrl(meta.getFallbackUrl(source))
                .setTag("1#" + pkgName)
                .setHeaders(buildSourceParams(meta.getSource()))
                .build();
        getStatsReporter().setConfig(request);
        // The reporter is configured with the request first and is also passed to the scheduler
        // for this stream.
        return DownloadScheduler.getDownloadStream(request, getStatsReporter());
    }

    @Override
    public DownloadResult2 createUpdateTask(DistributionMeta meta, String source, String destination) {
        LogUtility.d(TAG, "fetch:" + meta + "," + source + "," + destination);
        String pkgName = meta.getPackageName();
        // Starts at 301, the code every early return keeps unless its branch sets another.
        DownloadResult2 downloadResult = new DownloadResult2(301);
        boolean failed = false;
        try {
            AdPosInfo remoteInfo = remoteInfoCache.get(pkgName);

            if (remoteInfo == null) {
                downloadResult.setResultCode(301);
                return downloadResult;
            }

            // Invalid info maps to a code by the first matching flag, in this order: offline 308,
            // installed 309, ready 310, downloaded 311, else 301. Example: info that is both
            // installed and downloaded yields 309.
            if (!remoteInfo.isInfoValid()) {
                if (remoteInfo.isOffline() == true) {
                    downloadResult.setResultCode(308);
                } else if (remoteInfo.isInstalled() == true) {
                    downloadResult.setResultCode(309);
                } else if (remoteInfo.isReady() == true) {
                    downloadResult.setResultCode(310);
                } else if (remoteInfo.isDownloaded() == true) {
                    downloadResult.setResultCode(311);
                } else {
                    downloadResult.setResultCode(301);
                }
                return downloadResult;
            }

            if (remoteInfo.isIncompatible()) {
                downloadResult.setResultCode(111);
                return downloadResult;
            }

            if (2 == remoteInfo.getAppType()) {
                downloadResult.setResultCode(-1);
                return downloadResult;
            }
            // Unlike openStream, the URLs come from the cached server info, and the request also
            // carries md5, header md5, size and destination as its save path.
            DownloadRequest request
                    = new DownloadRequest.DownloadRequestBuilder()
                    .setDownloadUrl(remoteInfo.getUrl())
                    .setFallbackUrl(remoteInfo.getDownloadUrl())
                    .setSavePath(destination)
                    .setMd5(remoteInfo.getMd5())
                    .setHeaderMd5(remoteInfo.getHeaderMd5())
                    .setSize(remoteInfo.getSize())
                    .setTag("1#" + pkgName)
                    .setHeaders(buildSourceParams(meta.getSource()))
                    .build();
            getStatsReporter().setConfig(request);
            // Only code 0 sets result 0; any other code is stored through setErrorCode.
            int code = DownloadScheduler.downloadWithRetry(request, getStatsReporter());
            if (code == 0) { // success
                downloadResult.setResultCode(0);
            } else {
                downloadResult.setErrorCode(code);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "fetch error:", e);
            failed = true;
        } finally {
            // finally runs on every path, early returns included, so each call reports exactly one
            // card state. It is true only when the result code is 0 at that point, so early
            // returns report false.
            getStatsReporter().updateCardState(SOURCE_ID, pkgName, source, downloadResult.getResultCode() == 0);
        }
        if (failed) {
            // the failure code is set only after the result has been reported
            downloadResult.setResultCode(1);
        }
        return downloadResult;
    }

    @Override
    public DownloadResult2 fetchSnapshot(DistributionMeta meta, String destination) {
        LogUtility.d(TAG, "fetchSnapshot:" + meta + ",," + destination);
        String pkgName = meta.getPackageName();
        // Same cache checks and codes as createUpdateTask, but no stats are reported and an
        // exception sets code 1 directly.
        DownloadResult2 downloadResult = new DownloadResult2(301);
        try {
            AdPosInfo remoteInfo = remoteInfoCache.get(pkgName);

            if (remoteInfo == null) {
                downloadResult.setResultCode(301);
                return downloadResult;
            }

            if (!remoteInfo.isInfoValid()) {
                if (remoteInfo.isOffline() == true) {
                    downloadResult.setResultCode(308);
                } else if (remoteInfo.isInstalled() == true) {
                    downloadResult.setResultCode(309);
                } else if (remoteInfo.isReady() == true) {
                    downloadResult.setResultCode(310);
                } else if (remoteInfo.isDownloaded() == true) {
                    downloadResult.setResultCode(311);
                } else {
                    downloadResult.setResultCode(301);
                }
                return downloadResult;
            }

            if (remoteInfo.isIncompatible()) {
                downloadResult.setResultCode(111);
                return downloadResult;
            }

            if (2 == remoteInfo.getAppType()) {
                downloadResult.setResultCode(-1);
                return downloadResult;
            }

            // With no snapshot URL, any existing snapshot file is deleted and 350 returned, so no
            // stale snapshot remains.
            if (TextUtils.isEmpty(remoteInfo.getSnapshotUrl())) {
                SnapshotUtil.deleteSnapshotFile(pkgName);
                downloadResult.setResultCode(350);
                return downloadResult;
            }

            // Downloads only when PkgWhiteListConfig has snapshots enabled and ShortcutNotifier2
            // accepts this info; otherwise the old snapshot is deleted and 351 returned.
            if (PkgWhiteListConfig.isSnapshotEnabled() && ShortcutNotifier2.supportsSnapshot(remoteInfo)) {
                DownloadRequest request
                        = new DownloadRequest.DownloadRequestBuilder()
                        .setDownloadUrl(remoteInfo.getSnapshotUrl())
                        .setSavePath(destination)
                        .setMd5(remoteInfo.getMd5())
                        .build();
                // Passing null as the reporter keeps snapshot downloads out of the stats.
                int code = DownloadScheduler.downloadWithRetry(request, null);
                if (code == 0) { // success
                    File file = new File(destination);
                    // The zip is unpacked into the app's snapshot directory and deleted only when
                    // unpacking succeeds; if the file is missing or unzip fails, the code stays
                    // 301 and the file is left at destination.
                    if (file.exists() && ZipUtils.unzip(file, AppEntry.getSnapshotDir(context, pkgName))) {
                        file.delete();
                        downloadResult.setResultCode(0);
                    }
                } else {
                    downloadResult.setErrorCode(code);
                }
            } else {
                SnapshotUtil.deleteSnapshotFile(pkgName);
                downloadResult.setResultCode(351);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "fetch error:", e);
            downloadResult.setResultCode(1);
        }
        return downloadResult;
    }

    @Override
    public boolean hasVersion(String pkgName, String version) {
        // No cached info gives true. Otherwise the result negates PackageFilter.isInstalled for
        // this version and the cached version id, so a package installed at that version gives
        // false.
        AdPosInfo remoteInfo = remoteInfoCache.get(pkgName);
        if (remoteInfo == null) {
            return true;
        }
        return !PackageFilter.isInstalled(context, pkgName, version, (int) remoteInfo.getVId());
    }

    @Override
    public Map<String, String> buildSourceParams(Source source) {
        // Builds a fresh map on each call, holding a single sourceCode header from
        // Source.getSourceCode.
        Map<String, String> map = new HashMap<>();
        map.put("sourceCode", Source.getSourceCode(source));
        return map;
    }

    @Override
    public int getStatusCode(String pkgName, int statusCode) {
        // Returns 0 for every package and status code.
        return 0;
    }

    public final void updateLocalInfo(String pkgName, String card, LocalAppInfo localInfo) {
        // A null info or an empty package name is ignored.
        if (TextUtils.isEmpty(pkgName) || localInfo == null) {
            return;
        }
        synchronized (lastUpdateTimes) {
            long timestamp = localInfo.getLaunchTimestamp();
            // Saves at most once per package per launch timestamp: a repeat call with the recorded
            // timestamp returns before anything is saved. SparseLongArray.get returns 0 for a
            // missing key, so info whose timestamp is 0 is skipped even the first time.
            if (lastUpdateTimes.get(pkgName.hashCode()) == timestamp) {
                return;
            }
            lastUpdateTimes.put(pkgName.hashCode(), timestamp);
        }

        localInfo.setLaunchUri("hap://app/" + pkgName);
        AppStateManager.getInstance().saveLocalAppInfo(localInfo);
        DistributionUpdateInfo identity = new DistributionUpdateInfo(SOURCE_ID, pkgName, card, false);
        // The transaction is handed to DelayedTaskScheduler.execute6; the card carries the source
        // passed in, and the last flag is false.
        DelayedTaskScheduler.execute6(new DistributionUpdateTransaction(identity));
    }


    @Override
    public GamePreviewInfo findPreviewInfo(String pkgName) throws CacheException {
        LogUtility.d(TAG, "getPreviewInfo:" + pkgName);
        // Uses the app info held by AppStateManager, with no server request and without touching
        // remoteInfoCache. Only valid, online info of app type 1 yields a preview, and that
        // preview also carries the resource flag.
        AdPosInfo remoteInfo = AppStateManager.getInstance().getAppInfo(pkgName);

        if (remoteInfo.isInfoValid() && !remoteInfo.isOffline() && remoteInfo.getAppType() == 1) {
            GamePreviewInfo previewInfo = new GamePreviewInfo();
            previewInfo.setId(pkgName);
            previewInfo.setName(remoteInfo.getName());
            previewInfo.setResourceFlag(remoteInfo.getResourceFlag());
            previewInfo.setIconUrl(remoteInfo.getIconUrl());
            return previewInfo;

        }
        return null;
    }

    @Override
    public GamePreviewInfo getPreviewInfo(String pkgName, boolean sync) throws CacheException {
        // The local lookup runs first; the server is asked only when it finds nothing.
        GamePreviewInfo previewInfo = findPreviewInfo(pkgName);
        if (previewInfo != null) {
            return previewInfo;
        }
        // requestRemoteInfo already stores its result in remoteInfoCache; a preview built from it
        // has no resource flag, unlike the one from findPreviewInfo.
        AdPosInfo remoteInfo = requestRemoteInfo(pkgName);

        // Null, invalid, offline or non-type-1 info gives null.
        if (remoteInfo != null && remoteInfo.isInfoValid()) {
            if (remoteInfo.isOffline()) {
                return null;
            }
            if (remoteInfo.getAppType() == 1) {
                previewInfo = new GamePreviewInfo();
                previewInfo.setId(pkgName);
                previewInfo.setName(remoteInfo.getName());
                previewInfo.setIconUrl(remoteInfo.getIconUrl());
                remoteInfoCache.put(pkgName, remoteInfo);
                return previewInfo;
            }
        }
        return null;
    }

    @Override
    public boolean isDownloading(String pkgName) {
        AdPosInfo remoteInfo = AppStateManager.getInstance().getAppInfo(pkgName);
        // True only for valid info with a non-empty ad position id.
        if (remoteInfo.isInfoValid() && !TextUtils.isEmpty(remoteInfo.getAdPosId())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean needUpdate(String pkgName) {
        LogUtility.d(TAG, "needUpdate:" + pkgName);
        // Decision order: the LaunchFromProvider's skipUpdate wins and gives false; a package that
        // is not installed gives true; otherwise the stored isUpdate flag decides, except that an
        // update is refused when the local archive version does not match. Example: installed,
        // isUpdate true and an archive mismatch give false.
        LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager
                .getDefault().getProvider("LaunchFromProvider");
        // A missing provider counts as no skip.
        boolean skipUpdate = launchFromProvider != null && launchFromProvider.skipUpdate(pkgName);
        LogUtility.d(TAG, pkgName + " skipUpdate:" + skipUpdate);
        if (skipUpdate) {
            LogUtility.w(TAG, pkgName + " skipUpdate:");
            return false;
        }
        LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkgName);
        if (!localAppInfo.isInstalled()) {
            LogUtility.w(TAG, pkgName + " not installed:");
            return true;
        }
        boolean update = localAppInfo.isUpdate();
        if (update) {
            AdPosInfo remoteInfo = AppStateManager.getInstance().getAppInfo(pkgName);
            // The server version id is cast to int and the last argument is an empty string; a
            // mismatch turns a pending update into false.
            if (!ArchiveVersionChecker.localArchiveVersionMatches(AppUtil.getAppContext(), (int) remoteInfo.getVId(), pkgName, "")) {
                LogUtility.w(TAG, pkgName + " not LocalArchiveVersionMatches:" + remoteInfo.getVId());
                return false;
            }
        }
        LogUtility.d(TAG, pkgName + " needUpdate:" + update);
        return update;
    }

    @Override
    public void reportStat(String pkgName, String statKey, Map<String, String> data) {
        getStatsReporter().reportStat(SOURCE_ID, pkgName, statKey, data);
    }

    public final StatsReporter getStatsReporter() {
        // Looked up from ServiceHub on every call rather than kept in a field.
        return ServiceHub.getInstance();
    }

    public final AdPosInfo requestRemoteInfo(String pkgName) {
        LogUtility.d(TAG, "requestRemoteInfo:" + pkgName);
        // The package's card is removed before the new info is fetched; setCardView reports the
        // new result afterwards.
        getStatsReporter().removeCard(SOURCE_ID, pkgName);
        AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(pkgName);
        // The insert task is built with the stored version id, and onTask is called directly, so
        // the caller waits for its result.
        AdPosInfo resultInfo
                = new AppInfoInsertTask(pkgName, appInfo.getVId()).onTask();
        StatisticInfoProvider statisticInfoProvider = (StatisticInfoProvider) ProviderManager
                .getDefault().getProvider("StatisticInfoProvider");
        // StatisticInfoProvider is optional; when registered, it is initialised with the package
        // name from the result.
        if (statisticInfoProvider != null) {
            statisticInfoProvider.init(resultInfo.getPkgName(), null);
        }
        getStatsReporter().setCardView(SOURCE_ID, pkgName, resultInfo);
        // Every result, valid or not, replaces the cached entry, so later reads see the latest
        // answer.
        remoteInfoCache.put(pkgName, resultInfo);
        return resultInfo;
    }
}
