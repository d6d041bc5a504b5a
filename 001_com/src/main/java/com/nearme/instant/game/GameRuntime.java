/*
 * Manages instant games for one Android user: where their files live, the runtime core they run
 * on, and how a game is started. `create` resolves five storage roots from an init Bundle, falling
 * back to the app's files and cache directories, and the later methods build per-app, per-version
 * and per-user paths from those roots. Version checks, downloads, installs, listing and removal of
 * packages and crash dumps are handed to task objects kept in fields, and a new request of one
 * kind cancels the earlier task of that kind. `runGame` loads the core through InstantGameCore,
 * fills the options Bundle with resolved paths and passes it to GameHandleInternal, whose
 * callbacks are relayed to the caller. `create` must run before any path-based method, because the
 * storage fields stay null until then.
 */
package com.nearme.instant.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.nearme.instant.game.content.ProviderAppHelper;
import com.nearme.instant.game.content.model.AppRow;
import com.nearme.instant.game.downloader.IFileDownloadHandle;
import com.nearme.instant.minigame.game.utils.DeviceUtil;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.ThreadUtils;
import com.nearme.instant.game.utils.XGameLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the public runtime interface and also GameHandleInternal's exit-query callback, so a
 * core's request to exit comes back through onCoreQueryExit.
 */
class GameRuntime implements InstantGameRuntime, GameHandleInternal.OnGameQueryExitListener {
    private static final String TAG = "GameRuntime";

    /**
     * Set by every constructor call and cleared by done(); getInstance reads it. Because the
     * reference is weak, it does not keep the runtime alive, and get() yields null once the object
     * is collected.
     */
    private static WeakReference<GameRuntime> sSingleton;

    private static final String _APP_PARAM_USER_ID = "rt_user_id";

    /**
     * File name used for the detail file in both each app directory and each core version
     * directory.
     */
    private static final String _CORE_DETAIL_JSON = "manifest.json";

    private static final String _KEY_CRASH_DUMP_SAVE_PATH = "rt_crash_dump_save_path";

    /**
     * Reported by getVersionInfo as "1.3.2".
     */
    private static final int _VERSION_MAJOR = 1;
    private static final int _VERSION_MINOR = 3;
    private static final int _VERSION_PATCH = 2;
    private static final String _VERSION_DESC = "release";

    private Context mContext;
    private Activity mActivity;

    private String mUserID;
    private String mPackageName;
    /**
     * The five storage roots are all set in create, from the init Bundle or from defaults.
     */
    private File mStoragePathApp;
    private File mStoragePathUser;
    private File mStoragePathCache;
    private File mStoragePathCore;
    private File mStoragePathCrash;

    private IFileDownloadHandle mDownloadHandler;

    private PermissionUtil mPermissionListener;

    /**
     * ID given to the latest installGamePackage call; cancelGamePackageRequest resets it to 0.
     */
    private int mCurrentRequestPackageID;

    /**
     * At most one task of each kind is held; starting a request of the same kind cancels and
     * replaces the stored task.
     */
    private GameCheckVersionTask mGameCheckVersionTask = null;
    private CoreCheckVersionTask mCoreCheckVersionTask = null;
    private CoreDownloadPackageTask mCoreDownloadPackageTask = null;
    private com.nearme.instant.game.GameDownloadPackageTask mGameDownloadPackageTask = null;
    private CoreInstallPackageTask mCoreInstallPackageTask = null;
    private com.nearme.instant.game.GameInstallPackageTask mGameInstallPackageTask = null;
    private CoreListTask mCoreListTask = null;
    private CoreRemoveListTask mCoreRemoveListTask = null;
    private CheckFileAvailabilityTask mCheckFileAvailabilityTask = null;
    private CrashDumpListTask mCrashDumpListTask = null;
    private CrashDumpGetTask mCrashDumpGetTask = null;
    private CrashDumpRemoveListTask mCrashDumpRemoveListTask = null;

    // loading time logging
    private static final String _TIME_TAG = "RT_LAUNCH_GAME";

    private GameQueryExitListener mOnGameQueryExitListener;
    /**
     * Enabled per launch by a runGame option; mLoadingStartTime is stamped at the start of
     * runGame.
     */
    private boolean mGameLoadingTimeLog = false;
    private long mLoadingStartTime = 0;
    private boolean mEnableCrashCapture = false;
    /**
     * Logs seconds elapsed since mLoadingStartTime, but only while logging is enabled; for example
     * 1500 ms elapsed prints "tag 1.500000s", because %f gives six decimals.
     */
    private void _loadingTimeLog(String tag)
    {
        if (!mGameLoadingTimeLog) {
            return;
        }
        XGameLogger.i(_TIME_TAG, String.format("%s %fs", tag, ((float)(System.currentTimeMillis() - mLoadingStartTime)) / 1000));
    }

