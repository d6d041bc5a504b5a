/*
 * Implements the game runtime's platform ability interface by forwarding each call to platform
 * helpers: preload and signature state, shortcuts, navigation and dispatch, network state, icons,
 * key-value preferences and download scheduling. Services that may not be registered (permission
 * check, system operations, update, library plugin, history) are looked up by name from
 * ProviderManager's default instance on each call, and most callers skip the work when the lookup
 * returns null. Game metadata sits behind a remote URI and a local URI from UriRegistry. The class
 * converts between cursor rows, RemoteGameInfo or LocalGameInfo objects and ContentValues in both
 * directions, so the column names used for reading and for writing must stay in step.
 */
package app.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.base.download.DownloadException;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.crash.CrashReporter;
import com.nearme.instant.game.dispatch.GameDispatchResponder;
import com.nearme.instant.game.distribution.download.GameDownloadException;
import com.nearme.instant.game.distribution.download.inter.GameDownloadListener;
import com.nearme.instant.game.distribution.download.inter.GameDownloadTask;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.inter.GameSoLibraryLoadListener;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.model.GameLauncherInfo;
import com.nearme.instant.game.util.TransactionUtil;
import com.nearme.instant.library.SoDependentInfo;
import com.nearme.play.log.QGLog;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.FileHelper;
import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.common.utils.IconUtils;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.net.NetworkStateUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.Source;
import org.json.JSONObject;

/**
 * Holds no instance fields, so instances are interchangeable. All state lives in the providers,
 * content stores and singletons that the methods reach.
 */
public class GamePlatformAbilityProxy implements PatformGameAbilityProvider {
    /**
     * Log tag for the QGLog calls here. The slide-animation store uses the same text as its name
     * but spells out the literal rather than using this constant, so renaming one does not rename
     * the other.
     */
    public static final String TAG = "GamePatformAbilityProxy";

    @Override
    public void whenStartPackage(Context ctx, String pkg) {
        IntentStats.onStartPackage(ctx, pkg, 2);
    }

    /**
     * Preload state is handed to PreloadManager2 unchanged, using the same pkg key as remove and
     * setPreload below. Any key rules therefore come from that class.
     */
    @Override
    public boolean isPreload(String pkg) {
        return PreloadManager2.isPreload(pkg);
    }

    @Override
    public void remove(String pkg) {
        PreloadManager2.remove(pkg);
    }

    @Override
    public void setPreload(String pkg) {
        PreloadManager2.setPreload(pkg);
    }

    @Override
    public boolean isVerifyDisabled(String pkg) {
        return SignatureUtils2.isVerifyDisabled(pkg);
    }


    @Override
    public boolean isCtaPass() {
        return CtaManager.getInstance().isPassed();
    }

    @Override
    public boolean shortCutInstall(Context ctx, String pkg, String openUri, Bitmap bitmap) {
        // The Source marks the install as coming from the dialog shown on leaving the app: scene
        // "dialog" and subScene "exitApp". "original" is copied from the runtime.source system
        // property and is null when that property is unset.
        Source source = new Source();
        source.putExtra("scene", "dialog");
        source.putExtra("original", System.getProperty("runtime.source"));
        source.putInternal("subScene", "exitApp");
        // The boolean comes straight from ShortcutManager; this method adds no check of its own.
        return ShortcutManager.install(ctx,
                pkg, openUri, bitmap, source, ShortcutManager.MSG_TYPE_DEFAULT);
    }

    @Override
    public boolean notifyRouterStartResult(String pkg, GameDispatchResponder responsCode, String callingPkg) {
        // Looked up under the key permission_check on each call. The cast assumes that key holds a
        // ShortcutController.
        ShortcutController shortcutController = (ShortcutController) ProviderManager.getDefault()
                .getProvider("permission_check");
        // Maps the responder to a numeric code. RES_FREQUENTLY_REQUEST gives 6, RES_USER_DENIED
        // gives 18, and any other value, including null, keeps 0. That code is forwarded as it is.
        int code = 0;
        if (shortcutController != null) {
            if (responsCode == GameDispatchResponder.RES_FREQUENTLY_REQUEST) {
                code = 6;
            } else if (responsCode == GameDispatchResponder.RES_USER_DENIED) {
                code = 18;
            }
            // Forwarding happens only when the controller is registered, and the first two
            // arguments are always null here.
            shortcutController.forwardIntent(null, null, pkg, code, callingPkg);
        }
        // Returns false whether or not anything was forwarded, so the result cannot tell a caller
        // whether a controller existed.
        return false;
    }

    @Override
    public int platformVersion() {
        // A fixed value reported to the game runtime. Changing it changes what the runtime sees as
        // the platform version.
        return 1215;
    }

    @Override
    public int migRateValue() {
        return 1;
    }


    @Override
    public boolean navigateInGame(Context context, String pkg, boolean compatRequest, String messageLength, Bundle params) {
        return NavigationUtils.navigateInGame(context, pkg, compatRequest,
                messageLength, params);
    }

