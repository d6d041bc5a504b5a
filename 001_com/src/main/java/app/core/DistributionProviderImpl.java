package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseLongArray;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.base.PreviewInfo;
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
import org.brivirel.distribution.a_2;
import org.brivirel.render.snapshot.SnapshotUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticInfoProvider;

public class DistributionProviderImpl implements a_2 {

    public static final int SOURCE_ID = 1;

    public Context context;

    public String TAG = "DistributionProviderImpl";

    public Map<String, AdPosInfo> remoteInfoCache = new ConcurrentHashMap<>();

    public final SparseLongArray lastUpdateTimes = new SparseLongArray();

    public DistributionProviderImpl(Context context) {
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onDownloadStart(String pkgName) {
        LogUtility.d(TAG, "onDownloadStart: " + pkgName);
        DownloadRequest request
                = new DownloadRequest.Builder()
                .setTag("1#" + pkgName)
                .build();
        getStatsReporter().onDownloadStart(request);
    }

    @Override
    public void e(String pkgName, boolean succeeded) {
        LogUtility.d(TAG, "onDownloadEnd: " + pkgName);
        getStatsReporter().onDownloadEnd(SOURCE_ID, pkgName, null, succeeded);
    }

    @Override
    public void h(String pkgName, int result) {
        LogUtility.d(TAG, "onMissionEnd: " + pkgName);
        getStatsReporter().onMissionEnd(SOURCE_ID, pkgName, result);
    }

    @Override
    public void j(String pkgName, String source, DistributionService.d result, Map<String, String> references) {
        LogUtility.w(TAG, "onExceptionEnd: " + pkgName + "-" + source + "-" + result);
        getStatsReporter().onExceptionEnd(SOURCE_ID, pkgName, source, result.h(), result.g(),
                result.i() == null ? null : StringUtils.getThrowableInfo(result.i()), references);
    }

    @Override
    public void d(String pkgName, String source, Map<String, String> references) {
        LogUtility.d(TAG, "onStreamStart: " + pkgName + "-" + source);
        getStatsReporter().onStreamStart(SOURCE_ID, pkgName, source, references);
    }

    @Override
    public void a(String pkgName, String source, DistributionService.d result, Map<String, String> references) {
        LogUtility.d(TAG, "onStreamEnd: " + pkgName + "-" + source + "-" + result);
        if (result.h() == 0) {
            LocalAppInfo localInfo = LocalAppInfo.a(remoteInfoCache.get(pkgName));
            boolean installed = result.m();
            if (installed && localInfo.e() == 0) {
                localInfo.p(1);
            }
            if (!installed && localInfo != null) {
                localInfo.r(System.currentTimeMillis());
                if (localInfo.b() == 0) {
                    localInfo.o(1);
                }
            }
            updateLocalInfo(pkgName, source, localInfo);
        }
        getStatsReporter().onStreamEnd(SOURCE_ID, pkgName, source, result.h(), result.g(),
                result.i() == null ? null : StringUtils.getThrowableInfo(result.i()), references);
    }

    @Override
    public void b(String pkgName, String source, DistributionService.d result, Map<String, String> references) {
        if (result.h() == 0) {
            LocalAppInfo localInfo = LocalAppInfo.a(remoteInfoCache.get(pkgName));
            boolean installed = result.m();
            if (installed && localInfo.e() == 0) {
                localInfo.p(1);
            }
            if (!installed && localInfo != null) {
                localInfo.r(System.currentTimeMillis());
                if (localInfo.b() == 0) {
                    localInfo.o(1);
                }
            }
            updateLocalInfo(pkgName, source, localInfo);
        }
        getStatsReporter().onUpdateEnd(SOURCE_ID, pkgName, source, result.h(), result.g(),
                result.i() == null ? null : StringUtils.getThrowableInfo(result.i()), references);
    }

    @Override
    public ServerSettings o(String pkgName) {
        LogUtility.d(TAG, "getServerSettings:" + pkgName);
        return null;
    }

    @Override
    public DistributionMeta g(String pkgName) throws CacheException {
        LogUtility.d(TAG, "getAppDistributionMeta:" + pkgName);
        LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkgName);
        getStatsReporter().onGetDistributionMeta(SOURCE_ID, pkgName, localAppInfo.isUpdate(),
                CardStatParamsHelper.getStatParams(pkgName));
        LogUtility.d(TAG, "getAppDistributionMeta localAppInfo:" + localAppInfo.h());
        AdPosInfo remoteInfo = requestRemoteInfo(pkgName);

        if (remoteInfo.isInfoValid() || !TextUtils.isEmpty(MMKVUtil.getInstance().getScanPreviewRpkVerId(pkgName))) {
            String pkgType = remoteInfo.getResourceFlag() == 1 ? "webapp" : "native";
            RuntimeStatisticsManager.getDefault().setAppType(remoteInfo.getPkgName(), pkgType);
            List<SubpackageInfo> subpkgList = remoteInfo.getSubpackageInfos();
            List<SubpackageInfo> filteredSubpkgList = new ArrayList<>();
            if (subpkgList != null && !subpkgList.isEmpty()) {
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
            if (!filteredSubpkgList.isEmpty()) {
                getStatsReporter().onSubpackagesRequired(SOURCE_ID, pkgName);
            }
            return new DistributionMeta(pkgName, (int) remoteInfo.getVId(),
                    remoteInfo.getUrl(), remoteInfo.getDownloadUrl(), subpkgList, filteredSubpkgList, remoteInfo.getSize());
        }
        return new DistributionMeta(pkgName);
    }

    @Override
    public InputStream q(DistributionMeta meta, String source) throws CacheException {
        LogUtility.d(TAG, "fetch:" + meta + "," + source);
        String pkgName = meta.getPackageName();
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
        DownloadRequest request
                = new DownloadRequest.Builder()
                .setDownloadUrl(meta.getDownloadUrl(source))
                .setFallbackUrl(meta.getFallbackUrl(source))
                .setTag("1#" + pkgName)
                .setHeaders(buildSourceParams(meta.getSource()))
                .build();
        getStatsReporter().onRequestCreated(request);
        return DownloadHelper2.getDownloadStream(request, getStatsReporter());
    }

    @Override
    public DownloadResult2 n(DistributionMeta meta, String source, String destination) {
        LogUtility.d(TAG, "fetch:" + meta + "," + source + "," + destination);
        String pkgName = meta.getPackageName();
        DownloadResult2 downloadResult = new DownloadResult2(301);
        boolean failed = false;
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
            DownloadRequest request
                    = new DownloadRequest.Builder()
                    .setDownloadUrl(remoteInfo.getUrl())
                    .setFallbackUrl(remoteInfo.getDownloadUrl())
                    .setSavePath(destination)
                    .setMd5(remoteInfo.getMd5())
                    .setHeaderMd5(remoteInfo.getHeaderMd5())
                    .setSize(remoteInfo.getSize())
                    .setTag("1#" + pkgName)
                    .setHeaders(buildSourceParams(meta.getSource()))
                    .build();
            getStatsReporter().onRequestCreated(request);
            int code = DownloadHelper2.downloadWithRetry(request, getStatsReporter());
            if (code == 0) { // success
                downloadResult.setResultCode(0);
            } else {
                downloadResult.setErrorCode(code);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "fetch error:", e);
            failed = true;
        } finally {
            getStatsReporter().onDownloadEnd(SOURCE_ID, pkgName, source, downloadResult.getResultCode() == 0);
        }
        if (failed) {
            // the failure code is set only after the result has been reported
            downloadResult.setResultCode(1);
        }
        return downloadResult;
    }