    private static final String _APP_PARAM_RUNTIME_LOCAL_STORAGE_PATH = "rt_runtime_local_storage_path";

    /**
     * mIDGen counts upward for generateID; mLastID keeps the last ID issued and is reset to 0 by
     * done().
     */
    private int mLastID;
    private int mIDGen;
    /**
     * Each new instance becomes the one returned by getInstance, replacing any earlier runtime.
     */
    public GameRuntime() {
        sSingleton = new WeakReference<>(this);
    }

    /**
     * Each root is taken from its Bundle key if present, otherwise from a default under the app's
     * files or cache directory. A FileNotFoundException from validateDirectory propagates to the
     * caller and leaves the later roots unset.
     */
    public void create(@NonNull Context context, @NonNull String userID, Bundle initOption, @NonNull RuntimeInitializeListener listener) throws FileNotFoundException {
        mContext = context;
        mUserID = userID;

        // Built per user ID and later passed to the core as its permission listener in runGame.
        mPermissionListener = new PermissionUtil(mUserID);

        // An empty Bundle makes every getString below return null, so every root falls back to its
        // default.
        if(null == initOption){
            initOption = new Bundle();
        }

        mPackageName = initOption.getString("rt_plugin_pkg_name");
        // The package name may be null here; it is forwarded unchanged and is added to run options
        // only when it is non-empty.
        ProviderAppHelper.setPackageName(mPackageName);

        mStoragePathApp = null;
        String path = initOption.getString("rt_storage_path_app");
        if (path != null) {
            mStoragePathApp = new File(path);
        }

        if (null == mStoragePathApp) {
            mStoragePathApp = new File(mContext.getFilesDir(), "app");
        }

        FileUtils.validateDirectory(mStoragePathApp);

        // 用户数据存储
        mStoragePathUser = null;
        path = initOption.getString("rt_storage_path_user");
        if (path != null) {
            mStoragePathUser = new File(path);
        }
        if (null == mStoragePathUser) {
            mStoragePathUser = new File(mContext.getFilesDir(), "user");
        }

        FileUtils.validateDirectory(mStoragePathUser);

        mStoragePathCache = null;
        path = initOption.getString("rt_storage_path_cache");
        if (path != null) {
            mStoragePathCache = new File(path);
        }

        if (null == mStoragePathCache) {
            // The default cache root is the cache directory itself, not a subfolder, so per-user
            // cache folders and downloaded packages sit directly in it.
            mStoragePathCache = mContext.getCacheDir();
        }

        FileUtils.validateDirectory(mStoragePathCache);

        mStoragePathCore = null;
        path = initOption.getString("rt_storage_path_core");
        if (path != null) {
            mStoragePathCore = new File(path);
        }

        if (null == mStoragePathCore) {
            mStoragePathCore = new File(mContext.getFilesDir(), "core");
        }

        FileUtils.validateDirectory(mStoragePathCore);

        // When true, runGame passes the crash directory to the game under the crash-dump save-path
        // key.
        mEnableCrashCapture = initOption.getBoolean("rt_enable_crash_capture", false);

        /**
         * 崩溃日志目录
         */
        mStoragePathCrash = null;
        path = initOption.getString("rt_storage_path_crash");
        if (path != null) {
            mStoragePathCrash = new File(path);
        }

        if (null == mStoragePathCrash) {
            // By default crash dumps share the cache directory with mStoragePathCache, so listing
            // crash dumps scans that same directory.
            mStoragePathCrash = mContext.getCacheDir();
        }

        FileUtils.validateDirectory(mStoragePathCrash);
    }

    @Override
    public void done() {
        // Resets the ID state, cancels game and core package tasks, tells the core to finish, and
        // clears the singleton, so getInstance throws afterwards.
        mLastID = 0;

        cancelGamePackageRequest();

        GameHandleInternal internal = InstantGameCore.getGameHandleInternal();
        if(internal != null){
            internal.done();
        }

        sSingleton = null;
    }

