/*
 * Fetches and installs card packages through a bound platform service. submitInstallTask and
 * submitFetchTask record each listener under a key in installListeners or fetchListeners and queue
 * one task per key. When service holds a live binder they drain the queue onto the io executor;
 * otherwise they check that the platform service resolves and bind it. Any failure is reported to
 * every waiting listener, taken out through takeInstallListeners or takeFetchListeners so each
 * list is delivered once. installCard writes a received card archive to disk, uninstalls the
 * package first when its version changed, and broadcasts removal of the cards it had.
 */
package app.core.v100800;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import app.core.CardPackageManager;
import com.nearme.instant.app.manager.BuiltInRpkParam;
import com.oplus.pantanal.seedling.util.SeedlingTool;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public final class PackageFetchClient {

    public static final ProviderHolder4 NO_OP_HANDLER = new ProviderHolder4(0);

    /**
     * Package name of the platform; serviceIntent targets it, and the submit methods read its
     * enabled flag to choose an error code.
     */
    public final String platformPackage = "com.nearme.instant.platform";

    /**
     * 正在获取中的卡片的监听列表
     */
    public final ConcurrentHashMap<String, List<InstallListener>> installListeners =
            new ConcurrentHashMap<>();

    /**
     * Waiting PackageEventListener lists for fetch tasks, keyed by buildFetchKey, with the same
     * one-task-per-key rule as installListeners.
     */
    public final ConcurrentHashMap<String, List<PackageEventListener>> fetchListeners =
            new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so both timeout tasks run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Pending install checks taken by drainInstallQueue; with no comparator given, order follows
     * CheckUpdateTask's natural ordering.
     */
    public final PriorityBlockingQueue<CheckUpdateTask> installQueue = new PriorityBlockingQueue<>();

    public final PriorityBlockingQueue<FetchTask> fetchQueue = new PriorityBlockingQueue<>();

    /**
     * Its explicit component, set in the constructor, makes both bindService and resolveService
     * target that single service class.
     */
    public final Intent serviceIntent = new Intent();

    public final ClientCallback bindConnection = new ClientCallback(1,this);

    /**
     * The connection passed to bindService by bindCardService.
     */
    public final ServiceConnectionAdapter serviceConnection = new ServiceConnectionAdapter(3,this);

    /**
     * Posted 120 s out by each submit method that gets past its failure checks.
     */
    public final PackageUnbindTask fetchTimeoutTask = new PackageUnbindTask(this,0);

    /**
     * Posted 30 s out after each successful bindService call.
     */
    public final PackageUnbindTask bindTimeoutTask = new PackageUnbindTask(this,1);

    /**
     * Only 0 and 1 appear here: bindCardService sets 1 after a successful bindService and treats
     * any non-zero value as a bind in progress unless service holds a dead binder; volatile so
     * reads see writes from other threads.
     */
    public volatile int bindState =  0;

    /**
     * Callers treat null, or a binder that is not alive, as not connected.
     */
    public CardPackageService service;

    public PackageFetchClient() {
        serviceIntent.setComponent(new ComponentName(platformPackage,
                "com.nearme.instant.platform.impl.distribution.card.CardPackageService"));
    }

    /**
     * Skips binding and returns true when a bind was already requested and service is still null
     * or its binder is null or alive. Only state 0 or a dead binder leads to a new bindService
     * call; for example, state 1 with a dead binder rebinds. Returns false when bindService
     * refuses or anything throws.
     */
    public final boolean bindCardService() {
        Log.d("PackageFetchClient", "call bindService, status: " + this.bindState);

        try {
            if (this.bindState != 0) {
                IInterface current = this.service;
                if (current == null) {
                    Logger2.info("PackageFetchClient", "is binding");
                    return true;
                } else {
                    IBinder binder = current.asBinder();
                    if (binder == null || binder.isBinderAlive()) {
                        Logger2.info("PackageFetchClient", "is binding");
                        return true;
                    }
                }
            }

            // BIND_AUTO_CREATE starts the remote service if it is not already running.
            boolean bind =
                    AppContext.getAppContext().bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            if (!bind) {
                Logger2.warn("PackageFetchClient", "cannot bind CardPackageService!");
                return false;
            } else {
                bindState = 1;
                // Arms bindTimeoutTask 30 000 ms (30 s) after the bind request.
                handler.postDelayed(this.bindTimeoutTask, 30000L);
                Log.d("PackageFetchClient", "bind");
                return true;
            }
        } catch (Throwable throwable) {
            DebugLogger.logError("bind service exception : ", throwable.getMessage(), "PackageFetchClient");
            return false;
        }
    }

    /**
     * Removes and returns the key's listener list, or null if none. It removes under the same lock
     * the submit path uses, so a concurrently added listener either lands in the returned list or
     * starts a new entry.
     */
    public final List<InstallListener> takeInstallListeners(String pkg, String path, int versionCode, BuiltInRpkParam builtInRpkParam) {
        List<InstallListener> listeners = null;
        synchronized (this.installListeners) {
            listeners = installListeners.remove(buildInstallKey(pkg, path, versionCode, builtInRpkParam));
        }
        return listeners;
    }

    /**
     * Same removal as takeInstallListeners, but the key carries no version code.
     */
    public final List<PackageEventListener> takeFetchListeners(String pkg, String path, BuiltInRpkParam builtInRpkParam) {
        List<PackageEventListener> listeners = null;
        synchronized (this.fetchListeners) {
            listeners = fetchListeners.remove(
                    buildFetchKey(pkg, path, builtInRpkParam));
        }
        return listeners;
    }

    public final void drainInstallQueue() {
        // The tree has no executors.d.a_3 (17 callers, all blocking work: binder calls, card file installs, card
        // loads): they run on Executors.io().
        // Each task is polled and handed to a background executor. A null poll means another
        // thread emptied the queue first.
        while (!installQueue.isEmpty()) {
            CheckUpdateTask record = installQueue.poll();
            if (record == null) {
                return;
            }
            // Work runs off the calling thread, so the submit method returns before any install
            // check starts.
            org.brivirel.common.executors.Executors.io().execute(new com.heytap.mspsdk.core.crash.CrashListenerTask(8, this, record));
        }
    }

    /**
     * Same poll-and-dispatch loop as drainInstallQueue, for fetch tasks; a null poll ends it.
     */
    public final void drainFetchQueue() {
        while (!fetchQueue.isEmpty()) {
            FetchTask entry = fetchQueue.poll();
            if (entry == null) {
                return;
            }
            org.brivirel.common.executors.Executors.io().execute(new com.heytap.mspsdk.core.crash.CrashListenerTask(9, this, entry));
        }
    }

    /**
     * [pkg]包[path]路径的卡片需要检测[versionCode]版本是否需要更新
     */
    public final void submitInstallTask(String pkg, String path, boolean forDecode, int versionCode, String sign,
                                        BuiltInRpkParam builtInParams,
                                        final InstallListener listener, int installFlags,
                                        boolean immediately) {
        // Both pkg and path are required; if either is empty the call returns without queuing
        // anything or notifying the listener.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(path)) {
            Logger2.info("PackageFetchClient", "Package or card path is empty");
            return;
        }

        Log.d("PackageFetchClient", "submitCheckAndFetchTask: " + pkg + path + ", " + versionCode + ", isUpdate: " + forDecode);

        // Tasks are deduplicated by this key. The first caller for a key stores a new listener
        // list and queues record; later callers only append their listener, so one task serves
        // them all. Example: pkg "a", path "/c", versionCode 3 and no builtInParams give "a#/c#3".
        String installKey = buildInstallKey(pkg, path, versionCode, builtInParams);
        final CheckUpdateTask record = new CheckUpdateTask(pkg, path, forDecode, versionCode, sign, builtInParams, installFlags, immediately);

        // containsKey, get and add must run as one step under this lock, because the stored
        // ArrayList is not thread-safe and takeInstallListeners may remove the entry in between.
        synchronized (this.installListeners) {
            if (installListeners.containsKey(installKey)) {
                Log.d("PackageFetchClient", "submitCheckAndFetchTask: already has task " + installKey + ", add listener");
                List<InstallListener> existing = installListeners.get(installKey);
                if (existing!= null){
                    existing.add(listener);
                }
            } else {
                ArrayList<InstallListener> listeners = ListsKt.arrayListOf(new InstallListener[]{listener});
                installListeners.put(installKey, listeners);
                installQueue.offer(record);
            }
        }

        IInterface current = this.service;
        // With no usable connection, the service must resolve and the platform must be new enough
        // before binding; with a live one, the queue is drained at once.
        if (current == null || !current.asBinder().isBinderAlive()) {
            Context context;
            boolean notResolved;
            boolean versionTooLow;
            try {
                context = AppContext.getAppContext();
                notResolved = context.getPackageManager().resolveService(this.serviceIntent, 0) == null;
                Context appContext = AppContext.getAppContext();
                // getCardPlatformVersion returns 0 on any lookup failure, so a missing value also
                // counts as below 25.
                versionTooLow = getCardPlatformVersion(appContext) < 25;
            } catch (Exception e) {
                // A lookup failure fails every waiting listener for this key with 109 and
                // withdraws the queued task.
                Logger2.error("PackageFetchClient", "resolveService fail", e);
                List<InstallListener> failedListeners = this.takeInstallListeners(pkg, path, versionCode, builtInParams);
                if (failedListeners != null) {
                    for (InstallListener installListener : failedListeners) {
                        installListener.onComplete(false);
                        installListener.onResult(-1, pkg, 109, path);
                    }
                }
                installQueue.remove(record);
                return;
            }

            // The code depends on the platform's state: 111 when its package is disabled, 112 when
            // it is enabled but SeedlingTool.isSupportSystemSendIntent is false, and 109
            // otherwise.
            int error = 109;
            if (notResolved || versionTooLow) {
                try {
                    boolean platformEnabled = AppContext.getAppContext().getPackageManager().getPackageInfo(this.platformPackage, 0).applicationInfo.enabled;
                    // Listeners are taken before the code is chosen; each then gets
                    // onComplete(false) followed by onResult with -1 and the code.
                    List<InstallListener> listenerList = this.takeInstallListeners(pkg, path, versionCode, builtInParams);
                    if (platformEnabled) {
                        Logger2.warn("PackageFetchClient", "platform does not support fetch service");
                        if (!SeedlingTool.isSupportSystemSendIntent(context)) {
                            error = 112;
                        }
                    } else {
                        Logger2.warn("PackageFetchClient", "platform is disabled");
                        error = 111;
                    }

                    if (listenerList != null) {
                        for (InstallListener installListener : listenerList) {
                            installListener.onComplete(false);
                            installListener.onResult(-1, pkg, error, path);
                        }
                    }

                    // Withdraws the queued task along with its failed listeners.
                    installQueue.remove(record);
                    return;
                } catch (Exception e) {
                    Logger2.error("PackageFetchClient", "resolveService fail", e);
                    List<InstallListener> failedListeners = this.takeInstallListeners(pkg, path, versionCode, builtInParams);
                    if (failedListeners != null) {
                        for (InstallListener installListener : failedListeners) {
                            installListener.onComplete(false);
                            installListener.onResult(-1, pkg, 109, path);
                        }
                    }
                    installQueue.remove(record);
                    return;
                }
            }

            // A refused or failed bind fails the listeners with 109; on success the task stays
            // queued and is not drained here.
            if (!this.bindCardService()) {
                List<InstallListener> listenerList = this.takeInstallListeners(pkg, path, versionCode, builtInParams);
                if (listenerList != null) {
                    for (InstallListener installListener : listenerList) {
                        installListener.onComplete(false);
                        installListener.onResult(-1, pkg, 109, path);
                    }
                }

                installQueue.remove(record);
                return;
            }
        } else {
            // Live binder: hand the queued tasks to the io executor now.
            this.drainInstallQueue();
        }

        Handler timeoutHandler = this.handler;
        PackageUnbindTask timeoutTask = this.fetchTimeoutTask;
        // Cancelling before reposting keeps a single pending fetchTimeoutTask, now 120 000 ms (2
        // min) from the latest submission.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, 120000L);
    }

    /**
     * 获取[pkg]包[path]路径的卡片，不管是否需要更新都会拉取到本地
     */
    public final void submitFetchTask(String pkg, String path, boolean reload, BuiltInRpkParam builtInParams,
                                      PackageEventListener listener, int priority) {
        // Unlike submitInstallTask, this path checks only that the service resolves, not the
        // platform version, and reports failures through onFetchFailed alone.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(path)) {
            Logger2.info("PackageFetchClient", "Package or card path is empty");
            return;
        }

        Log.d("PackageFetchClient", "submitFetchTask: " + pkg + path + ", isUpdate: " + reload);

        // Without builtInParams the key has no version, so fetches for one pkg and path share a
        // task whatever their reload flag or priority; only the first caller's entry is queued.
        String fetchKey = buildFetchKey(pkg, path, builtInParams);
        FetchTask newEntry = new FetchTask(priority, builtInParams, pkg, path, reload);

        synchronized (fetchListeners) {
            if (fetchListeners.containsKey(fetchKey)) {
                Log.d("PackageFetchClient", "submitFetchTask: already has task " + fetchKey + ", add listener");
                List<PackageEventListener> listeners = fetchListeners.get(fetchKey);
                if (listeners !=null) {
                    listeners.add(listener);
                }
            } else {
                ArrayList<PackageEventListener> listeners = ListsKt.arrayListOf(new PackageEventListener[]{listener});
                fetchListeners.put(fetchKey, listeners);
                fetchQueue.offer(newEntry);
            }
        }

        IInterface current = this.service;
        // Live binder: dispatch now; otherwise resolve the service and bind.
        if (current != null && current.asBinder().isBinderAlive()) {
            this.drainFetchQueue();
        } else {
            try {
                Context context = AppContext.getAppContext();
                ResolveInfo resolveInfo = context.getPackageManager().resolveService(this.serviceIntent, 0);
                int error = 109;
                // Service not found: the error code is chosen as in submitInstallTask, then the
                // listeners fail and the entry is withdrawn.
                if (resolveInfo == null) {
                    boolean platformEnabled = AppContext.getAppContext().getPackageManager().getPackageInfo(this.platformPackage, 0).applicationInfo.enabled;
                    List<PackageEventListener> listenerList = this.takeFetchListeners(pkg, path, builtInParams);
                    if (platformEnabled) {
                        Logger2.warn("PackageFetchClient", "platform does not support fetch service");
                        if (!SeedlingTool.isSupportSystemSendIntent(context)) {
                            error = 112;
                        }
                    } else {
                        Logger2.warn("PackageFetchClient", "platform is disabled");
                        error = 111;
                    }

                    if (listenerList != null) {
                        for (PackageEventListener fetchListener : listenerList) {
                            fetchListener.onFetchFailed(-1, pkg, error, path);
                        }
                    }

                    fetchQueue.remove(newEntry);
                    return;
                }
            } catch (Exception e) {
                Logger2.error("PackageFetchClient", "resolveService fail", e);
                List<PackageEventListener> failedListeners = this.takeFetchListeners(pkg, path, builtInParams);
                if (failedListeners != null) {
                    for (PackageEventListener fetchListener : failedListeners) {
                        fetchListener.onFetchFailed(-1, pkg, 109, path);
                    }
                }
                fetchQueue.remove(newEntry);
                return;
            }

            // A refused or failed bind fails the listeners with 109; success leaves the entry
            // queued.
            if (!this.bindCardService()) {
                List<PackageEventListener> listenerList = this.takeFetchListeners(pkg, path, builtInParams);
                if (listenerList != null) {
                    for (PackageEventListener fetchListener : listenerList) {
                        fetchListener.onFetchFailed(-1, pkg, 109, path);
                    }
                }

                fetchQueue.remove(newEntry);
                return;
            }
        }

        Handler timeoutHandler = this.handler;
        PackageUnbindTask timeoutTask = this.fetchTimeoutTask;
        // Restarts the 2-minute fetchTimeoutTask, as in submitInstallTask.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, 120000L);
    }

    /**
     * With builtInParams, getLocVer() takes the place of versionCode, so built-in requests share a
     * key whatever version they ask for.
     */
    public static String buildInstallKey(String pkg ,String path, int versionCode, BuiltInRpkParam builtInParams){
        return (builtInParams!=null?(pkg+"#"+path+"#"+builtInParams.getLocVer()):(pkg+"#"+path+"#"+versionCode));
    }
    /**
     * Non-null builtInParams add getLocVer() as a third "#"-separated part; otherwise pkg, "#" and
     * path go to DebugLogger.concat.
     */
    public static String buildFetchKey(String pkg ,String path,  BuiltInRpkParam builtInParams){
        return (builtInParams!=null?(pkg+"#"+path+"#"+builtInParams.getLocVer()):DebugLogger.concat(pkg, "#", path));
    }
    /**
     * Reads the integer meta-data cardPlatformVersion of the package named by
     * Runtime.getPlatform(); 128 is PackageManager.GET_META_DATA, needed for metaData to be
     * filled. Any failure, such as a missing package or null metaData, is logged and yields 0, and
     * Bundle.getInt also gives 0 for a missing key.
     */
    public static int getCardPlatformVersion(Context context) {
        int version;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(org.brivirel.runtime.Runtime.getPlatform(), 128);
            version = info.metaData.getInt("cardPlatformVersion");
        } catch (Exception e) {
            DebugLogger.logError("Fail to get cardPlatformVersion: ", e.getMessage(), "PackageFetchClient");
            version = 0;
        }

        return version;
    }
    /**
     * Writes a card archive received as fd or uri to the store's archive file for pkg and path
     * and, when installFlag is set, installs it. Returns false when no stream opens, the old
     * archive cannot be deleted, or copying or installing throws; otherwise true. Errors outside
     * those catches, such as from closing the streams, are rethrown unchecked through sneakyThrow.
     */
    public static final boolean installCard(PackageFetchClient client, String pkg, String path, int version, ParcelFileDescriptor fd, Uri uri, BuiltInRpkParam builtInRpkParam, boolean installFlag) {
        try {
            Log.d("PackageFetchClient", "installCard: " + pkg + path + ", version: " + version);
            InputStream inputStream;

            try {
                // fd takes priority over uri; AutoCloseInputStream closes fd when the stream is
                // closed.
                if (fd != null) {
                    inputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
                } else if (uri != null) {
                    inputStream = AppContext.getAppContext().getContentResolver().openInputStream(uri);
                } else {
                    inputStream = null;
                }
                if (inputStream == null) {
                    return false;
                }
            } catch (Exception e) {
                DebugLogger.logError("Fail to get FileInputStream from fd : ", e.getMessage(), "PackageFetchClient");
                return false;
            }

            CardPackageManager store = CardPackageManager.getInstance();
            store.getRootDir();
            File cardFilesDir = store.getArchiveFile(AppContext.getAppContext(), pkg, path);
            // Any old archive is removed first; if deletion fails, the stream is closed and
            // nothing is written.
            if (cardFilesDir.exists() && !cardFilesDir.delete()) {
                Log.w("PackageFetchClient", "delete fail ");
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
                return false;
            }

            Map installedCards = null;
            boolean pkgUpdated = false;
            // Checks versions only when installing with a positive version and the package
            // manifest already exists. A local versionCode that differs or is unknown uninstalls
            // the whole package after saving its card list for the broadcasts below; for example,
            // local 5 and incoming 6 uninstall and set pkgUpdated.
            if (installFlag && version > 0) {
                if (store.getManifestFile(pkg).exists()) {
                    AppInfo info = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
                    Integer localVersion;
                    if (info != null) {
                        localVersion = info.getVersionCode();
                    } else {
                        localVersion = null;
                    }

                    if (localVersion == null || localVersion.intValue() != version) {
                        Log.d("PackageFetchClient", pkg + " update, uninstall all cards under this package, newVersion: " + version + ", local: " + localVersion);
                        installedCards = store.loadCardInfos(pkg);
                        store.uninstallPackage(pkg);
                        pkgUpdated = true;
                    }
                }
            }

            try {
                FileOutputStream cardData = new FileOutputStream(cardFilesDir);
                try {
                    // Copies in 8192-byte chunks, then sync() forces the bytes to disk before the
                    // archive is installed from that path.
                    ByteStreamsKt.copyTo(inputStream, cardData, 8192);
                    cardData.getFD().sync();
                } catch (Throwable t) {
                    // On failure the file stream is closed with the error attached, then the error
                    // is rethrown to the outer catch.
                    CloseableKt.closeFinally(cardData, t);
                    throw t;
                }
                CloseableKt.closeFinally(cardData, null);

                if (installFlag) {
                    store.installCardFromPath(pkg, path, cardFilesDir.getAbsolutePath(), false);
                    if (installedCards != null) {
                        // Each card the package had before the uninstall gets a PACKAGE_REMOVED
                        // broadcast, limited by setPackage to this app.
                        for (String cardPath : (Set<String>) installedCards.keySet()) {
                            String packageName = AppContext.getAppContext().getPackageName();
                            Intent intent = new Intent();
                            intent.setAction("org.brivirel.action.PACKAGE_REMOVED");
                            intent.putExtra("org.brivirel.extra.PACKAGE", pkg);
                            intent.putExtra("org.brivirel.extra.CARD_PATH", cardPath);
                            intent.putExtra("org.brivirel.extra.HOST", packageName);
                            intent.putExtra("org.brivirel.extra.builtInRpkParam", builtInRpkParam);
                            intent.setPackage(packageName);
                            Log.d("PackageFetchClient", "notify: remove " + pkg + " " + cardPath + ", from " + packageName);
                            AppContext.getAppContext().sendBroadcast(intent);
                        }
                    }
                    if (pkgUpdated) {
                        // CardUpdateManager is told only when the version changed.
                        CardUpdateManager.instance.onPackageUpdated(pkg, path);
                    }
                } else {
                    Logger2.info("PackageFetchClient", "fetch rpk without install: " + pkg + path);
                }
            } catch (Exception e) {
                Logger2.error("PackageFetchClient", "Failed to install card from Uri", e);
                return false;
            } finally {
                // Closing runs on every outcome of the copy; a failure here escapes the inner
                // catch and reaches sneakyThrow.
                inputStream.close();
                if (fd != null) {
                    fd.close();
                }
            }

            return true;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler
        // sees the branch end.
        throw (T) thrown;
    }

}