    @Override
    public boolean updateShortcut(Context context, String pkg, String name, String openUri, String packageName, Bitmap bitmap) {
        // When no sysop provider is registered the short-circuit returns false without calling
        // anything.
        SystemOperationProvider sysop =
                (SystemOperationProvider) ProviderManager.getDefault().getProvider("sysop");
        return sysop != null && sysop.updateShortcut(context, pkg, "", "", packageName, bitmap);
    }

    @Override
    public boolean uninstallShortcut(Context context, String shortcutID, String appTitle) {
        SystemOperationProvider sysOp = (SystemOperationProvider) ProviderManager.getDefault()
                .getProvider("sysop");
        // False when the sysop provider is missing; otherwise the provider's own result.
        return sysOp != null && sysOp.uninstallShortcut(context, shortcutID, appTitle);
    }

    @Override
    public boolean hasShortcutInstalled(Context context, String s) {
        return ShortcutManager.hasShortcutInstalled(context, s);
    }

    @Override
    public boolean hasCache(Context context, String value) {
        // The navigator instance is obtained for the given context before the cache lookup.
        return ActivityNavigator.getInstance(context).hasCache(value);
    }

    @Override
    public void startCheckUpdateActivity(Context context, Intent i) {
        UpdateProvider updateProvider =
                (UpdateProvider) ProviderManager.getDefault().getProvider("update_provider");
        // The given intent is passed to the update activity. Nothing is started when no provider
        // is registered.
        if (updateProvider != null) {
            updateProvider.startCheckUpdateActivity(context, i);
        }
    }