    @Override
    public void checkCoreVersion(@NonNull Bundle bundle, @NonNull PackageCheckVersionListener listener) {
        // With a statically linked core nothing is downloaded; the requested version must equal
        // the loaded handle's version string exactly, so "1.3.1" matches "1.3.1" but "1.3" does
        // not match "1.3.0".
        if(!InstantGameCore.isCoreDynamic()) {
            // 判断本地Core版本是否match接口调用者期望的Core版本
            InstantGameHandle handle = InstantGameCore.getInstantGameHandle();
            if (null == handle) {
                listener.onFailure(new RuntimeException("instant runtime core hasn't been loaded for static linked core?"));
                return;
            }
            String coreVersion = bundle.getString("rt_core_package_version");
            if(TextUtils.isEmpty(coreVersion)) {
                listener.onFailure(new InvalidParameterException("missing info: KEY_CORE_PACKAGE_VERSION"));
                return ;
            }
            if(coreVersion.equals(handle.getVersionInfo())){
                listener.onSuccess();
            }else {
                listener.onFailure(new Throwable("Error:Version is not the same as local version"));
            }

            return ;
        }

        // Dynamic core: the version is required before an async check task is started.
        String coreVersion = bundle.getString("rt_core_package_version");
        if(TextUtils.isEmpty(coreVersion)) {
            listener.onFailure(new InvalidParameterException("missing info: KEY_CORE_PACKAGE_VERSION"));
            return ;
        }

        if(null != mCoreCheckVersionTask) {
            mCoreCheckVersionTask.cancel(true);
            mCoreCheckVersionTask = null;
        }

        // The start callback runs synchronously on the caller's thread before the task is created.
        listener.onCheckVersionStart(bundle);
        mCoreCheckVersionTask = new CoreCheckVersionTask(listener);
        mCoreCheckVersionTask.execute(bundle);
    }

    @Override
    public void checkFileAvailability(@NonNull Bundle bundle, @NonNull InstantGameRuntime.CheckFileAvailabilityListener listener) {
        if(null != mCheckFileAvailabilityTask) {
            mCheckFileAvailabilityTask.cancel(true);
            mCheckFileAvailabilityTask = null;
        }

        listener.onCheckStart();
        mCheckFileAvailabilityTask = new CheckFileAvailabilityTask(listener);
        mCheckFileAvailabilityTask.execute(bundle);
    }

    @Override
    public void checkGameVersion(@NonNull Bundle bundle, @NonNull PackageCheckVersionListener listener) {
        if(null != mGameCheckVersionTask) {
            mGameCheckVersionTask.cancel(true);
            mGameCheckVersionTask = null;
        }

        // The app ID key must be present, because File(File, String) throws NullPointerException
        // on a null child. The path is <app root>/<appID>/manifest.json and, unlike
        // getAppDetailFile, no directory is validated here.
        File appPath= getAppDirPath(bundle.getString("rt_game_package_app_id"));
        String detailPath = appPath.getAbsolutePath() + File.separator + _CORE_DETAIL_JSON;

        listener.onCheckVersionStart(bundle);
        mGameCheckVersionTask = new GameCheckVersionTask(listener, detailPath);
        mGameCheckVersionTask.execute(bundle);
    }

    @Override
    public void downloadCorePackage(@NonNull Bundle bundle, @NonNull PackageDownloadListener listener) {
        // Version and URL may be null and are passed to the task unchanged; unlike
        // downloadGamePackage, no start callback is fired here.
        String version = bundle.getString("rt_core_package_version", null);
        String url = bundle.getString("rt_core_package_url", null);

        if(null != mCoreDownloadPackageTask) {
            mCoreDownloadPackageTask.cancel();
            mCoreDownloadPackageTask = null;
        }

        mCoreDownloadPackageTask = new CoreDownloadPackageTask(listener, version, url);
        mCoreDownloadPackageTask.execute();
    }

    @Override
    public void downloadGamePackage(@NonNull Bundle bundle, @NonNull PackageDownloadListener listener) {
        // download
        if(null != mGameDownloadPackageTask) {
            mGameDownloadPackageTask.cancel();
            mGameDownloadPackageTask = null;
        }

        String packageID = bundle.getString("rt_game_package_app_id");
        String version = bundle.getString("rt_game_package_version");
        // Target file is "<appID>.<version>.cpk" in the cache root; appID "g1" with version "2.0"
        // gives "g1.2.0.cpk".
        File file = getAppPackageDownloadPath(packageID, version);
        String fullPath = file.getAbsolutePath();

        String url = bundle.getString("rt_game_package_url");

        listener.onDownloadStart();

        mGameDownloadPackageTask = new com.nearme.instant.game.GameDownloadPackageTask(listener, fullPath, url);
        mGameDownloadPackageTask.execute(bundle);
    }

    @Override
    public void installCorePackage(@NonNull Bundle bundle, @NonNull PackageInstallListener listener) {
        String packageVersion = bundle.getString("rt_core_package_version");
        String packagePath = bundle.getString("rt_core_package_path");

        // The version is required even for a static core, because this check comes before the
        // static short-circuit.
        if (TextUtils.isEmpty(packageVersion)) {
            listener.onFailure(new InvalidParameterException("missing options: KEY_RUN_OPT_CORE_VERSION"));
            return ;
        }

        // A static core has nothing to install, so success is reported without needing a package
        // path.
        if(!InstantGameCore.isCoreDynamic()){
            listener.onSuccess();
            return ;
        }

        if (TextUtils.isEmpty(packagePath)) {
            listener.onFailure(new InvalidParameterException("missing options: KEY_CORE_PACKAGE_PATH"));
            return ;
        }

        if(null != mCoreInstallPackageTask) {
            mCoreInstallPackageTask.cancel(true);
            mCoreInstallPackageTask = null;
        }

        mCoreInstallPackageTask = new CoreInstallPackageTask(listener);
        mCoreInstallPackageTask.execute(bundle);
    }

