/*
 * Installs a set of split APK files through the platform PackageInstaller session API and reports
 * the outcome as Message codes posted to the caller's callback Handler. The constructor resolves
 * the commit broadcast action and the default install location, starts a worker thread and
 * registers the install event receiver. install builds each file path from the split list's MD5
 * values; on the worker thread it then creates a session, checks every file's MD5, registers a
 * result observer, writes the files into the session and commits it with a broadcast
 * PendingIntent. A MSG_TIMEOUT message is scheduled two minutes out, and sendWhat and sendDone
 * remove it before posting, so a final result cancels the timeout. sessionId and pendingUserAction
 * are shared between the worker thread and the observer callback.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.heytap.upgrade.install.EventResultDispatcher;
import com.heytap.upgrade.install.InstallEventReceiver;
import com.heytap.upgrade.install.UpgradeInstallHelper;
import com.heytap.upgrade.model.SplitFileInfoDto;
import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ReceiverPermissions {
    public static final String TAG = "upgrade_BundleInstallTask";
    /**
     * Stays null until createSession2 succeeds; a creation exception leaves it unchanged, which is
     * how install detects the failure.
     */
    public Integer sessionId = null;
    public String packageName;
    public Handler callbackHandler;
    public UpgradeInfo upgradeInfo;
    /**
     * Raw value of the global default install location setting, read once in the constructor;
     * createSession2 tests bits of it.
     */
    public int installFlags;
    public Handler workHandler;
    /**
     * Set once the user-action intent has been forwarded, so later PENDING_USER_ACTION results
     * reaching the observer are ignored.
     */
    public boolean pendingUserAction = false;
    /**
     * Serves both as the action of the commit broadcast intent and as the commit_action extra
     * handed to the caller.
     */
    public final String installAction;

    /**
     * MSG_TIMEOUT is the only positive code, MSG_DONE is zero and every failure is negative; the
     * callback Handler receives them as Message.what.
     */
    public static final int MSG_TIMEOUT = 1000;
    public static final int MSG_MD5_MISMATCH = -1;
    public static final int MSG_INTENT_FAILED = -2;
    public static final int MSG_INSTALL_FAILED = -3;
    public static final int MSG_SESSION_NULL = -4;
    public static final int MSG_PROCESS_FAILED = -5;
    public static final int MSG_IO_ERROR = -6;
    public static final int MSG_INVALID_ARGS = -7;
    public static final int MSG_DONE = 0;

    public ReceiverPermissions(String packageName, Handler callbackHandler,
                                      UpgradeInfo upgradeInfo) {
        this.packageName = packageName;
        this.callbackHandler = callbackHandler;
        this.upgradeInfo = upgradeInfo;
        installAction = UpgradeInstallHelper.getInstallCommitAction(
                ContextHelper.getAppContext());
        installFlags = resolveInstallLocation();
        // Install work is posted to this thread's looper, so file hashing and session writes run
        // off the caller's thread.
        HandlerThread workThread = new HandlerThread("install package");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        UpgradeInstallHelper.registerInstallReceiverWithPermission(ContextHelper.getAppContext());
    }

    public static String getInstallCommitPermission(Context context) {
        // For a package "com.example" this returns
        // "com.example.upgrade.permission.INSTALL_COMMIT".
        return context.getPackageName() + ".upgrade.permission.INSTALL_COMMIT";
    }

    public final void sendWhat(int what) {
        // Clearing the timeout first keeps the caller from also receiving MSG_TIMEOUT after a real
        // result.
        callbackHandler.removeMessages(MSG_TIMEOUT);
        Message msg = Message.obtain();
        msg.what = what;
        callbackHandler.sendMessage(msg);
    }

    public final void sendDone() {
        callbackHandler.removeMessages(MSG_TIMEOUT);
        Message msg = Message.obtain();
        msg.what = MSG_DONE;
        callbackHandler.sendMessage(msg);
    }

    public final void sendIntentResult(Intent intent) {
        // Unlike sendWhat and sendDone, this leaves the pending MSG_TIMEOUT in place; the caller
        // gets the intent in msg.obj with MSG_INTENT_FAILED as what.
        Message msg = Message.obtain();
        msg.what = MSG_INTENT_FAILED;
        msg.obj = intent;
        callbackHandler.sendMessage(msg);
    }

    public final void createSession2(List<String> apkPaths) {
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams
                (PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // The declared size is the sum of the file lengths; File.length gives 0 for a missing
        // file, so with files of 3 MB and 5 MB the session is sized at 8 MB.
        long totalSize = 0;
        for (String path : apkPaths) {
            totalSize += new File(path).length();
        }
        params.setSize(totalSize);
        // 0x10 selects internal storage, 8 selects external storage
        if ((installFlags & 0x10) != 0) {
            setInternalInstallFlags(params);
        } else if ((installFlags & 8) != 0) {
            setExternalInstallFlags(params);
        }
        try {
            sessionId = ContextHelper.getAppContext().getPackageManager().getPackageInstaller().
                    createSession(params);
        } catch (Exception e) {
            AppLog.error(TAG, "createSession failed : " + e.getMessage());
            Logger4.log("exception occur when create install session");
        }
    }

    public final int resolveInstallLocation() {
        Context context = ContextHelper.getAppContext();
        int installLoc = 0;
        try {
            // The setting key is read by reflection from Settings.Global; any error there or in
            // the lookup leaves installLoc at 0.
            String installPreference = (String) ReflectUtils2.getStaticField("android.provider.Settings$Global",
                    "DEFAULT_INSTALL_LOCATION");
            installLoc = Settings.Global.getInt(context.getApplicationContext()
                    .getContentResolver(),
                    installPreference, -100);
        } catch (NoSuchFieldError | Exception ignore) {
        }
        // -100 means the setting is absent
        return (-100 != installLoc ? installLoc : 0);
    }

    public void install() {
        Checker.checkNotNull(upgradeInfo, "mUpgradeInfo can not be null while " +
                "installing");
        Checker.checkNotNull(upgradeInfo.getSplitFileList(),
                "mUpgradeInfo.getSplitFileList() can not be null while " +
                        "installing");
        // installPaths and md5s are filled in the same order, so index i of one matches index i of
        // the other, which realInstall relies on.
        final List<String> installPaths = new LinkedList<>();
        final List<String> md5s = new LinkedList<>();
        final String sysDir = UpgradeManager.getInstance(ContextHelper.getAppContext()).installRootDir
                .getAbsolutePath();
        for (SplitFileInfoDto splitFileInfo : upgradeInfo.getSplitFileList()) {
            // The split's MD5 is both part of the file path and the expected checksum of the file
            // found there.
            String installPath = SysDirPaths.buildSysDirFilePath(sysDir,
                    packageName,
                    splitFileInfo.getMd5());
            installPaths.add(installPath);
            md5s.add(splitFileInfo.getMd5());
        }
        // Session creation, verification and writing happen on the worker thread; install itself
        // returns right after queuing them.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                createSession2(installPaths);
                // A null sessionId here means createSession threw, so nothing is written or
                // committed.
                if (sessionId == null) {
                    sendWhat(MSG_SESSION_NULL);
                    return;
                }
                try {
                    realInstall(installPaths, md5s);
                } catch (EventResultDispatcher.OutOfIdsException e) {
                    AppLog.error(TAG, "install failed : " + e.getMessage());
                    sendWhat(MSG_PROCESS_FAILED);
                }
            }
        });
        // Queued on callbackHandler, 120000 ms (two minutes) after the install work is posted.
        callbackHandler.sendEmptyMessageDelayed(MSG_TIMEOUT,
                120000L);
    }

    public final void realInstall(List<String> apkPaths,
                                     List<String> md5s) throws
            EventResultDispatcher.OutOfIdsException {
        // Requires a non-empty path list with exactly one MD5 per path; otherwise it reports
        // MSG_INVALID_ARGS without touching the session.
        if (apkPaths == null || apkPaths.isEmpty() || apkPaths.size() != md5s
                .size
                        ()) {
            sendWhat(MSG_INVALID_ARGS);
            return;
        }
        for (String path : apkPaths) {
            File f = new File(path);
            // indexOf returns the first match, so duplicate paths map to the first index; since
            // each path is built from its MD5, duplicates carry the same checksum anyway.
            int index = apkPaths.indexOf(path);
            if (!FileChecksum.matchesMd5(f, md5s.get(index))) {
                // A mismatch deletes the file and abandons the session before reporting, so
                // neither the bad file nor the open session is left behind.
                ContextHelper.deleteFile(f);
                abandonCreatedSession();
                sendWhat(MSG_MD5_MISMATCH);
                return;
            }
        }
        // The observer is keyed by the first path, and the same key is put into the broadcast
        // intent, which lets the receiver route the commit result to this observer.
        final String eventReceiverFilePath = InstallEventReceiver.keyForPath(
                apkPaths.get(0));
        // This id becomes the PendingIntent request code, so installs using different ids get
        // distinct PendingIntents instead of FLAG_UPDATE_CURRENT replacing one another.
        int eventRequestCode = InstallEventReceiver.obtainEventId();
        InstallEventReceiver.addObserver(ContextHelper.getAppContext(), eventReceiverFilePath, new
                EventResultDispatcher.EventResultObserver() {
                    @Override
                    public void onResult(int status, int legacyStatus, @Nullable
                    String message, Intent extras) {
                        Logger4.log("realInstall , status:" + status + ", " +
                                "legacyStatus:" + legacyStatus + ", message:" + message);
                        if (status == android.content.pm.PackageInstaller
                                .STATUS_SUCCESS) {
                            Logger4.log("apks " + apkPaths.toString() + " " +
                                    "install " +
                                    "success");
                            sendDone();
                        } else if (status == android.content.pm.PackageInstaller
                                .STATUS_PENDING_USER_ACTION) {
                            // The observer registers itself again under the same key before
                            // handing off the intent, so a later result for this session can still
                            // reach it.
                            if (!pendingUserAction) {
                                InstallEventReceiver.addObserver(ContextHelper
                                        .getAppContext(),
                                        eventReceiverFilePath,
                                        this);
                                Logger4.log("pending user action, caller of " +
                                        "this " +
                                        "sdk process this");
                                // The platform's confirmation intent is passed on with the
                                // observer key and commit action added, for the caller to launch
                                // and route.
                                extras.putExtra("install_key",
                                        eventReceiverFilePath);
                                extras.putExtra("commit_action",
                                        installAction);
                                sendIntentResult(extras);
                                pendingUserAction = true;
                            }
                        } else {
                            // Any other status, including every failure status, is reported as
                            // MSG_INSTALL_FAILED.
                            sendWhat(MSG_INSTALL_FAILED);
                        }

                    }
                });
        Intent intent = new Intent(installAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limiting the broadcast to this app's package keeps the result from going to any other
        // app.
        intent.setPackage(ContextHelper.getPackageName(ContextHelper.getAppContext()));
        intent.putExtra("EventResultDispatcher.EXTRA_PATH", eventReceiverFilePath);
        // The PendingIntent must be mutable because the installer fills status extras into it when
        // delivering the result.
        PendingIntent sp = PendingIntent.getBroadcast(ContextHelper.getAppContext(),
                eventRequestCode,
                intent, InstallUtil.withMutableFlag(
                        PendingIntent.FLAG_UPDATE_CURRENT));
        // Each writeSession2 call opens its own handle on the same session id; this outer handle
        // is the one that commits.
        try (PackageInstaller.Session session = ContextHelper.getAppContext()
                .getPackageManager().getPackageInstaller().openSession(
                        sessionId)) {
            for (String path : apkPaths) {
                writeSession2(path);
            }
            // commit returns at once; the outcome arrives later through the broadcast to the
            // observer above.
            session.commit(sp.getIntentSender());
        } catch (IOException e) {
            AppLog.error(TAG, "IOException occur : " + e.getMessage());
            abandonCreatedSession();
            sendWhat(MSG_IO_ERROR);
        }
    }

    private void abandonCreatedSession() {
        ContextHelper.getAppContext().getPackageManager().getPackageInstaller()
                .abandonSession(sessionId);
    }

    public final void setExternalInstallFlags(PackageInstaller.SessionParams params) {
        ReflectUtils2.invokeMethodSafe(params,
                "setInstallFlagsExternal", null, null);
    }

    public final void setInternalInstallFlags(PackageInstaller.SessionParams params) {
        ReflectUtils2.invokeMethodSafe(params,
                "setInstallFlagsInternal", null, null);
    }

    /**
     * Streams one APK into the session under its file name using a 64 KiB buffer. A missing source
     * file is only logged, so realInstall goes on with the remaining files; other IO errors are
     * logged and rethrown.
     */
    public final void writeSession2(String apkPath) throws IOException {
        File f = new File(apkPath);
        String apkName = f.getName();
        OutputStream out = null;
        InputStream in = null;
        try (PackageInstaller.Session session = ContextHelper.getAppContext()
                .getPackageManager().getPackageInstaller().openSession(
                        sessionId)) {
            // A null session is abandoned and reported as MSG_SESSION_NULL without throwing, so
            // realInstall still goes on to commit.
            if (session == null) {
                ContextHelper.getAppContext().getPackageManager().getPackageInstaller()
                        .abandonSession(sessionId);
                Logger4.log("writeSession(), session is null");
                sendWhat(MSG_SESSION_NULL);
            } else {
                in = new FileInputStream(apkPath);
                long apkSize = f.length();
                Logger4.log("apk " + f.getAbsolutePath() + " sessionId : " + sessionId
                        + " normal install");
                // The entry is written from offset 0 with the file's current length as its
                // declared size.
                out = session.openWrite(apkName, 0, apkSize);
                // total only feeds the log line below; as an int it wraps for files past about 2
                // GiB.
                int total = 0;
                int c;
                byte[] buffer = new byte[65536];
                while ((c = in.read(buffer)) != -1) {
                    total += c;
                    out.write(buffer, 0, c);
                }
                Logger4.log("total size: " + total);
                // fsync makes sure the written bytes reach storage before the streams are closed.
                session.fsync(out);
            }
        } catch (FileNotFoundException e) {
            AppLog.error(TAG, "writeSession failed : " + e.getMessage());
        } catch (IOException e) {
            AppLog.error(TAG, "writeSession failed : " + e.getMessage());
            throw e;
        } finally {
            // These closes run after the try-with-resources has already closed the session; close
            // errors are only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppLog.error(TAG, "writeSession failed : " + e.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLog.error(TAG, "writeSession failed : " + e.getMessage());
                }
            }
        }
    }
}
