package com.nearme.instant.minigame.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * InstantGamePackageManager provide operations on game packages
 */
public interface InstantGamePackageManager {

    // key define for game package
    String KEY_PACKAGE_URL = "rt_package_url";
    String KEY_PACKAGE_HASH = "rt_package_hash";
    String KEY_PACKAGE_VERSION = "rt_package_version";
    String KEY_PACKAGE_EXTRA = "rt_package_extra";
    String KEY_PACKAGE_PATH = "rt_package_path";
    String KEY_PACKAGE_MERGE = "rt_package_merge";
    /**
     * These are flag keys in the packageInfo passed to installPackage or downloadPackage.
     */
    String KEY_PACKAGE_DELETE_CPK = "rt_package_delete_cpk";
    /**
     * This is the game id, the same id taken by getPackageInfo, setPackageInfo and removePackage.
     */
    String KEY_PACKAGE_GAME_ID = "rt_package_game_id";
    /**
     * GameHandleV2Wrapper reads these two keys from getPackageInfo and returns false unless both
     * paths exist on disk. A start options Bundle that already holds the content path skips that
     * lookup.
     */
    String KEY_PACKAGE_CONTENT_PATH = "rt_package_content_path";
    String KEY_PACKAGE_DETAIL_PATH = "rt_package_detail_path";
    /**
     * These hold the subpackage root and name, the same pair InstantGameConfigV2 keeps under
     * "root" and "name".
     */
    String KEY_PACKAGE_SUBPACKAGE_ROOT = "rt_package_subpackage_root";
    String KEY_PACKAGE_SUBPACKAGE_NAME = "rt_package_subpackage_name";
    String KEY_PACKAGE_CONFIG_PATH = "rt_package_config_path";

    /**
     * get target game information
     * @param id  game id
     */
    Bundle getPackageInfo(@NonNull String id);

    /**
     * @param id            gameId
     * @param packageInfo
     */
    boolean setPackageInfo(@NonNull String id, @NonNull Bundle packageInfo);

    /**
     * install package
     * @param packageInfo
     * @param listener
     */
    void installPackage(@NonNull Bundle packageInfo, @NonNull PackageInstallListener listener);

    /**
     * list local packages
     * @param listener
     */
    void listPackage(@NonNull PackageListListener listener);

    /**
     * remove game by id
     * @param id GameId@not null
     */
    void removePackage(@NonNull String id, @NonNull PackageRemoveListener listener);

    /**
     * to get game's runtime config
     * @param id   game id
     */
    InstantGameConfigV2 getGameConfig(@NonNull String id);

    /**
     * download package
     * @param packageInfo
     * @param listener
     */
    void downloadPackage(@NonNull Bundle packageInfo,@NonNull PackageDownloadListener listener);

    /**
     * cancel package request
     */
    void cancelPackageRequest();

    /**
     * game package install listener
     */
    interface PackageInstallListener {
        void onInstallStart();

        /**
         * The progress scale is not fixed by this interface.
         */
        void onInstallProgress(float progress);

        void onInstallSuccess();

        void onInstallFailure(Throwable cause);
    }

    /**
     * game download listener
     */
    interface PackageDownloadListener {
        /**
         * This ends the download, and no onDownloadSuccess follows.
         */
        void onDownloadFailure(Throwable throwable);

        /**
         * Total comes first, then the count so far, the same order as the core download listener.
         */
        void onDownloadProgress(long downloadTotal, long downloadCount);

        /**
         * The argument is the retry count, reported before each new attempt.
         */
        void onDownloadRetry(int retry);

        void onDownloadStart();

        void onDownloadSuccess(String path);
    }

    /**
     * game package list listener
     */
    interface PackageListListener {
        /**
         * The array holds one Bundle per local package, with the same keys as getPackageInfo.
         */
        void onListSuccess(Bundle[] gameInfoArray);

        void onListFailure(Throwable cause);
    }

    /**
     * game package remove listener
     */
    interface PackageRemoveListener {
        /**
         * Exactly one of these two is called for each removePackage.
         */
        void onRemoveSuccess();

        void onRemoveFailure(Throwable cause);
    }
}