    @Override
    public void installGamePackage(@NonNull Bundle bundle, @NonNull PackageInstallListener listener) {
        // The new ID becomes the current request and is handed to the install task.
        int packageID = mCurrentRequestPackageID = generateID();

        // These getters validate the app and version directories as a side effect before the task
        // starts.
        String packagePath = getAppDir(bundle.getString("rt_game_package_app_id")).getAbsolutePath();
        String userPackagePath = getAppPackageDir(bundle.getString("rt_game_package_app_id"), bundle.getString("rt_game_package_version")).getAbsolutePath();
        File detailPath = getAppDetailFile(bundle.getString("rt_game_package_app_id"));

        if(null != mGameInstallPackageTask) {
            mGameInstallPackageTask.cancel(true);
            mGameInstallPackageTask = null;
        }

        listener.onInstallStart();
        mGameInstallPackageTask = new com.nearme.instant.game.GameInstallPackageTask(listener, mUserID, packageID, packagePath, userPackagePath, detailPath);
        mGameInstallPackageTask.execute(bundle);
    }

    @Override
    public void exitGame(@NonNull  String appID, @NonNull GameExitListener listener) {
        GameHandleInternal instance = InstantGameCore.getGameHandleInternal();
        if (null == instance) {
            listener.onFailure(new IllegalStateException("no game running"));
            return ;
        }

        // mActivity is cleared on both outcomes, so getActivity returns null once an exit attempt
        // completes.
        instance.exitGame(appID, new GameHandleInternal.CoreExitListener() {
            @Override
            public void onFailure(Throwable t) {
                mActivity = null;
                listener.onFailure(t);
            }

            @Override
            public void onSuccess() {
                mActivity = null;
                listener.onSuccess();
            }
        });
    }

    @Override
    public void listCore(@NonNull GameListListener listener) {
        if(null != mCoreListTask) {
            mCoreListTask.cancel(true);
            mCoreListTask = null;
        }

        mCoreListTask = new CoreListTask(listener);
        mCoreListTask.execute();
    }

    @Override
    public void listCrashDump(@NonNull CrashDumpListListener listener) {
        if(null != mCrashDumpListTask) {
            mCrashDumpListTask.cancel(true);
            mCrashDumpListTask = null;
        }

        mCrashDumpListTask = new CrashDumpListTask(listener);
        // The crash root is scanned as a single directory passed to the task.
        mCrashDumpListTask.execute(new String[]{mStoragePathCrash.getAbsolutePath()});
    }

    @Override
    public void listGame(@NonNull GameListListener listener) {
        // If the provider throws, onFailure is called and onSuccess is not called.
        List<AppRow> list = null;
        try {
            // The provider query runs synchronously on the caller's thread; only
            // IllegalStateException is turned into onFailure.
            list = ProviderAppHelper.getAppidListByUserID(getUseID());
        }
        catch(IllegalStateException e) {
            listener.onFailure(e);
            return;
        }

        // Each AppRow is copied into a Bundle under the same keys setGameData reads; a null list
        // yields an empty array passed to onSuccess.
        List<Bundle> packageInfos = new ArrayList<>();
        if (null != list) {
            int cnt = list.size();
            for (int i = 0; i < cnt; ++i) {
                Bundle info = new Bundle();
                AppRow row = list.get(i);

                info.putString("rt_game_item_app_id", row.appID);
                info.putString("rt_game_item_extend", row.extend);
                info.putInt("auth_camera", row.authCamera);
                info.putInt("auth_location", row.authLocation);
                info.putInt("auth_record", row.authRecord);
                info.putInt("auth_user_info", row.authUserInfo);
                info.putInt("auth_write_photos_album", row.authWritePhotosAlbum);
                info.putString("reserve", row.reserve);
                info.putInt("played", row.played);

                packageInfos.add(info);
            }
        }
        listener.onSuccess(packageInfos.toArray(new Bundle[packageInfos.size()]));
    }

    @Override
    public void removeCoreList(@NonNull String[] list, @NonNull CoreRemoveListener listener) {
        if(null != mCoreRemoveListTask) {
            mCoreRemoveListTask.cancel(true);
            mCoreRemoveListTask = null;
        }

        mCoreRemoveListTask = new CoreRemoveListTask(listener);
        mCoreRemoveListTask.execute(list);
    }

