/*
 * Declares the game runtime and the Bundle keys for its managers, core files and storage folders.
 * A host gets a runtime through RuntimeCreateListener, then calls loadCore, which reports an
 * InstantGameCoreHandle through CoreLoadListener. It passes that handle with an Activity to
 * createGameHandle to receive an InstantGameHandleV2. Managers are fetched by one of the
 * KEY_MANAGER_ strings through getManager. Temporary-file cleanup runs asynchronously, and
 * cancelCleanUp is its cancel call.
 */
package com.nearme.instant.minigame.game;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface InstantGameRuntimeV2 {

    // manager

    /**
     * 核心管理
     */
    String KEY_MANAGER_CORE = "rt_manager_core";

    /**
     * 用户管理
     */
    String KEY_MANAGER_USER = "rt_manager_user";

    /**
     * 游戏包管理
     */
    String KEY_MANAGER_GAME_PACKAGE = "rt_manager_game_package";

    /**
     * 权限管理
     */
    String KEY_MANAGER_PERMISSION = "rt_manager_permission";

    /**
     * 插件管理
     */
    String KEY_MANAGER_PLUGIN = "rt_manager_plugin";

    // core

    /**
     * 核心保密密钥
     */
    String KEY_CORE_SECRET_KEY = "rt_core_secret_key";

    /**
     * 核心哈希
     */
    String KEY_CORE_HASH = "rt_core_hash";

    /**
     * 核心资源根目录
     */
    String KEY_CORE_ROOT_PATH = "rt_core_root_path";

    /**
     * 核心 assets 资源目录
     */
    String KEY_CORE_ASSETS_PATH = "rt_core_assets_path";

    /**
     * 核心动态链接库目录
     */
    String KEY_CORE_SHARED_LIBRARY_PATH = "rt_core_shared_library_path";

    // runtime storage

    /**
     * 运行时应用存储根目录
     */
    String KEY_RUNTIME_STORAGE_PATH_APP = "rt_runtime_storage_path_app";

    /**
     * 核心存储目录，用于存储运行时所需要的核心数据
     */
    String KEY_RUNTIME_STORAGE_PATH_CORE = "rt_runtime_storage_path_core";

    /**
     * 插件存储目录，用于存储运行时所需要的插件数据
     */
    String KEY_RUNTIME_STORAGE_PATH_PLUGIN = "rt_runtime_storage_path_plugin";

    /**
     * 用户存储目录，用于存储与用户相关的文件
     */
    String KEY_RUNTIME_STORAGE_PATH_USER = "rt_runtime_storage_path_user";

    /**
     * 缓存目录，用于存储临时文件
     */
    String KEY_RUNTIME_STORAGE_PATH_CACHE = "rt_runtime_storage_path_cache";

    /**
     * identify is one of the KEY_MANAGER_ strings above. The result is a plain Object, so the
     * caller has to cast it to the manager interface it expects before using it.
     */
    Object getManager(@NonNull String identify, Bundle options);

    String getRuntimeVersion();

    String getRuntimeDesc();

    interface RuntimeCreateListener {

        void onSuccess(InstantGameRuntimeV2 runtime);

        void onFailure(Throwable t);

    }

    /**
     * The core handle that the listener receives is a required argument of createGameHandle, so
     * loadCore has to succeed before any game handle can be created.
     */
    void loadCore(Bundle options, @NonNull CoreLoadListener listener);

    /**
     * All four arguments are marked non-null, and the game handle is delivered only through the
     * listener, either to onSuccess or onFailure.
     */
    void createGameHandle(@NonNull Activity activity, @NonNull Bundle options,
                          @NonNull InstantGameCoreHandle coreHandle,
                          @NonNull GameHandleCreateListener listener);

    /**
     * expiredDays is an int count of days. Results arrive through the listener rather than as a
     * return value, and cancelCleanUp is the matching call to stop this work.
     */
    void cleanUpExpiredTemporaryFiles(int expiredDays, CleanUpExpiredTemporaryFilesListener listener);

    void cancelCleanUp();

    interface GameHandleCreateListener {

        void onSuccess(InstantGameHandleV2 gameHandle);

        void onFailure(Throwable t);
    }

    interface CoreLoadListener {

        void onSuccess(InstantGameCoreHandle coreHandle);

        void onFailure(Throwable t);

    }

    /**
     * Besides start, success and failure, onRemove reports a single path together with a Throwable
     * reason, so results for individual files can be seen apart from the overall outcome.
     */
    interface CleanUpExpiredTemporaryFilesListener {

        void onCleanUpStart();

        void onSuccess();

        void onFailure(Throwable t);

        void onRemove(String path, Throwable reason);
    }

}
