/*
 * Serves locally loaded debug games to the distribution layer in place of downloads. Preview and
 * install look the package up in GameBackdrResMgr, so its loadFiles must have filled the game map
 * first; otherwise getPreviewInfo returns null and install returns false. A main-package install
 * reads the manifest, unzips the main rpk into the version dir, installs and applies a plugin when
 * needed, and then writes local and remote records through GameInfoCache, which getAppStatus later
 * reads. A sub-package install unzips into the version dir or into a separate sub-package dir.
 */
package com.nearme.instant.game.debugservice.provider;

import app.core.AssetCacheManager;
import app.core.GameCacheManager;
import app.core.RpkManifestReader;
import app.core.RemoteGameInfo;
import app.core.DefaultGameDistributionProvider;
import app.core.GameInfoCache;
import app.core.LocalGameInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;
import com.nearme.instant.game.debugservice.game.GameItem;
import com.nearme.instant.game.debugservice.utils.GamePackageUtils;
import com.nearme.instant.game.debugservice.utils.ToastUtil;
import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.game.distribution.inter.GameDistributionProvider;
import com.nearme.instant.game.ex.CacheException;
import com.nearme.play.game.GameInfo;
import com.nearme.instant.game.model.PluginInfo;
import com.nearme.instant.minigame.game.utils.ZipUtils;
import com.nearme.play.log.QGLog;

import java.io.File;

/**
 * for union debugger apk
 *
 *
 */
public class GameUnionDebuggerDistributionProviderImpl extends DefaultGameDistributionProvider {
    private final String TAG = "GameUnionDebuggerDistributionProviderImpl";

    public GameUnionDebuggerDistributionProviderImpl(Context context) {
        super(context);
    }

    /**
     * Builds a record with version code 1, source type 1, the maximum priority and the current
     * time. The record id, extra, feature and resource data carry over from a cached remote record
     * for the package, or fall back to 1, "", null and null when there is none.
     */
    private RemoteGameInfo generateLocalRecord(int appStatus, GameItem item) {
        QGLog.d(TAG, "generateLocalRecord");
        String packge = item.getGameInfo().getPackage();
        RemoteGameInfo existRemoteAppInfo = GameInfoCache.getInstance().getRemoteGameInfo(packge);
        RemoteGameInfo remoteGameInfo = new RemoteGameInfo();
        remoteGameInfo.setPkg(packge);
        remoteGameInfo.setVersionCode(1);
        remoteGameInfo.setRecordId(existRemoteAppInfo != null ? existRemoteAppInfo.getRecordId() : 1);
        remoteGameInfo.setAppStatus(appStatus);
        remoteGameInfo.setUpdateTime(System.currentTimeMillis());
        remoteGameInfo.setPriority(Integer.MAX_VALUE);
        remoteGameInfo.setSourceType(1);
        remoteGameInfo.setName(item.getName());
        remoteGameInfo.setExtra(existRemoteAppInfo != null ? existRemoteAppInfo.getExtra() : "");
        remoteGameInfo.setFeatureData(existRemoteAppInfo != null ? existRemoteAppInfo.getFeatureData() : null);
        remoteGameInfo.setResourceData(existRemoteAppInfo != null ? existRemoteAppInfo.getResourceData() : null);
        return remoteGameInfo;
    }

    @Override
    public DownloadResult fetch(GameDistributionInfo info, Bundle data,
            GameDistributionProvider.IFetchProcessor processor) {
        QGLog.d(TAG, "fetch");
        // No download happens here; debug games are installed from their local files by install.
        return new DownloadResult(0, 0,
                "", "", -1, -1, -1);
    }

    @Override
    public int getAppStatus(GameDistributionInfo info) {
        QGLog.d(TAG, "getAppStatus;" + info);
        // Type 4 (the sub-package case in install) always reports 0 without consulting the cache.
        if (info.getType() == 4) {
            return 0;
        }
        String pkg = info.getPackage();
        LocalGameInfo localInfo = GameInfoCache.getInstance().getLocalGameInfo(pkg);
        boolean isInstalled = localInfo.isInstalled();
        QGLog.d(TAG, "getAppStatus; local appInfo installed=" + isInstalled);
        // 2 is also the status install writes through generateLocalRecord for a finished main
        // package.
        return isInstalled ? 2 : 0;
    }

