package com.nearme.instant.game;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The game runtime as its callers see it: core and game packages (check, download, install, list,
 * remove), crash dumps, per-game data and running a game. GameRuntime implements it and
 * InstantGame.initRuntime hands it out.
 */
public interface InstantGameRuntime {

    /**
     * Bundle key of the game package file that installGamePackage unpacks.
     */
    String KEY_GAME_PACKAGE_PATH = "rt_game_package_path";

    void done();

    void checkCoreVersion(@NonNull Bundle bundle, @NonNull PackageCheckVersionListener listener);

    void checkFileAvailability(@NonNull Bundle bundle, @NonNull CheckFileAvailabilityListener listener);

    void checkGameVersion(@NonNull Bundle bundle, @NonNull PackageCheckVersionListener listener);

    void downloadCorePackage(@NonNull Bundle bundle, @NonNull PackageDownloadListener listener);

    void downloadGamePackage(@NonNull Bundle bundle, @NonNull PackageDownloadListener listener);

    void installCorePackage(@NonNull Bundle bundle, @NonNull PackageInstallListener listener);

    void installGamePackage(@NonNull Bundle bundle, @NonNull PackageInstallListener listener);

    void exitGame(@NonNull String appID, @NonNull GameExitListener listener);

    void listCore(@NonNull GameListListener listener);

    void listCrashDump(@NonNull CrashDumpListListener listener);

    void listGame(@NonNull GameListListener listener);

    void removeCoreList(@NonNull String[] list, @NonNull CoreRemoveListener listener);

    void removeCrashDumpList(@NonNull Bundle[] array, @NonNull CrashDumpRemoveListener listener);

    void removeGameAll(@NonNull GameRemoveListener listener);

    void removeGameList(@NonNull String[] list, @NonNull GameRemoveListener listener);

    void runGame(@NonNull Activity activity, @NonNull String appID, Bundle options, @NonNull GameRunListener listener);

    void runGame(@NonNull Activity activity, Resources resources, @NonNull String appID, Bundle options,
                 @NonNull GameRunListener listener);

    boolean isCoreDynamic();

    void cancelCorePackageRequest();

    void cancelGamePackageRequest();

    void getCrashDump(@NonNull String id, @NonNull CrashDumpGetListener listener);

    String getVersionInfo();

    String getVersionDesc();

    void setGameData(@NonNull String appID, @NonNull Bundle data, @NonNull GameDataSetListener listener);

    void setGameQueryExitListener(GameQueryExitListener listener);

    interface RuntimeInitializeListener {
        void onSuccess(InstantGameRuntime runtime);

        void onFailure(Throwable throwable);
    }

    interface PackageCheckVersionListener {
        void onCheckVersionStart(Bundle bundle);

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface CheckFileAvailabilityListener {
        void onCheckStart();

        void onCheckProgress(String path);

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface PackageDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long first, long second);

        void onDownloadRetry(int retryNumber);

        void onSuccess(String path);

        void onFailure(Throwable throwable);
    }

    interface PackageInstallListener {
        void onInstallStart();

        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface GameExitListener {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface GameListListener {
        void onSuccess(Bundle[] list);

        void onFailure(Throwable throwable);
    }

    interface GameRemoveListener {
        void onRemoveStart(String appID, String extend);

        void onRemoveFinish(String appID, String extend);

        void onSuccess(String[] list);

        void onFailure(Throwable throwable);
    }

    interface CoreRemoveListener {
        void onRemoveStart(String version);

        void onRemoveFinish(String version);

        void onSuccess(String[] list);

        void onFailure(Throwable throwable);
    }

    interface CrashDumpListListener {
        void onSuccess(Bundle[] list);

        void onFailure(Throwable throwable);
    }

    interface CrashDumpGetListener {
        void onSuccess(Bundle result);

        void onFailure(Throwable throwable);
    }

    interface CrashDumpRemoveListener {
        void onRemoveStart(String path);

        void onRemoveFinish(String path);

        void onSuccess(String[] list);

        void onFailure(Throwable throwable);
    }

    interface GameDataSetListener {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    interface GameQueryExitListener {
        void onQueryExit(String appID, String message);
    }

    interface GameRunListener {
        void onGameHandleCreated(InstantGameHandle handle);

        void onSuccess();

        void onFailure(Throwable throwable);
    }
}