    @Override
    public void removeCrashDumpList(@NonNull Bundle[] array, @NonNull CrashDumpRemoveListener listener) {
        if(null != mCrashDumpRemoveListTask) {
            mCrashDumpRemoveListTask.cancel(true);
            mCrashDumpRemoveListTask = null;
        }

        mCrashDumpRemoveListTask = new CrashDumpRemoveListTask(listener);
        mCrashDumpRemoveListTask.execute(array);
    }

    @Override
    public void removeGameAll(@NonNull final GameRemoveListener listener) {
        // Lists this user's games, collects their app IDs and removes all of them; a listing
        // failure goes straight to the caller's listener.
        this.listGame(new GameListListener() {
            @Override
            public void onFailure(Throwable t) {
                listener.onFailure(t);
            }

            @Override
            public void onSuccess(Bundle[] list) {
                String[] listID = new String[list.length];
                for(int i = 0; i < list.length; ++ i){
                    listID[i] = list[i].getString("rt_game_item_app_id");
                }

                GameRuntime.this.removeGameList(listID, listener);
            }
        });
    }

    @Override
    public void removeGameList(@NonNull String[] list, @NonNull GameRemoveListener listener) {
        // With an empty list no task is started and the listener is not called.
        if (list.length > 0) {
            GameUninstallPackageTaskInfo taskInfo = new GameUninstallPackageTaskInfo();
            taskInfo.list = list;
            taskInfo.userID = getUseID();
            taskInfo.appIDArrays = new String[list.length];
            taskInfo.userTempDirPathArrays = new String[list.length];
            taskInfo.userDataDirPathArrays = new String[list.length];
            // For each app ID three paths are built: the app directory (stored in appIDArrays as
            // an absolute path), "<cache>/<userID>_<appID>" and "<user root>/<userID>_<appID>".
            for(int i = 0, cnt = list.length; i < cnt; ++ i){
                File file = getAppDirPath(list[i]);
                taskInfo.appIDArrays[i] = file.getAbsolutePath();
                taskInfo.userTempDirPathArrays[i] = getUserCachePath(list[i]);
                taskInfo.userDataDirPathArrays[i] = getUserDirPath(list[i]);
            }

            new GameUninstallPackageTask(listener).execute(taskInfo);
        }
    }

    @Override
    public void runGame(@NonNull Activity activity,@NonNull String appID, Bundle options,@NonNull GameRunListener listener) {
        // Uses the activity's own Resources for the overload below.
        runGame(activity, activity.getResources(), appID, options, listener);
    }

