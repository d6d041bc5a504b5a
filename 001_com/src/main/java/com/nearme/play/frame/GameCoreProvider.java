package com.nearme.play.frame;

import androidx.annotation.NonNull;

import com.heytap.cdo.jits.domain.dto.trial.TrialGameDto;
import com.nearme.network.exception.BaseDALException;
import com.nearme.play.api.ErrorCode;
import com.nearme.play.context.SdkCallback;
import com.nearme.play.context.SdkCallback2;
import com.nearme.play.facade.IGameCore;
import com.nearme.play.game.CoreInfo;
import com.nearme.play.game.GameInfo;
import com.nearme.play.game.GamePkgManager;
import com.nearme.play.game.GameRemoteInfoMgr;
import com.nearme.play.task.FileDownloadListener;
import com.nearme.play.task.GlobalTaskManager;
import com.nearme.play.utils.ThreadUtils;

/**
 * The game core FacadeManager creates for IGameCore: a game's info comes from the game server
 * (GameRemoteInfoMgr), its package and the dynamic core are fetched by the task process
 * (GlobalTaskManager), and the installed package is read from GamePkgManager. A failed download
 * answers ErrorCode.ERROR_DOWNLOAD, the task service's code, with the download's exception.
 */
public class GameCoreProvider implements IGameCore {

    /**
     * queryGameUpdate's status when the installed package is as new as the server's.
     */
    private static final int NO_UPDATE = 1;

    /**
     * Answers the server's TrialGameDto with status 0 when it must be downloaded (nothing installed,
     * or an older version code than its vId), NO_UPDATE otherwise. A failed request answers no info,
     * ErrorCode.ERROR_GAME_UNAVAILABLE and the request's own message. Without netWork a cached
     * info is taken first.
     */
    @Override
    public void queryGameUpdate(SdkCallback cb, String pkg, boolean netWork) {
        ThreadUtils.postOnBackgroundThread(() -> {
            TrialGameDto info;
            try {
                info = GameRemoteInfoMgr.getInstance().fetchOnlineInfo(pkg, !netWork);
            } catch (BaseDALException e) {
                cb.onResult(null, ErrorCode.ERROR_GAME_UNAVAILABLE, e.getMessage());
                return;
            }
            if (info == null) {
                cb.onResult(null, ErrorCode.ERROR_GAME_UNAVAILABLE, "no game info for " + pkg);
                return;
            }
            GameInfo local = GamePkgManager.getInstance().getInfo(pkg);
            boolean download = local == null || local.getVersionCode() < info.getVId();
            cb.onResult(info, download ? 0 : NO_UPDATE, download ? "update available" : "no update");
        });
    }

    /**
     * Fetches the package that queryGameUpdate found, to its download path in GamePkgManager.
     */
    @Override
    public void downloadGame(SdkCallback2 cb, String pkg) {
        TrialGameDto info = GameRemoteInfoMgr.getInstance().getCacheOnlineInfo(pkg);
        if (info == null) {
            cb.onResult(null, ErrorCode.ERROR_GAME_UNAVAILABLE, "no game info for " + pkg);
            return;
        }
        GlobalTaskManager.getInstance().startDownloadRpk(info.getUrl(), info.getMd5(),
                GamePkgManager.getInstance().getAppPackageDownloadPath(pkg, info.getVId()).getAbsolutePath(),
                toListener(cb));
    }

    /**
     * The game server's info names no subpackage, so a subpackage has nowhere to come from.
     */
    @Override
    public void downloadSubPackage(SdkCallback2 cb, String pkg, String root, String name) {
        cb.onResult(null, ErrorCode.ERROR_DOWNLOAD, "no download url for subpackage " + name + " of " + pkg);
    }

    /**
     * No query of the server's core is built, so the answer is the remote core info last saved
     * (none when nothing saved one), and callers go on with the local core.
     */
    @Override
    public void queryRemoteDynaCore(boolean forceUpdate, SdkCallback<CoreInfo> cb) {
        cb.onResult(RuntimeHelper.getLocalRemoteCoreInfo(), 0, null);
    }

    @Override
    public void downloadDynaCore(SdkCallback2 cb, CoreInfo info) {
        GlobalTaskManager.getInstance().startDownloadCore(info.getDetailUrl(), info.getDetailHash(), toListener(cb));
    }

    private static FileDownloadListener toListener(final SdkCallback2 cb) {
        return new FileDownloadListener() {
            @Override
            public void onDownloadStart(@NonNull String tag) {
            }

            @Override
            public void onDownloadRetry(@NonNull String tag, int retryNo) {
            }

            @Override
            public void onDownloadProgress(@NonNull String tag, long bytesDownload, long bytesTotal) {
                cb.onProgress(bytesDownload, bytesTotal);
            }

            @Override
            public void onDownloadSuccess(@NonNull String tag, String destPath) {
                cb.onResult(destPath, 0, null);
            }

            @Override
            public void onDownloadFailure(@NonNull String tag, Throwable throwable) {
                cb.onResult(null, ErrorCode.ERROR_DOWNLOAD, String.valueOf(throwable));
            }
        };
    }
}
