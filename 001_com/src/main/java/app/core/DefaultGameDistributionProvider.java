package app.core;

import android.content.Context;
import android.os.Bundle;

import com.nearme.common.util.FileUtil;
import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.download.GameDownloadException;
import com.nearme.instant.game.distribution.download.inter.DownloadAgent;
import com.nearme.instant.game.distribution.download.inter.GameDownloadListener;
import com.nearme.instant.game.distribution.download.inter.GameDownloadTask;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.game.distribution.inter.GameDistributionProvider;
import com.nearme.instant.game.ex.CacheException;
import com.nearme.instant.minigame.game.utils.ZipUtils;
import com.nearme.play.log.QGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game-package provider. The game's record (url, md5, size, version) is the one the game info
 * store keeps from the server's answers; fetch downloads the package with DownloadAgent into
 * GameCacheManager's package file, install unpacks it into the version dir, puts its manifest
 * where GameCacheManager looks for it and records the game installed (status 2).
 */
public class DefaultGameDistributionProvider implements GameDistributionProvider {
    private static final String TAG = "DefaultGameDistributionProvider";
    protected final Context context;

    public DefaultGameDistributionProvider(Context context) {
        this.context = context;
    }

    @Override
    public GamePreviewInfo getPreviewInfo(GameDistributionInfo info, Bundle bundle) {
        RemoteGameInfo remote = GameInfoCache.getInstance().getRemoteGameInfo(info.getPackage());
        if (remote == null || !remote.isInfoValid()) {
            return null;
        }
        GamePreviewInfo preview = new GamePreviewInfo();
        preview.setId(remote.getPkg());
        preview.setPkg(remote.getPkg());
        preview.setAppId(remote.getId());
        preview.setVid(String.valueOf(remote.getVId()));
        preview.setName(remote.getName());
        preview.setIconUrl(remote.getIconUrl());
        preview.setOrientation("landscape".equalsIgnoreCase(remote.appOrientation) ? 1 : 0);
        return preview;
    }

    @Override
    public int getAppStatus(GameDistributionInfo info) {
        LocalGameInfo local = GameInfoCache.getInstance().getLocalGameInfo(info.getPackage());
        return local != null && local.isInstalled() ? 2 : 0;
    }

    @Override
    public DownloadResult fetch(GameDistributionInfo info, Bundle bundle, final IFetchProcessor callback) {
        RemoteGameInfo remote = GameInfoCache.getInstance().getRemoteGameInfo(info.getPackage());
        String url = remote == null || info.getType() != GameDistributionInfo.TYPE_GAME ? null : remote.getUrl();
        long version = remote == null ? 0 : remote.getVId();
        GameDownloadTask task = new GameDownloadTask.Builder().setDownloadUrl(url)
                .setDownloadUrlsV2(remote == null ? null : remote.getUrlsV2())
                .setMd5(remote == null ? null : remote.getMd5()).setEnableMd5(remote != null && remote.getMd5() != null)
                .setSize(remote == null ? 0 : remote.getSize()).setTag(info.getKey())
                .setSavePath(GameCacheManager.getInstance().getPackageRpkFile(info.getPackage(), version).getPath())
                .build();
        return DownloadAgent.downloadSyncV2(task, new GameDownloadListener() {
            public void onDownloadStart(GameDownloadTask downloadTask) {
            }

            public void onDownloadRetry(GameDownloadTask downloadTask, int retryCount, boolean isMd5Error) {
            }

            public void onDownloadException(GameDownloadTask downloadTask, GameDownloadException e) {
                QGLog.e(TAG, "fetch " + downloadTask.getTag() + ": " + e.getMessage());
            }

            public void onDownloadProcess(GameDownloadTask downloadTask, long downloadSize, long totalSize) {
                if (callback != null) {
                    callback.onProcess(downloadTask.getTag(), downloadSize, totalSize);
                }
            }

            public void onDownloadFail(GameDownloadTask downloadTask) {
            }

            public void onDownloadSuccess(GameDownloadTask downloadTask) {
            }

            public void onDownloadEnd(GameDownloadTask downloadTask) {
            }
        });
    }

    @Override
    public boolean install(GameDistributionInfo info) throws CacheException {
        if (info.getType() != GameDistributionInfo.TYPE_GAME) {
            QGLog.e(TAG, "install failed, unsupported type: " + info);
            return false;
        }
        String pkg = info.getPackage();
        RemoteGameInfo remote = GameInfoCache.getInstance().getRemoteGameInfo(pkg);
        if (remote == null || !remote.isInfoValid()) {
            throw new CacheException(1000, 20101, "no game info of " + pkg);
        }
        GameCacheManager cache = GameCacheManager.getInstance();
        File rpk = cache.getPackageRpkFile(pkg, remote.getVId());
        File versionDir = cache.getVersionDir(pkg, remote.getVId());
        if (!rpk.isFile() || !ZipUtils.unpackZip(rpk.getPath(), versionDir.getPath())) {
            throw new CacheException(1000, 20305, "install rpk failed because of unzip error: " + rpk);
        }
        try (InputStream manifest = new FileInputStream(new File(versionDir, "manifest.json"))) {
            if (!FileUtil.copyFile(manifest, cache.getManifestFile(pkg).getPath())) {
                throw new IOException("copy failed");
            }
        } catch (IOException e) {
            throw new CacheException(1000, 20305, "no manifest in " + rpk, e);
        }
        LocalGameInfo local = new LocalGameInfo();
        local.setPkg(pkg);
        local.setVid(remote.getVId());
        local.setName(remote.getName());
        local.setIcon(remote.getIconUrl());
        local.setType(info.getType());
        local.setLts(System.currentTimeMillis());
        return GameInfoCache.getInstance().insertLocalGameInfo(local);
    }
}