    @Override
    public void runGame(@NonNull Activity activity, Resources resources, @NonNull String appID, Bundle options, @NonNull GameRunListener listener) {
        // Stamped before any check, so the timing logs and the "_rt_game_loading_start_time"
        // option both measure from entry into runGame.
        mLoadingStartTime = System.currentTimeMillis();
        XGameLogger.i(_TIME_TAG, "[runGame] begin ...");

        // Stored before validation, so it stays set even when the launch fails early.
        mActivity = activity;

        // 初始化Runtime
        String version = options.getString("rt_run_opt_core_version");
        // options is read and written in place, so it must be non-null, and the caller's Bundle
        // gains every key added below.
        if(null == version) {
            listener.onFailure(new InvalidParameterException("missing options: KEY_RUN_OPT_CORE_VERSION"));
            return ;
        }

        InstantGameHandle handle;
        // The secret key is passed to initRuntimeCore.
        String key = options.getString("rt_run_opt_core_secret_key", null);
        try {
            // Any Throwable from loading the core is reported through onFailure instead of being
            // thrown.
            handle = InstantGameCore.initRuntimeCore(version, key);
        } catch (Throwable t) {
            listener.onFailure(t);
            return ;
        }

        GameHandleInternal instance = InstantGameCore.getGameHandleInternal();
        if (null == instance) {
            String desc = String.format("init runtime core failure(dynamic: %b, coreVersion: %s", InstantGameCore.isCoreDynamic(), version);
            listener.onFailure(new RuntimeException(desc));
            return ;
        }

        // Read only after the core is loaded, so no timing line is logged before this point.
        mGameLoadingTimeLog = options.getBoolean("rt_run_debug_show_game_loading_time_log", false);
        _loadingTimeLog("[runGame] initRuntimeCore ");

        String gameVersion = options.getString("rt_run_opt_version");
        if(null == gameVersion) {
            listener.onFailure(new InvalidParameterException("missing run option: KEY_RUN_OPT_VERSION"));
            return ;
        }

        // 拼装游戏包路径
        String coreRootPath = getCorePackageSubPath(version).getAbsolutePath();
        String separator = File.separator;
        if(InstantGameCore.isCoreDynamic()) {
            String corePackageNativeLibDirPath = String.format("%s%s%s", coreRootPath, separator,  String.format("jni%s%s", separator, DeviceUtil.getCpuAbi()));
            options.putString("_rt_core_so_dir_path", corePackageNativeLibDirPath);
        }

        if (InstantGameCore.isCoreDynamic()) {
            options.putString("_rt_core_dir_path", coreRootPath);
        }

        options.putString("_rt_game_loading_start_time", String.valueOf(mLoadingStartTime));

        if(InstantGameCore.isCoreDynamic()) {
            String coreAssetsDirPath = String.format("assets%s", separator);
            File corePackagePath = new File(coreRootPath, coreAssetsDirPath);
            options.putString("_rt_file_core_package_path", corePackagePath.getAbsolutePath());
        }

        // getAppDetailFile validates the app directory as a side effect.
        File appDetailPath = getAppDetailFile(appID);
        options.putString("_rt_file_app_detail_path", appDetailPath.getAbsolutePath());

        String gameRootPath = getAppPackageDir(appID, gameVersion).getAbsolutePath();

        String userTempPath = getUserTempDirPath(appID);
        String userDataDirPath = getUserDataDirPath(appID);

        // The version directory must exist and hold at least one entry; otherwise the launch fails
        // as "game not installed".
        if(!FileUtils.isExist(gameRootPath)) {
            listener.onFailure(new FileNotFoundException("game not installed"));
            return ;
        }
        try {
            if(FileUtils.isDirectoryEmpty(gameRootPath)) {
                listener.onFailure(new FileNotFoundException("game not installed"));
                return ;
            }
        }
        catch(IllegalStateException e) {
            listener.onFailure(e);
            return;
        }

        // Per-user temp and data directories are created if needed, and a failure is reported with
        // the path as its message.
        if(!FileUtils.ensureDirExists(userTempPath)) {
            listener.onFailure(new FileNotFoundException(userTempPath));
            return;
        }

        if(!FileUtils.ensureDirExists(userDataDirPath)){
            listener.onFailure(new FileNotFoundException(userDataDirPath));
            return ;
        }

        // The remaining keys give the core the game package, per-user temp, data and two database
        // paths, and the user ID.
        options.putString("_rt_file_app_package_path", gameRootPath);
        options.putString("_rt_file_user_temp_path", userTempPath);
        options.putString("_rt_file_user_data_path", userDataDirPath);
        options.putString("_rt_local_storage_path", getUserLocalStoragePath(appID));
        options.putString(_APP_PARAM_RUNTIME_LOCAL_STORAGE_PATH, getRuntimeLocalStoragePath(appID));
        options.putString(_APP_PARAM_USER_ID, mUserID);

        if (mEnableCrashCapture){
            options.putString(_KEY_CRASH_DUMP_SAVE_PATH, mStoragePathCrash.getAbsolutePath());
        }

        if (!TextUtils.isEmpty(mPackageName)){
            options.putString("_rt_package_name", mPackageName);
        }

        // Registers this runtime for exit queries and the per-user permission helper before the
        // core starts the game.
        instance.setOnGameQueryExitListener(this);
        instance.setOnGamePermissionListener(mPermissionListener);

        final InstantGameHandle gameHandle = handle;
        GameHandleInternal.CoreRunListener runListener;
        // onGameViewCreated passes the loaded handle to the caller; onSuccess records the play in
        // the provider and then reports success.
        runListener = new GameHandleInternal.CoreRunListener() {
            @Override
            public void onFailure(Throwable t) {
                listener.onFailure(t);
            }

            @Override
            public void onGameViewCreated(RelativeLayout view) {
                _loadingTimeLog("[runGame] onGameViewCreated");
                listener.onGameHandleCreated(gameHandle);
            }

            @Override
            public void onSuccess() {
                _loadingTimeLog("[runGame] onSuccess");

                final String extend = options.getString("rt_run_opt_extend");

                // The provider write runs on a background thread, and listener.onSuccess is called
                // without waiting for it.
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        ProviderAppHelper.insertOrUpdateExtraAndPlay(getUseID(), appID, extend);
                    }
                });
                listener.onSuccess();
            }
        };

        /**
         * 通过 核心包版本 来取运行的方法：1.3.1 及以前的动态核心不传 Resources
         */
        if (InstantGameCore.isCoreDynamic() && compareVersion(version, "1.3.1") <= 0 ) {
            instance.runGame(activity, appID, options, runListener);
        } else {
            instance.runGame(activity, resources, appID, options, runListener);
        }
    }

    /**
     * Returns the counter before incrementing, so the first ID is 0; after Integer.MAX_VALUE the
     * int wraps to negative values.
     */
    private int generateID(){
        int id = mIDGen;
        ++ mIDGen;
        mLastID = id;

        return id;
    }

    /**
     * Compares dot-separated numeric segments, treating missing ones as 0: "1.3" equals "1.3.0",
     * and "1.10" is greater than "1.9". If any segment is not a number, such as "1.3.1-beta", the
     * whole strings are compared with String.compareTo, which can return values other than -1, 0
     * or 1.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(pa.length, pb.length); ++i) {
                int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
                int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
                if (x != y) {
                    return x < y ? -1 : 1;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private String getUseID() {return mUserID;}

    /**
     * Version directory under the app directory; a validation failure is only logged and the path
     * is still returned.
     */
    private File getAppPackageDir(String appID, String packageVersion) {
        File appPackageDir = new File(getAppDir(appID), packageVersion);
        try {
            FileUtils.validateDirectory(appPackageDir);
        } catch (FileNotFoundException e) {
            XGameLogger.e(TAG, e.toString());
        }

        return appPackageDir;
    }

    /**
     * Same pattern as getAppPackageDir: validation errors are logged and swallowed.
     */
    private File getAppDir(String appID) {
        File appDirPath = getAppDirPath(appID);

        try {
            FileUtils.validateDirectory(appDirPath);
        } catch (FileNotFoundException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return appDirPath;
    }

    /**
     * Builds the path only; no disk access or validation.
     */
    private File getAppDirPath(String appID) {
        return new File(mStoragePathApp, appID);
    }

    private File getAppDetailFile(String appID) {
        return new File(getAppDir(appID), _CORE_DETAIL_JSON);
    }

    /**
     * Validates the cache root on each call and returns it even if validation fails.
     */
    public File getAppPackageCache() {
        File cacheDir = mStoragePathCache;

        try {
            FileUtils.validateDirectory(cacheDir);
        } catch (FileNotFoundException e) {
            XGameLogger.e(TAG, e.toString());
        }

        return cacheDir;
    }

    private File getAppPackageDownloadPath(String appID, String packageVersion) {
        String appPackageName = String.format(Locale.US, "%s.%s.cpk", appID, packageVersion);
        File appPackageCache = getAppPackageCache();
        return new File(appPackageCache, appPackageName);
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Throws before any instance is constructed or after done(); it can still return null once the
     * weakly held runtime has been collected.
     */
    public static GameRuntime getInstance() {
        if (null == sSingleton) {
            throw new IllegalStateException("uninitialized InstantGameRuntime");
        }

        return sSingleton.get();
    }

    @Override
    public boolean isCoreDynamic() {
        return InstantGameCore.isCoreDynamic();
    }

    @Override
    public void cancelCorePackageRequest() {
        if(null != mCoreDownloadPackageTask) {
            mCoreDownloadPackageTask.cancel();
            mCoreDownloadPackageTask = null;
        }

        if(null != mCoreInstallPackageTask) {
            mCoreInstallPackageTask.cancel(true);
            mCoreInstallPackageTask = null;
        }

        if(null != mCoreCheckVersionTask) {
            mCoreCheckVersionTask.cancel(true);
            mCoreCheckVersionTask = null;
        }

        if(null != mCoreListTask) {
            mCoreListTask.cancel(true);
            mCoreListTask = null;
        }

        if(null != mCoreRemoveListTask) {
            mCoreRemoveListTask.cancel(true);
            mCoreRemoveListTask = null;
        }

        if(null != mCheckFileAvailabilityTask) {
            mCheckFileAvailabilityTask.cancel(true);
            mCheckFileAvailabilityTask = null;
        }
    }

    @Override
    public void cancelGamePackageRequest() {
        // Cancels game tasks and the core tasks as well; the file-availability and crash-dump
        // tasks are left running.
        mCurrentRequestPackageID = 0;

        if(null != mGameCheckVersionTask) {
            mGameCheckVersionTask.cancel(true);
            mGameCheckVersionTask = null;
        }

        if(null != mDownloadHandler) {
            mDownloadHandler.cancel();
            mDownloadHandler = null;
        }

        if(null != mGameInstallPackageTask) {
            mGameInstallPackageTask.cancel(true);
            mGameInstallPackageTask = null;
        }

        if(null != mCoreCheckVersionTask) {
            mCoreCheckVersionTask.cancel(true);
            mCoreCheckVersionTask = null;
        }

        if(null != mCoreDownloadPackageTask) {
            mCoreDownloadPackageTask.cancel();
            mCoreDownloadPackageTask = null;
        }

        if(null != mGameDownloadPackageTask) {
            mGameDownloadPackageTask.cancel();
            mGameDownloadPackageTask = null;
        }

        if(null != mCoreInstallPackageTask) {
            mCoreInstallPackageTask.cancel(true);
            mCoreInstallPackageTask = null;
        }

        if(null != mGameInstallPackageTask) {
            mGameInstallPackageTask.cancel(true);
            mGameInstallPackageTask = null;
        }

        if(null != mCoreListTask) {
            mCoreListTask.cancel(true);
            mCoreListTask = null;
        }

        if(null != mCoreRemoveListTask) {
            mCoreRemoveListTask.cancel(true);
            mCoreRemoveListTask = null;
        }
    }

    @Override
    public void getCrashDump(@NonNull String id, @NonNull CrashDumpGetListener listener) {
        if(null != mCrashDumpGetTask) {
            mCrashDumpGetTask.cancel(true);
            mCrashDumpGetTask = null;
        }

        mCrashDumpGetTask = new CrashDumpGetTask(listener);
        mCrashDumpGetTask.execute(new String[] {id});
    }

    @Override
    public String getVersionInfo() {
        // Locale.US keeps ASCII digits in the version string on any device locale.
        return String.format(Locale.US, "%d.%d.%d", _VERSION_MAJOR, _VERSION_MINOR, _VERSION_PATCH);
    }

    @Override
    public String getVersionDesc() {
        return _VERSION_DESC;
    }

    @Override
    public void setGameData(@NonNull String appID, @NonNull Bundle data, @NonNull GameDataSetListener listener) {
        AppRow row = new AppRow();
        row.appID = appID;
        row.userID = getUseID();

        if ( null != data.get("extend") ) {
            row.extend = data.getString("extend");
        }

        if ( null != data.get("auth_write_photos_album") ) {
            row.authWritePhotosAlbum = data.getInt("auth_write_photos_album");
        }

        if ( null != data.get("auth_user_info") ) {
            row.authUserInfo = data.getInt("auth_user_info");
        }

        if ( null != data.get("auth_record") ) {
            row.authRecord = data.getInt("auth_record");
        }

        if ( null != data.get("auth_location") ) {
            row.authLocation = data.getInt("auth_location");
        }

        if ( null != data.get("auth_camera") ) {
            row.authCamera = data.getInt("auth_camera");
        }

        if ( null != data.get("reserve") ) {
            row.reserve = data.getString("reserve");
        }

        if ( null != data.get("played") ) {
            row.played = data.getInt("played");
        }

        // If the update throws, onFailure is called and onSuccess is not called.
        try {
            ProviderAppHelper.updateAppRow(row);
        } catch (Exception e) {
            listener.onFailure(e);
            return;
        }
        listener.onSuccess();
    }

    @Override
    public void setGameQueryExitListener(GameQueryExitListener listener) {
        mOnGameQueryExitListener = listener;
    }

    @Override
    public void onCoreQueryExit(String message){
        InstantGameHandle handle = InstantGameCore.getInstantGameHandle();
        if (null == handle) {
            return;
        }

        final String appID = handle.getAppID();

        if(null != mOnGameQueryExitListener){
            try {
                mOnGameQueryExitListener.onQueryExit(appID, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ;
        }

        this.exitGame(appID, new GameExitListener() {
                    @Override
                    public void onFailure(Throwable t) {
                        XGameLogger.d(TAG, String.format(Locale.US, "exit game (appID: %s) fail: %s", appID, t.toString()));
                    }

                    @Override
                    public void onSuccess() {
                        XGameLogger.d(TAG, String.format(Locale.US, "exit game (appID: %s) when game query exit", appID));
                        // On a successful exit the whole app process is terminated, not just the
                        // game.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
    }

    /**
     * Core downloads are stored per version in the cache root, separate from installed cores under
     * the core root.
     */
    public File getCorePackageDownloadSubPath(String packageVersion) {
        return new File(mStoragePathCache, packageVersion);
    }

    public File getCorePackageSubPath(String packageVersion){
        return new File(mStoragePathCore, packageVersion);
    }

    public File getCoreDetailFile(String packageVersion){
        return new File(getCorePackageSubPath(packageVersion), _CORE_DETAIL_JSON);
    }

    public File getCoreDir(){
        return mStoragePathCore;
    }

    /**
     * Per-user game folder "<user root>/<userID>_<appID>"; user "u1" with app "g1" gives
     * ".../u1_g1".
     */
    private String getUserDirPath(String appID) {
        return mStoragePathUser.getAbsolutePath() + File.separator + String.format("%s_%s", mUserID, appID);
    }

    private String getUserDataDirPath(String appID){
        String userDir = getUserDirPath(appID);
        return userDir + File.separator + "data";
    }

    /**
     * The game's and the runtime's local-storage database files both live directly in the per-user
     * game folder.
     */
    private String getUserLocalStoragePath(String appID){
        return getUserDirPath(appID) + File.separator + "local_storage.db";
    }

    private String getRuntimeLocalStoragePath(String appID){
        return getUserDirPath(appID) + File.separator + "rt_local_storage.db";
    }

    /**
     * Cache-side counterpart of getUserDirPath, under the cache root and with the same
     * "<userID>_<appID>" name.
     */
    private String getUserCachePath(String appID) {
        return mStoragePathCache.getAbsolutePath() + File.separator+ String.format("%s_%s", mUserID, appID);
    }

    private String getUserTempDirPath(String appID) {
        return getUserCachePath(appID) + File.separator + "temp";
    }

}
