package com.nearme.play.frame;

import android.content.Context;

import com.nearme.inject.FacadeManager;
import com.nearme.play.api.BuildConstants;
import com.nearme.play.context.SdkCallback;
import com.nearme.play.context.SdkCallback2;
import com.nearme.play.facade.IGameCore;
import com.nearme.play.router.RouterParams;
import com.nearme.play.utils.SLogger;

/**
 * Fetches the game core and game packages ahead of a launch, through the same IGameCore downloads
 * that the launch uses, so the launch finds them ready. Callbacks get code 0 when the core or game
 * is ready (downloaded now, or nothing newer to fetch), else the failed query's or download's code
 * and message.
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";

    private static class Holder {
        private static final PreloadManager INSTANCE = new PreloadManager();
    }

    public static PreloadManager getInstance() {
        return Holder.INSTANCE;
    }

    private static <T> void notifyResult(SdkCallback<T> callback, T result, int code, String msg) {
        SLogger.d(TAG, "preload result: " + code + ", " + msg);
        if (callback != null) {
            callback.onResult(result, code, msg);
        }
    }

    private IGameCore getGameCore() {
        return (IGameCore) FacadeManager.getInstance().get(IGameCore.class);
    }

    public void preloadCore(final SdkCallback callback) {
        final IGameCore gameCore = getGameCore();
        gameCore.queryRemoteDynaCore(!BuildConstants.EMBED_CORE_BUILD, (coreInfo, status, msg) -> {
            if (coreInfo == null) {
                notifyResult(callback, null, 0, "no remote core, use the local one");
                return;
            }
            gameCore.downloadDynaCore(new SdkCallback2<String>() {
                @Override
                public void onProgress(long bytesLoaded, long totalBytes) {
                }

                @Override
                public void onResult(String path, int code, String errMsg) {
                    notifyResult(callback, path, code, errMsg);
                }
            }, coreInfo);
        });
    }

    /**
     * The game is named by its package or by its launch uri.
     */
    public void preloadGame(Context context, String game, final SdkCallback callback) {
        final IGameCore gameCore = getGameCore();
        final String pkg = game != null && game.contains("://")
                ? new RouterParams.Builder().setLaunchUri(game).build().getGamePackage() : game;
        gameCore.queryGameUpdate((info, status, msg) -> {
            if (status != 0) {
                // no info: the query itself failed
                if (info == null) {
                    notifyResult(callback, null, status, msg);
                } else {
                    notifyResult(callback, info, 0, "no update, use the local package");
                }
                return;
            }
            gameCore.downloadGame(new SdkCallback2<String>() {
                @Override
                public void onProgress(long bytesLoaded, long totalBytes) {
                }

                @Override
                public void onResult(String path, int code, String errMsg) {
                    notifyResult(callback, path, code, errMsg);
                }
            }, pkg);
        }, pkg, true);
    }
}