    @Override
    public RemoteGameInfo queryRemoteGameInfoInfo(String pkg) {
        // Reads from the remote game table by package, binding pkg as a selection argument rather
        // than building it into the SQL text.
        Uri uri = UriRegistry.getInstance().getRemoteAppUri();
        RemoteGameInfo remoteGameInfo = null;
        Cursor cursor = null;
        try {
            final ContentResolver resolver = AppUtil.getAppContext().getContentResolver();
            cursor = resolver.query(uri, null, "pkg=?", new String[]{pkg}, null);

            // Only an exactly-one-row result is mapped. Zero rows, several rows for the same pkg,
            // or any exception (logged at info level and swallowed) all return null.
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    remoteGameInfo = cursorToRemoteGameInfo(cursor);
                }
            }
            QGLog.d(TAG, "queryRemoteGameInfo appId= " + pkg + "GameInfo= " + remoteGameInfo);
        } catch (Exception ex) {
            QGLog.i(TAG, ex.getMessage());
        } finally {
            // Closing in finally releases the cursor on every path, including after an exception
            // from the query or the mapper.
            if (cursor != null) {
                cursor.close();
            }
        }
        return remoteGameInfo;
    }

    @Override
    public LocalGameInfo queryLocalGameInfoInfo(String pkg) {
        // Same flow as the remote query, but against the local URI and with the detailed local
        // mapper. It writes no success log.
        Uri uri = UriRegistry.getInstance().getLocalAppUri();
        LocalGameInfo info = null;
        Cursor cursor = null;
        try {
            final ContentResolver resolver = AppUtil.getAppContext().getContentResolver();
            cursor = resolver.query(uri, null, "pkg=?", new String[]{pkg}, null);
            // As in the remote query, a count other than one leaves info null.
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    info = cursorToLocalGameInfoDetailed(cursor);
                }
            }
        } catch (Exception ex) {
            QGLog.d(TAG, "ex msg" + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    @Override
    public void frescoInitialize(Context context) {
        FrescoUtils.initialize(context);
    }

    @Override
    public boolean scheduleSoPluginLoadWithUi(Activity context, String pkgName, final GameSoLibraryLoadListener loadListener) {
        // The library plugin is found under the key LibraryPlugin. Without it the method returns
        // false and no dialog is shown.
        SoLibraryPluginProvider library =
                (SoLibraryPluginProvider) ProviderManager.getDefault()
                        .getProvider("LibraryPlugin");
        if (library != null) {
            // Null means no pending library exists for this package. The method then logs and
            // returns false.
            SoDependentInfo info = library.findPendingInfo(pkgName);
            if (info != null) {
                QGLog.d(TAG, " cv face so info fileName = " + info.fileName
                        + " , fileVersion = " + info.fileVersion + " ,fileType = " + info.fileType
                        + " ,fileSize =" + info.fileSize + " , detection = " + info.detection
                        + " , owner = " + info.owner + " ,abi = " + info.abi);
                // True means a pending library was found and handed to the dialog loader. Success,
                // failure and progress reach the caller only through the listener.
                library.loadSingleWithDialog(context, info, new SoLoadCallback() {
                    // Adapts SoLoadCallback to GameSoLibraryLoadListener. Each callback
                    // null-checks loadListener, so a null listener is accepted and the load still
                    // runs.
                    @Override
                    public void onLoadSuccess() {
                        if (loadListener != null) {
                            loadListener.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFail(int errcode, String msg) {
                        // The failure is logged before forwarding, so it is recorded even when no
                        // listener was given.
                        QGLog.d(TAG, "agora so load failed: " + errcode + ", msg=" + msg);
                        if (loadListener != null) {
                            loadListener.onLoadFail(errcode, msg);
                        }
                    }

                    @Override
                    public void onLoadProgress(long currentBytes, long totalBytes, int downloadPercent) {
                        if (loadListener != null) {
                            loadListener.onLoadProgress(currentBytes, totalBytes, downloadPercent);
                        }
                    }
                });
                return true;
            } else {
                QGLog.d(TAG, " cv face so info is null");
            }
        }
        return false;
    }

    @Override
    public void addBuglyValueMap(Context context, String pkg, String hapPath) {
        // Nothing is stored when crash reporting is disabled; otherwise hapPath is stored under
        // the fixed key runGame.
        if (CrashReporter.isReportEnabled()) {
            CrashReportUtil.putValue(context, "runGame", hapPath);
        }
    }

    @Override
    public ArrayList<LocalGameInfo> queryLocalGameInfoList() {
        // Always returns a list, never null. With no rows, a null cursor or an exception, the list
        // is empty.
        ArrayList<LocalGameInfo> localGameInfoList = new ArrayList<>();
        Uri uri = UriRegistry.getInstance().getLocalAppUri();
        // Try-with-resources closes the cursor, and it skips the close when the cursor is null.
        // This query goes through UriRegistry rather than a ContentResolver.
        try (Cursor cursor = UriRegistry.getInstance().query(uri, null,
                null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // The do-while after moveToFirst includes the first row. Rows are mapped by
                    // position with cursorToLocalGameInfo, so the local URI's column order must
                    // match that mapper.
                    do {
                        LocalGameInfo app = cursorToLocalGameInfo(cursor);
                        localGameInfoList.add(app);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            QGLog.d(TAG, "ex msg" + ex.getMessage());
        }
        return localGameInfoList;
    }

    @Override
    public List<GameLauncherInfo> qureyAllUriV2LauncherInfo(Context context) {
        List<GameLauncherInfo> quickGameShortcutList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // buildUpon().build() yields a URI equal to the launcher URI.
            final Uri uri = LauncherUriHelper.getLauncherUri(context)
                    .buildUpon()
                    .build();

            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // A fresh cursor starts before the first row, so moveToNext alone visits every
                // row, including the first.
                while (cursor.moveToNext()) {
                    // Columns are found by name, so their order in the launcher table does not
                    // matter.
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String appId = cursor.getString(cursor.getColumnIndex("appId"));
                    int appType = cursor.getInt(cursor.getColumnIndex("appType"));
                    final long activeAt = cursor.getLong(cursor.getColumnIndex("activeAt"));
                    // Only a stored 1 counts as installed; 0 or any other value gives false.
                    boolean hasShortcutInstalled = cursor.getInt(cursor.getColumnIndex("isAlive")) == 1;
                    // The constructor order (id, appId, installed flag, activeAt, appType) differs
                    // from the read order above. Keep this in mind when adding fields.
                    quickGameShortcutList.add(new GameLauncherInfo(id, appId,
                            hasShortcutInstalled, activeAt, appType));
                }
            }
        } catch (Exception ex) {
            QGLog.d(TAG, "ex msg" + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return quickGameShortcutList;
    }

    @Override
    public String getLauncherName(Context context) {
        // Uses the application context for the launcher lookup rather than the context passed in.
        return ShortcutManager.getLauncherName(AppUtil.getAppContext());
    }

    @Override
    public boolean isNetConnect() {
        return NetworkStateUtil.isNetworkConnected();
    }

    @Override
    public void dispatcherHap(Context context, Intent intent) {
        DispatchUtil.dispatch(context, intent);
    }

    @Override
    public void openActivity(@NonNull Context context, Intent intent) {
        DispatchUtil.launch(context, intent);
    }

    @Override
    public void launchDispatch(Context context, Intent intent, boolean isIntentSafe) {
        org.brivirel.launch.RuntimeLauncher.dispatch(context, intent, false);
    }

    @Override
    public void launchDispatchSimple(Context context, Intent intent, boolean isIntentSafe) {
        org.brivirel.launch.LaunchIntentDispatcher.dispatch(context, intent, false);
    }

    @Override
    public boolean checkUpdate(Context context, Intent intent, String callingPkg) {
        // Fetched under the key update_provider, the same key as startCheckUpdateActivity uses.
        UpdateProvider updateProvider =
                (UpdateProvider) ProviderManager.getDefault().getProvider("update_provider");
        if (updateProvider.needCheckUpdate(context, callingPkg)) {
            // When an update check is needed, a non-empty raw_hap_uri extra replaces the intent's
            // data before the update activity starts. The caller's intent object is changed in
            // place.
            String rawUri = intent.getStringExtra("raw_hap_uri");
            // An empty or missing extra leaves the intent's existing data untouched.
            if (!TextUtils.isEmpty(rawUri)) {
                Uri uri = Uri.parse(rawUri);
                intent.setData(uri);
            }
            updateProvider.startCheckUpdateActivity(context, intent);
            // True only when the provider asked for a check and the update activity was started;
            // otherwise the intent is left unchanged.
            return true;
        }
        return false;
    }

    @Override
    public boolean isNotificationEnabled(Context context, String pkg) {
        SystemOperationProvider sysOp = (SystemOperationProvider) ProviderManager.getDefault()
                .getProvider("sysop");
        return sysOp.isNotificationEnabled(context, pkg);
    }

    @Override
    public boolean downloadSync(GameDownloadTask task, GameDownloadListener listener) {
        // Both task and listener must be non-null. Otherwise no request is built and false is
        // returned.
        if (task != null && listener != null) {
            // The DownloadRequest copies the task's URL, path, size, tag, checksums, retry
            // settings, bulk flag, protocols, mirror URLs and headers one to one. The result is
            // whatever DownloadScheduler.isDownloadSuccess returns.
            return DownloadScheduler.isDownloadSuccess(new DownloadRequest.DownloadRequestBuilder()
                    .setDownloadUrl(task.getDownloadUrl())
                    .setSavePath(task.getSavePath())
                    .setSize(task.getSize())
                    .setTag(task.getTag())
                    .setMd5(task.getMd5())
                    .setHeaderMd5(task.getHeaderMd5())
                    .setRetryTimes(task.getRetryTimes())
                    .setEnableRetry(task.getEnableRetry())
                    .setBulkingDownload(task.getBulkingDownload())
                    .setEnableMd5(task.getEnableMd5())
                    .setProtocols(task.getProtocols())
                    .setDownloadUrlsV2(task.getDownloadUrlsV2())
                    .setHeaders(task.getHeaders())
                    .build(), new DownloadCallback() {
                // Each callback receives the scheduler's request but passes the original task to
                // the listener, so the caller sees its own object.
                @Override
                public void onDownloadFail(DownloadRequest request) {
                    listener.onDownloadFail(task);
                }

                @Override
                public void onDownloadEnd(DownloadRequest request) {
                    listener.onDownloadEnd(task);
                }

                @Override
                public void onDownloadStart(DownloadRequest request) {
                    listener.onDownloadStart(task);
                }

                @Override
                public void onDownloadSuccess(DownloadRequest request) {
                    listener.onDownloadSuccess(task);
                }

                @Override
                public void onDownloadProcess(DownloadRequest request, long read, long count) {
                    listener.onDownloadProcess(task, read, count);
                }

                @Override
                public void onDownloadRetry(DownloadRequest request, int retryTimes, boolean lastSuccess) {
                    listener.onDownloadRetry(task, retryTimes, lastSuccess);
                }

                @Override
                public void onDownloadException(DownloadRequest request, DownloadException e) {
                    // Converts the scheduler exception into a GameDownloadException, keeping the
                    // code and message and passing -1 as the second argument. A null exception is
                    // forwarded as null.
                    GameDownloadException ex;
                    if (e != null) {
                        ex = new GameDownloadException(e.getCode(), -1, e.getMessage());
                    } else {
                        ex = null;
                    }
                    listener.onDownloadException(task, ex);
                }
            });
        }
        // Reached only when task or listener is null.
        return false;
    }

    @Override
    public boolean downloadSyncV2(GameDownloadTask task, final GameDownloadListener listener) {
        // Same mapping as downloadSync, routed to the scheduler's downloadWithMirrors.
        if (task != null && listener != null) {
            // Uses the same field copy and callback adapter as downloadSync. The result comes from
            // DownloadScheduler.downloadWithMirrors.
            return DownloadScheduler.downloadWithMirrors(new DownloadRequest.DownloadRequestBuilder()
                    .setDownloadUrl(task.getDownloadUrl())
                    .setSavePath(task.getSavePath())
                    .setSize(task.getSize())
                    .setTag(task.getTag())
                    .setMd5(task.getMd5())
                    .setHeaderMd5(task.getHeaderMd5())
                    .setRetryTimes(task.getRetryTimes())
                    .setEnableRetry(task.getEnableRetry())
                    .setBulkingDownload(task.getBulkingDownload())
                    .setEnableMd5(task.getEnableMd5())
                    .setProtocols(task.getProtocols())
                    .setDownloadUrlsV2(task.getDownloadUrlsV2())
                    .setHeaders(task.getHeaders())
                    .build(), new DownloadCallback() {
                @Override
                public void onDownloadFail(DownloadRequest request) {
                    listener.onDownloadFail(task);
                }

                @Override
                public void onDownloadEnd(DownloadRequest request) {
                    listener.onDownloadEnd(task);
                }

                @Override
                public void onDownloadStart(DownloadRequest request) {
                    listener.onDownloadStart(task);
                }

                @Override
                public void onDownloadSuccess(DownloadRequest request) {
                    listener.onDownloadSuccess(task);
                }

                @Override
                public void onDownloadProcess(DownloadRequest request, long read, long count) {
                    listener.onDownloadProcess(task, read, count);
                }

                @Override
                public void onDownloadRetry(DownloadRequest request, int retryTimes, boolean lastSuccess) {
                    listener.onDownloadRetry(task, retryTimes, lastSuccess);
                }

                @Override
                public void onDownloadException(DownloadRequest request, DownloadException e) {
                    // Same exception conversion as in downloadSync: code and message kept, -1 in
                    // the middle, null passed through.
                    GameDownloadException ex;
                    if (e != null) {
                        ex = new GameDownloadException(e.getCode(), -1, e.getMessage());
                    } else {
                        ex = null;
                    }
                    listener.onDownloadException(task, ex);
                }
            });
        }
        // Reached only when task or listener is null.
        return false;
    }

    @Override
    public Bitmap getIconBitmap(Context context, Uri iconRoundUri) {
        return IconUtils.getIconBitmap(context, iconRoundUri);
    }

    @Override
    public Bitmap getIconBitmapWithCorner(Context context, Uri iconRoundUri, float cornerRadius) {
        return IconUtils.getIconBitmapWithCorner(context, iconRoundUri, 36.0F);
    }

    @Override
    public Bitmap drawFlagOnIconBitmap(Context context, Bitmap realIcon) {
        return IconUtils.drawFlagOnIconBitmap(context, realIcon);
    }

    @Override
    public void initMMKV() {
        // Called only for whatever setup getInstance performs; the returned instance is discarded.
        MMKVUtil.getInstance();
    }

    @Override
    public boolean getKeyJumpControlNoAsk(String key, String extra) {
        // The stored key is key + "_" + extra, so key "a" with extra "b" reads "a_b". A null part
        // becomes the text "null". Different pairs can give the same key, for example ("a_b","c")
        // and ("a","b_c"). The setter below builds keys the same way, and the two must stay
        // identical.
        return AppPrefs.isJumpControlEnabled(key + "_" + extra);
    }

    @Override
    public void setKeyJumpControlNoAsk(String key, String extra, boolean visable) {
        // Writes under the same composed key that getKeyJumpControlNoAsk reads.
        AppPrefs.setJumpControl(key + "_" + extra, visable);
    }

    @Override
    public String getHapGameDisPatcherActivity() {
        // Returned as a plain string, so the compiler does not check it against the activity class
        // it names. A renamed activity needs this text changed by hand.
        return "com.nearme.instant.platform.dispatch.activity.GameHapDispatcherActivity";
    }

    @Override
    public String getHapAppDisPatcherActivity() {
        // Same rule as above: a plain class-name string that must match the dispatcher activity.
        return "com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity";
    }

    @Override
    public boolean isSlideAnimalPlayed(String id) {
        // Returns false when no time, or a time of 0, is stored for the id, and true once
        // updateSlideAnimalPlayed stores a non-zero time. Storing 0 resets it to false.
        return MMKVUtil.getInstance().getPlatformMMKV("GamePatformAbilityProxy").getLong(id, 0L) != 0L;
    }

    @Override
    public void updateSlideAnimalPlayed(String id, long time) {
        // Writes to the same named store and key that isSlideAnimalPlayed reads. The time value is
        // stored exactly as given.
        MMKVUtil.getInstance().getPlatformMMKV("GamePatformAbilityProxy").putLong(id, time);
    }

    @Override
    public boolean putPackage(String pkg, boolean ignoreSign) {
        return PackageUtil2.putPackage(pkg, ignoreSign);
    }

    @Override
    public boolean isWLAN() {
        return NetworkStateUtil.isWifi();
    }

    @Override
    public void syncInitShortCuts(Context context) {
        // The shortcut work is handed to TransactionUtil as a computation transaction built around
        // the given context.
        TransactionUtil.startComputationTransaction(new ShortcutActivityUpdater(context));
    }

    @Override
    public void updateInitDbTransaction(GameDistributionInfo info) {
        // A null info schedules nothing.
        if (info == null) {
            return;
        }
        // Copies only the type, package, sub-package and force-update flag into the transaction's
        // update record.
        DistributionUpdateInfo distributionUpdateInfo = new DistributionUpdateInfo(info.getType(), info.getPackage(), info.getSubPackage(), info.getForceUpdate());
        TransactionUtil.startComputationTransaction(new DistributionUpdateTransaction(distributionUpdateInfo));
    }

    @Override
    public String getFileFromContentUri(Context context, Uri contentUri) {
        return FileHelper.getFileFromContentUri(context, contentUri);
    }

    @Override
    public boolean isCustomDialogSupportedLauncher(Context context) {
        return ShortcutManager.isCustomDialogSupportedLauncher(context);
    }

    @Override
    public void onGameClosed(String callingPkg, String gamePkg, String pkgName, long openTime, long closeTime, boolean success, boolean isGame) {
        // message is built but never logged
        new StringBuilder().append("onGameClosed gamePkg=").append(gamePkg).append(", callingPkg=").append(callingPkg)
                .append(", closeTime=").append(closeTime);
        // The last close time for callingPkg is stored before the duration check, so it is updated
        // even for sessions too short to enter history.
        MMKVUtil.getInstance().setLastCloseTime(callingPkg, closeTime);
        HistoryProvider historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        // Elapsed time from the two timestamps as given. A closeTime earlier than openTime gives a
        // negative value, which always falls under the threshold.
        long duration = closeTime - openTime;
        // The configured value is multiplied by 1000 before comparing. For example, with a value
        // of 5, an open time of 1000 and a close time of 5500, the duration is 4500, which is at
        // most 5000, so the method returns without saving. A duration exactly equal to the
        // threshold is skipped too.
        if (duration <= MMKVUtil.getInstance().getRecentUsageTimeMinigame() * 1000L) {
            new StringBuilder().append("onGameClosed duration is too short, gamePkg=").append(gamePkg);
            return;
        }
        // History is saved only when the session is longer than the threshold and a history
        // provider is registered under the key history.
        if(historyProvider!=null){
            historyProvider.saveGameRecentInfo(gamePkg, openTime, closeTime);
        }
    }

    @Override
    public int getGamePerformanceCollectorRate() {
        return ConfigManager.getInstance().getGamePerformanceCollectorRate();
    }

    /**
     * Maps a remote row by column name, so column order does not matter, but every name must match
     * a key written by remoteGameInfoToValues for a write-then-read round trip. A null cursor
     * gives null.
     */
    public final RemoteGameInfo cursorToRemoteGameInfo(final Cursor cursor) {
        if (cursor != null) {
            RemoteGameInfo remoteGameInfo = new RemoteGameInfo();
            remoteGameInfo.setPkg(cursor.getString(cursor.getColumnIndex("pkg")));
            remoteGameInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
            remoteGameInfo.setVId(cursor.getLong(cursor.getColumnIndex("vid")));
            remoteGameInfo.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
            remoteGameInfo.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            remoteGameInfo.setPrivilege(cursor.getInt(cursor.getColumnIndex("privilege")));
            remoteGameInfo.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            remoteGameInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            remoteGameInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            remoteGameInfo.setUpdateTimestamp(cursor.getLong(cursor.getColumnIndex("uts")));
            remoteGameInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            remoteGameInfo.setIconUrl(cursor.getString(cursor.getColumnIndex("icon")));
            remoteGameInfo.setAppType(cursor.getInt(cursor.getColumnIndex("app_type")));
            remoteGameInfo.setMinPlatCode(cursor.getInt(cursor.getColumnIndex("min_plt_ver")));
            remoteGameInfo.setCategory(cursor.getLong(cursor.getColumnIndex("category")));
            remoteGameInfo.setAdPosId(cursor.getString(cursor.getColumnIndex("ad_pos_id")));
            remoteGameInfo.setAdBoxId(cursor.getString(cursor.getColumnIndex("ad_box_id")));
            remoteGameInfo.setJumpControl(cursor.getInt(cursor.getColumnIndex("jump_control")));
            remoteGameInfo.setJumpPopControl(cursor.getInt(cursor.getColumnIndex("jump_pop_control")));
            remoteGameInfo.setAppOrientation(cursor.getString(cursor.getColumnIndex("orientation")));
            remoteGameInfo.setAppGameType(cursor.getInt(cursor.getColumnIndex("app_game_type")));
            remoteGameInfo.setMenubarForceShow(cursor.getInt(cursor.getColumnIndex("menubar_adaptive")));
            remoteGameInfo.setAdAppId(cursor.getString(cursor.getColumnIndex("ad_app_id")));
            remoteGameInfo.setGameFirstFramePic(cursor.getString(cursor.getColumnIndex("game_first_frame")));
            remoteGameInfo.setMinMandatoryUpdateVId(cursor.getInt(cursor.getColumnIndex("min_mandatory_update_vid")));
            remoteGameInfo.setMinOptionalUpdateVId(cursor.getInt(cursor.getColumnIndex("min_optional_update_vid")));
            remoteGameInfo.setAppIcp(cursor.getString(cursor.getColumnIndex("app_icp")));
            remoteGameInfo.setRecordState(cursor.getInt(cursor.getColumnIndex("record_state")));
            remoteGameInfo.setNoNeedRecordType(cursor.getInt(cursor.getColumnIndex("no_need_record_type")));

            // game_extra_info holds JSON with infoMD5 and webgl. A missing key falls back to ""
            // and 1, so {"infoMD5":"x"} gives webgl 1. Malformed JSON is logged and leaves both
            // fields unset.
            String extraInfo = cursor.getString(cursor.getColumnIndex("game_extra_info"));
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    String infoMD5 = jsonObject.optString("infoMD5", "");
                    int webgl = jsonObject.optInt("webgl", 1);
                    remoteGameInfo.setInfoMd5(infoMD5);
                    remoteGameInfo.setWebGl(webgl);
                } catch (Exception e) {
                    QGLog.e(TAG, "gameInfo extraInfo fail", e);
                }
            }
            // Read after the JSON block, so a JSON parse failure does not skip age_level.
            remoteGameInfo.setAgeLevel(cursor.getInt(cursor.getColumnIndex("age_level")));

            QGLog.d(TAG, "parseRemoteGameInfoInfo info=" + remoteGameInfo);
            return remoteGameInfo;
        }
        return null;
    }

    /**
     * A null input returns an empty ContentValues rather than null. insertOrUpdateInfo then issues
     * an update with no columns.
     */
    public final ContentValues remoteGameInfoToValues(final RemoteGameInfo remoteAppInfo) {
        ContentValues values = new ContentValues();

        if (remoteAppInfo != null) {
            values.put("pkg", remoteAppInfo.getPkg());
            values.put("id", remoteAppInfo.getId());
            values.put("vid", remoteAppInfo.getVId());
            values.put("state", remoteAppInfo.getStatus());
            values.put("size", remoteAppInfo.getSize());
            values.put("privilege", remoteAppInfo.getPrivilege());
            values.put("md5", remoteAppInfo.getMd5());
            values.put("url", remoteAppInfo.getUrl());
            values.put("tag", remoteAppInfo.getTag());
            values.put("uts", remoteAppInfo.getUpdateTimestamp());
            values.put("name", remoteAppInfo.getName());
            values.put("icon", remoteAppInfo.getIconUrl());
            values.put("app_type", remoteAppInfo.getAppType());
            values.put("min_plt_ver", remoteAppInfo.getMinPlatCode());
            values.put("category", remoteAppInfo.getCategory());
            values.put("ad_pos_id", remoteAppInfo.getAdPosId());
            values.put("ad_box_id", remoteAppInfo.getAdBoxId());
            values.put("jump_control", remoteAppInfo.getJumpControl());
            values.put("jump_pop_control", remoteAppInfo.getJumpPopControl());
            values.put("orientation", remoteAppInfo.getAppOrientation());
            values.put("app_game_type", remoteAppInfo.getAppGameType());
            values.put("menubar_adaptive", remoteAppInfo.getMenubarForceShow());
            values.put("ad_app_id", remoteAppInfo.getAdAppId());
            values.put("game_first_frame", remoteAppInfo.getGameFirstFramePic());
            values.put("min_mandatory_update_vid", remoteAppInfo.getMinMandatoryUpdateVId());
            values.put("min_optional_update_vid", remoteAppInfo.getMinOptionalUpdateVId());
            values.put("app_icp", remoteAppInfo.getAppIcp());
            values.put("record_state", remoteAppInfo.getRecordState());
            values.put("no_need_record_type", remoteAppInfo.getNoNeedRecordType());

            // game_extra_info is written only when infoMD5 is non-empty. Otherwise the key is
            // absent, so an update leaves that column as it was and webgl is not written on its
            // own.
            if (!TextUtils.isEmpty(remoteAppInfo.getInfoMd5())) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("infoMD5", remoteAppInfo.getInfoMd5());
                    jsonObject.putOpt("webgl", remoteAppInfo.getWebGl());
                    values.put("game_extra_info", jsonObject.toString());
                } catch (Exception e) {
                    QGLog.e(TAG, "parseInfo gameInfo fail", e);
                }
            }
            // Written outside the extra-info check, so age_level is stored whether or not infoMD5
            // is set.
            values.put("age_level", remoteAppInfo.getAgeLevel());
        }
        return values;
    }

    @Override
    public int insertOrUpdateInfo(RemoteGameInfo remoteAppInfo) {
        // Unlike the local overload, the update here is not wrapped in try. A provider exception
        // therefore reaches the caller instead of returning -1.
        int ret = -1;
        ContentValues remoteValues = remoteGameInfoToValues(remoteAppInfo);
        final ContentResolver resolver = AppUtil.getAppContext().getContentResolver();
        Uri remoteUri = UriRegistry.getInstance().getRemoteAppUri();
        // No selection is passed, so which rows change is decided by the provider behind the
        // remote URI. The return value is the provider's update count.
        ret = resolver.update(remoteUri, remoteValues, null, null);
        QGLog.d(TAG, "insertOrUpdateInfo remoteAppInfo= " + remoteAppInfo + "result: ret = " + ret);
        return ret;
    }

    @Override
    public int insertOrUpdateInfo(LocalGameInfo localGameInfo) {
        int ret = -1;
        Uri localUri = UriRegistry.getInstance().getLocalAppUri();
        final ContentValues contentValues = localGameInfoToValues(
                localGameInfo);
        final ContentResolver resolver = AppUtil.getAppContext().getContentResolver();
        // Any exception from the update is logged, and -1 is returned.
        try {
            ret = resolver.update(localUri, contentValues, null, null);
            QGLog.d(TAG, "insertOrUpdateInfo LocalGameInfo= " + localGameInfo + "result: ret = " + ret);
        } catch (Exception e) {
            QGLog.d(TAG, "insertOrUpdateInfo fail: ", e.getMessage());
        }
        return ret;
    }

    /**
     * Maps a local row by position: 0 pkg, 1 vid, 2 lts, 3 name, 4 icon, 5 type, 6 hide flag, 7
     * launch URI, 8 URL flag, 9 source package, 10 count, 11 extra JSON. The local URI's column
     * order must match. A missing webgl key defaults to 1, and a null cursor gives null.
     */
    public LocalGameInfo cursorToLocalGameInfo(final Cursor cursor) {
        if (cursor != null) {
            LocalGameInfo localGameInfo = new LocalGameInfo();
            localGameInfo.setPkg(cursor.getString(0));
            localGameInfo.setVid(cursor.getLong(1));
            localGameInfo.setLts(cursor.getLong(2));
            localGameInfo.setName(cursor.getString(3));
            localGameInfo.setIcon(cursor.getString(4));
            localGameInfo.setType(cursor.getInt(5));
            localGameInfo.setHideFromHistory(cursor.getInt(6));
            localGameInfo.setLaunchUri(cursor.getString(7));
            localGameInfo.setUrlEnable(cursor.getInt(8));

            localGameInfo.setSourcePkg(cursor.getString(9));
            localGameInfo.setCount(cursor.getLong(10));

            String extraInfo = cursor.getString(11);
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    int webgl = jsonObject.optInt("webgl", 1);
                    localGameInfo.setWebgl(webgl);
                } catch (Exception e) {
                    QGLog.e(TAG, "gameInfo extraInfo fail", e);
                }
            }
            QGLog.d(TAG, "parseLocalGameInfo  info=" + localGameInfo);
            return localGameInfo;
        }
        return null;
    }

    /**
     * Uses the same positional layout as cursorToLocalGameInfo and differs only in its log text. A
     * change to the local column layout must be made in both.
     */
    public LocalGameInfo cursorToLocalGameInfoDetailed(final Cursor cursor) {
        if (cursor != null) {
            LocalGameInfo localGameInfo = new LocalGameInfo();
            localGameInfo.setPkg(cursor.getString(0));
            localGameInfo.setVid(cursor.getLong(1));
            localGameInfo.setLts(cursor.getLong(2));
            localGameInfo.setName(cursor.getString(3));
            localGameInfo.setIcon(cursor.getString(4));
            localGameInfo.setType(cursor.getInt(5));
            localGameInfo.setHideFromHistory(cursor.getInt(6));
            localGameInfo.setLaunchUri(cursor.getString(7));
            localGameInfo.setUrlEnable(cursor.getInt(8));

            localGameInfo.setSourcePkg(cursor.getString(9));
            localGameInfo.setCount(cursor.getLong(10));

            String extraInfo = cursor.getString(11);
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    int webgl = jsonObject.optInt("webgl", 1);
                    localGameInfo.setWebgl(webgl);
                } catch (Exception e) {
                    QGLog.e(TAG, "gameInfo extraInfo fail", e);
                }
            }
            QGLog.d(TAG, "parseLocalGameInfoInfo info=" + localGameInfo);
            return localGameInfo;
        }
        return null;
    }

    /**
     * Writes by column name, in contrast to the positional readers above. A null input returns
     * empty values.
     */
    public ContentValues localGameInfoToValues(final LocalGameInfo localGameInfo) {
        ContentValues values = new ContentValues();
        if (localGameInfo != null) {
            values.put("pkg", localGameInfo.getPkg());
            values.put("vid", localGameInfo.getVid());
            values.put("lts", localGameInfo.getLts());
            values.put("name", localGameInfo.getName());
            values.put("icon", localGameInfo.getIcon());
            values.put("app_type", localGameInfo.getType());
            values.put("hide_from_history", localGameInfo.getHideFromHistory());
            values.put("launch_uri", localGameInfo.getLaunchUri());
            values.put("url_enable", localGameInfo.getUrlEnable());
            values.put("source_pkg", localGameInfo.getSourcePkg());
            values.put("count", localGameInfo.getCount());
            // Unlike the remote writer, game_extra_info is always written here, holding only
            // webgl. Any other keys previously stored in that JSON are replaced on update.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("webgl", localGameInfo.getWebgl());
                values.put("game_extra_info", jsonObject.toString());
            } catch (Exception e) {
                QGLog.e(TAG, "parseInfo gameInfo fail", e);
            }
            QGLog.d(TAG, "parseLocalGameInfoInfo " + " info=" + localGameInfo);
        }
        return values;
    }

}