    @Override
    public GamePreviewInfo getPreviewInfo(GameDistributionInfo info, Bundle data) {
        QGLog.d(TAG, "create preview info");
        // Stays null when GameBackdrResMgr has no game loaded for the package.
        GamePreviewInfo gamePreviewInfo = null;
        String pkg = info.getPackage();
        GameItem debugGameItem = GameBackdrResMgr.getGame(pkg);

        if (debugGameItem != null) {
            gamePreviewInfo = new GamePreviewInfo();
            gamePreviewInfo.setId(pkg);
            gamePreviewInfo.setName(debugGameItem.getName());
            gamePreviewInfo.setIconUrl(debugGameItem.getGameInfo().getIcon());
            // Only "landscape", in any case, gives 1; "portrait" or a null orientation gives 0.
            gamePreviewInfo.setOrientation(
                    "landscape".equalsIgnoreCase(debugGameItem.getGameInfo().getOrientation()) ? 1 : 0);
        }
        return gamePreviewInfo;
    }

    @Override
    public boolean install(GameDistributionInfo info) throws CacheException {
        QGLog.d(TAG, "install");
        GameItem debugGameItem = GameBackdrResMgr.getGame(info.getPackage());
        // Both a loaded item and a non-empty package name are required before any file is touched.
        if (debugGameItem == null || TextUtils.isEmpty(debugGameItem.getPackage())) {
            QGLog.e(TAG, "install rpk error because can't find backdoor GameItem");
            return false;
        }
        String pkg = info.getPackage();
        // The item's version selects both the unzip target dir and the version file copied at the
        // end.
        int version = debugGameItem.getVersion();
        switch (info.getType()) {
            case 2:
                try {
                    File mainRpk = null;
                    // Plugin-compiled games unzip only the slim main rpk, sub-compiled ones the
                    // main rpk, and all others the whole file at the full path.
                    if (debugGameItem.isPluginCompileRpk()) {
                        mainRpk = debugGameItem.getMainSlimRpkFile();
                    } else if (debugGameItem.isSubCompileRpk()) {
                        mainRpk = debugGameItem.getMainRpkFile();
                    } else {
                        mainRpk = new File(debugGameItem.getFullPath());
                    }

                    // The manifest is read into the package info path before anything is unzipped.
                    RpkManifestReader.readManifest(AppUtil.getAppContext(), pkg, mainRpk, AssetCacheManager.getInstance().getPackageInfoPath(pkg));
                    String installPath = GameCacheManager.getInstance().getVersionDir(pkg, version).getAbsolutePath();
                    // Throwing here lets the catch below turn the failure into a CacheException
                    // with a toast.
                    if (!ZipUtils.unpackZip(mainRpk.getAbsolutePath(), installPath, false, null)) {
                        throw new Exception("install rpk failed because of unzip error.");
                    }

                    // 安装插件
                    if (debugGameItem.isPluginCompileRpk()) {
                        PluginInfo plugin = debugGameItem.getGameInfo().getLibraryPlugin();
                        boolean pluginInstall = PluginInfo.isPluginInstalled(plugin);
                        // For a res unzip path "/res" and pkg "a.b", the plugin goes to
                        // "/res/a.b". The full package is unzipped there only when the plugin is
                        // not already installed.
                        String unzipPluginPath = debugGameItem.getResUnzipPath() + File.separator + pkg;
                        if (!pluginInstall) {
                            boolean unzipSuccess = ZipUtils.unpackZip(debugGameItem.getFullPath(), unzipPluginPath, false, null);
                            if (unzipSuccess) {
                                pluginInstall = PluginInfo.installPlugin(unzipPluginPath, plugin);
                            }
                        }
                        QGLog.d(TAG, "plugin-install=" + pluginInstall + ", plugin=" + plugin);
                        if (!pluginInstall) {
                            throw new Exception("can't install plugin:" + plugin);
                        }

                        // The plugin is applied to installPath, so the main rpk must already be
                        // unzipped there.
                        if (!PluginInfo.applyPlugin(installPath, plugin)) {
                            throw new Exception("can't apply plugin:" + plugin);
                        }
                    }

                    // The version file is copied into the package dir before the records are
                    // written, and an insert failure fails the install.
                    FileUtil.copyFileToDir(AssetCacheManager.getInstance().getVersionFile(pkg, version), AssetCacheManager.getInstance().getPackageDir(pkg));
                    // Status 2 makes the stored record match what getAppStatus reports for
                    // installed games.
                    RemoteGameInfo remoteGameInfo = generateLocalRecord(2, debugGameItem);
                    LocalGameInfo localGameInfo = LocalGameInfo.from(remoteGameInfo);
                    localGameInfo.setInstallTime(System.currentTimeMillis());
                    boolean success = GameInfoCache.getInstance().insertLocalGameInfo(localGameInfo);
                    QGLog.d(TAG, "install game insertInfo localAppInfo result=" + success + ", pkg=" + pkg);
                    if (!success) {
                        throw new Exception("install rpk failed because of local info insert error.");
                    }
                    // The remote record is inserted only after the local one succeeds.
                    success = GameInfoCache.getInstance().insertRemoteGameInfo(remoteGameInfo);
                    QGLog.d(TAG, "install game insertInfo remoteAppInfo result=" + success + ", pkg=" + pkg);
                    if (!success) {
                        throw new Exception("install rpk failed because of remote info insert error.");
                    }
                    QGLog.d(TAG, "install game success, pkg=" + pkg);
                    break;
                } catch (Throwable e) {
                    e.printStackTrace();
                    String errorMsg = e.getMessage();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showQuickToast(AppUtil.getAppContext(), errorMsg);
                    }
                    // Code 30214 is kept only inside the game launch apk and only when the cause
                    // is a CacheException with that code; every other failure becomes
                    // CacheException(1000, 20305).
                    if (GamePackageUtils.isGameLaunchApk(AppUtil.getAppContext()) && e instanceof CacheException && ((CacheException) e).getExErrorCode() == 30214) {
                        throw new CacheException(30214, 30214, errorMsg, e);
                    }
                    throw new CacheException(1000, 20305, errorMsg, e);
                }
            case 4: {
                String subPkg = info.getSubPackage();
                try {
                    File subFile = debugGameItem.getSubRpk(subPkg);
                    RpkManifestReader.readSubPackageManifest(AppUtil.getAppContext(), subFile, AssetCacheManager.getInstance().getPackageInfoPath(pkg), false, subPkg);
                    GameInfo gameInfo = debugGameItem.getGameInfo();
                    // A null GameInfo counts as neither kind, so the per-sub-package dir is used.
                    boolean isWxTransfer = gameInfo != null && gameInfo.getIsWXTransferGame();
                    boolean isAllianceGame = gameInfo != null && gameInfo.getIsAllianceGame();
                    String installPath;
                    // These two kinds unzip the sub-package into the main package's version dir;
                    // all others get a dir per sub-package.
                    if (isWxTransfer || isAllianceGame) {
                        installPath = GameCacheManager.getInstance().getVersionDir(pkg, version).getAbsolutePath();
                    } else {
                        installPath = AssetCacheManager.getInstance().getSubPackageInstallDir(pkg, subPkg, version).getAbsolutePath();
                    }
                    // A failed sub-package unzip fails the install with false.
                    if (!ZipUtils.unpackZip(subFile.getAbsolutePath(), installPath, false, null)) {
                        QGLog.e(TAG, "install sub-package failed because of unzip error, pkg=" + pkg + ", sub-name=" + subPkg);
                        return false;
                    }
                    QGLog.d(TAG, "install sub-package success, "
                            + "pkg=" + pkg + ", sub-name=" + subPkg
                            + ", installPath=" + installPath
                    );
                    break;
                } catch (CacheException e) {
                    throw new RuntimeException(e);
                }
            }
            // Any type other than 2 or 4 installs nothing and returns false.
            default:
                QGLog.e(TAG, "install failed. why? info=" + info);
                return false;
        }
        // Reached only through the break at the end of case 2 or case 4.
        return true;
    }
}