    @Override
    public DownloadResult2 i(DistributionMeta meta, String destination) {
        LogUtility.d(TAG, "fetchSnapshot:" + meta + ",," + destination);
        String pkgName = meta.getPackageName();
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

            if (TextUtils.isEmpty(remoteInfo.getSnapshotUrl())) {
                SnapshotUtil.deleteSnapshotFile(pkgName);
                downloadResult.setResultCode(350);
                return downloadResult;
            }

            if (PkgWhiteListConfig.isSnapshotEnabled() && ShortcutNotifier2.supportsSnapshot(remoteInfo)) {
                DownloadRequest request
                        = new DownloadRequest.Builder()
                        .setDownloadUrl(remoteInfo.getSnapshotUrl())
                        .setSavePath(destination)
                        .setMd5(remoteInfo.getMd5())
                        .build();
                int code = DownloadHelper2.downloadWithRetry(request, null);
                if (code == 0) { // success
                    File file = new File(destination);
                    if (file.exists() && ZipUtil.unzip(file, AppEntry.getSnapshotDir(context, pkgName))) {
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
    public boolean k(String pkgName, String version) {
        AdPosInfo remoteInfo = remoteInfoCache.get(pkgName);
        if (remoteInfo == null) {
            return true;
        }
        return !PackageFilter.isInstalled(context, pkgName, version, (int) remoteInfo.getVId());
    }

    @Override
    public Map<String, String> buildSourceParams(Source source) {
        Map<String, String> map = new HashMap<>();
        map.put("sourceCode", Source.getSourceCode(source));
        return map;
    }

    @Override
    public int f(String pkgName, int statusCode) {
        return 0;
    }

    public final void updateLocalInfo(String pkgName, String card, LocalAppInfo localInfo) {
        if (TextUtils.isEmpty(pkgName) || localInfo == null) {
            return;
        }
        synchronized (lastUpdateTimes) {
            long timestamp = localInfo.l();
            if (lastUpdateTimes.get(pkgName.hashCode()) == timestamp) {
                return;
            }
            lastUpdateTimes.put(pkgName.hashCode(), timestamp);
        }

        localInfo.s("hap://app/" + pkgName);
        AppStateManager.getInstance().saveLocalAppInfo(localInfo);
        CardIdentity identity = new CardIdentity(SOURCE_ID, pkgName, card);
        DelayedTaskScheduler.execute6(new DistributionUpdateTransaction(identity));
    }


    @Override
    public PreviewInfo m(String pkgName) throws CacheException {
        LogUtility.d(TAG, "getPreviewInfo:" + pkgName);
        AdPosInfo remoteInfo = AppStateManager.getInstance().getAppInfo(pkgName);

        if (remoteInfo.isInfoValid() && !remoteInfo.isOffline() && remoteInfo.getAppType() == 1) {
            PreviewInfo previewInfo = new PreviewInfo();
            previewInfo.setId(pkgName);
            previewInfo.setName(remoteInfo.getName());
            previewInfo.setResourceFlag(remoteInfo.getResourceFlag());
            previewInfo.setIconUrl(remoteInfo.getIconUrl());
            return previewInfo;

        }
        return null;
    }

    @Override
    public PreviewInfo c(String pkgName, boolean sync) throws CacheException {
        PreviewInfo previewInfo = m(pkgName);
        if (previewInfo != null) {
            return previewInfo;
        }
        AdPosInfo remoteInfo = requestRemoteInfo(pkgName);

        if (remoteInfo != null && remoteInfo.isInfoValid()) {
            if (remoteInfo.isOffline()) {
                return null;
            }
            if (remoteInfo.getAppType() == 1) {
                previewInfo = new PreviewInfo();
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
    public boolean p(String pkgName) {
        AdPosInfo remoteInfo = AppStateManager.getInstance().getAppInfo(pkgName);
        if (remoteInfo.isInfoValid() && !TextUtils.isEmpty(remoteInfo.getAdPosId())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean needUpdate(String pkgName) {
        LogUtility.d(TAG, "needUpdate:" + pkgName);
        LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager
                .getDefault().getProvider("LaunchFromProvider");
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
            if (!ArchiveVersionChecker.localArchiveVersionMatches(AppUtil.getAppContext(), (int) remoteInfo.getVId(), pkgName, "")) {
                LogUtility.w(TAG, pkgName + " not LocalArchiveVersionMatches:" + remoteInfo.getVId());
                return false;
            }
        }
        LogUtility.d(TAG, pkgName + " needUpdate:" + update);
        return update;
    }

    @Override
    public void l(String pkgName, String statKey, Map<String, String> data) {
        getStatsReporter().reportStat(SOURCE_ID, pkgName, statKey, data);
    }

    public final ProviderListener getStatsReporter() {
        return DistributionListenerProxy.getInstance();
    }

    public final AdPosInfo requestRemoteInfo(String pkgName) {
        LogUtility.d(TAG, "requestRemoteInfo:" + pkgName);
        getStatsReporter().onRequestRemoteInfo(SOURCE_ID, pkgName);
        AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(pkgName);
        AdPosInfo resultInfo
                = new AppInfoInsertTask(pkgName, appInfo.getVId()).onTask();
        StatisticInfoProvider statisticInfoProvider = (StatisticInfoProvider) ProviderManager
                .getDefault().getProvider("StatisticInfoProvider");
        if (statisticInfoProvider != null) {
            statisticInfoProvider.init(resultInfo.getPkgName(), null);
        }
        getStatsReporter().onRemoteInfoResult(SOURCE_ID, pkgName, resultInfo);
        remoteInfoCache.put(pkgName, resultInfo);
        return resultInfo;
    }
}
