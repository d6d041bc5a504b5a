/*
 * Installs an APK file for the upgrade flow by one of three routes and reports each outcome to an
 * IPackageInstallObserver as a single integer: 1 for success, INSTALL_FAILED_UNKNOWN (-20000) or
 * another code for failure. Each route first registers a result observer with InstallEventReceiver
 * and a broadcast receiver for the result, and only then hands the file to the installer, so the
 * result can be routed back. installWithNativeInstaller and installViaPackageSession tag the
 * commit PendingIntent with an event id from InstallEventReceiver. installViaPackageManager
 * instead waits on a separate silent-install broadcast. Static checks report which routes the
 * device and app allow, and the permission answer is cached in permissionGrantedCache.
 */
package com.heytap.upgrade.install;

import app.core.AppLog;
import app.core.XorStringCodec;
import app.core.ReflectUtils2;
import app.core.ReceiverPermissions;
import app.core.InstallUtil;
import app.core.RomUtils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.oplus.compat.content.pm.PackageInstallerNative;
import com.oplus.compat.content.pm.PackageManagerNative;
import com.nearme.instant.utils.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UpgradeInstallHelper {

    public static final String LOG_TAG = "upgrade_install";

    /**
     * Holds the runtime permission result after the first check on Android 6 or later; null means
     * not yet checked, and nothing in this class resets it, so a grant made later in the same
     * process is not seen.
     */
    public static Boolean permissionGrantedCache;

    /**
     * Passed as the PackageInstaller.SessionParams mode by both session-based routes.
     */
    public static final int MODE_FULL_INSTALL = 1;

    /**
     * Code handed to the observer for any failure not mapped to a more specific value, including
     * exceptions thrown while the install is being set up.
     */
    public static final int INSTALL_FAILED_UNKNOWN = -20000;

    // 编码后的权限名，运行时解码
    public static final int[] encodedPermission =
        {112,127,117,99,126,120,117,63,97,116,99,124,120,98,98,120,126,127,63,88,95,66,69,
                80,93,93,78,65,80,82,90,80,86,84,66
        };

    /**
     * Synchronized so concurrent first callers do not both query and write the cache. Below
     * Android 6 the cache stays null and the method returns false on every call, so callers treat
     * those versions as lacking the permission.
     */
    public static synchronized boolean hasRequiredPermission(Context context) {
        if (permissionGrantedCache == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 仅安卓6及以上需要判断是否已授予该权限
            String permission = XorStringCodec.fromXorInts(new int[][]{encodedPermission});
            permissionGrantedCache =
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // The null test is needed because unboxing a null Boolean would throw NullPointerException
        // on versions below Android 6.
        return permissionGrantedCache != null && permissionGrantedCache;
    }

    /**
     * The commit PendingIntent and the receivers both use this action; for example, package
     * "com.example.app" gives "com.example.app.upgrade.ACTION_INSTALL_COMMIT", so each app
     * receives only its own results.
     */
    public static String getInstallCommitAction(Context context) {
        return context.getPackageName() + ".upgrade.ACTION_INSTALL_COMMIT";
    }

    /**
     * Registers an observer keyed by package name, then passes the params, the file and a
     * broadcast PendingIntent to PackageInstallerNative. Unlike installViaPackageSession it does
     * not catch failures, so anything thrown by obtainEventId or the native call reaches the
     * caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void installWithNativeInstaller(final Context context, String pkgName,
        final File apkFile,
        final IPackageInstallObserver.Stub observer, final int installFlags)
        throws Exception {
        // The event id serves as both the PendingIntent request code and an extra, so each install
        // gets a distinct PendingIntent; with FLAG_UPDATE_CURRENT a shared request code would
        // overwrite the extras of another install that is still pending.
        final int installId = InstallEventReceiver.obtainEventId();
        InstallEventReceiver.addObserver(context, pkgName, new EventResultDispatcher.EventResultObserver() {
            @Override
            public void onResult(int status, int legacyStatus, String message, Intent detailIntent) {
                // Only STATUS_SUCCESS maps to 1 and every other status collapses to
                // INSTALL_FAILED_UNKNOWN. A RemoteException means the observer can no longer be
                // reached, so there is nowhere to report the result.
                if (status == PackageInstaller.STATUS_SUCCESS) {
                    try {
                        observer.packageInstalled("", 1);
                    } catch (RemoteException e) {
                    }
                } else {
                    AppLog.log(LOG_TAG, "install failed for apk " + apkFile.getAbsolutePath()
                        + " status : " + status + " legacyStatus : " + legacyStatus + " message : "
                        + message);
                    try {
                        observer.packageInstalled("", INSTALL_FAILED_UNKNOWN);
                    } catch (RemoteException e) {
                    }
                }
            }
        });
        if (apkFile != null) {
            PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(MODE_FULL_INSTALL);
            params.setSize(apkFile.length());
            // Bit 0x10 is tested first, so when both bits are set (for example 0x18) only the
            // internal flag is applied; when neither is set, the params keep the platform's
            // default location.
            if ((installFlags & 0x10) != 0) {
                setInternalInstallFlag(params);
            } else if ((installFlags & 8) != 0) {
                setExternalInstallFlag(params);
            }
            Intent intent = new Intent(getInstallCommitAction(context));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            intent.putExtra("EventResultDispatcher.EXTRA_ID", installId);
            // The receiver is registered before the install starts so that a fast result broadcast
            // is not missed.
            registerInstallReceiver(context);
            // The PendingIntent must be mutable so the platform can add its result extras to the
            // intent on Android 12 and later.
            PackageInstallerNative.install(params, apkFile,
                PendingIntent.getBroadcast(context, installId, intent, InstallUtil.withMutableFlag(
                    PendingIntent.FLAG_UPDATE_CURRENT)));
        }
    }

    /**
     * Starts the install by passing a URI to PackageManagerNative.installPackage, with the
     * observer keyed by package name and the result expected on the silent-install broadcast. Any
     * Throwable during setup is logged and reported as INSTALL_FAILED_UNKNOWN, so the method
     * itself never throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void installViaPackageManager(final Context context, String pkgName,
        final File apkFile,
        final IPackageInstallObserver.Stub observer) {
        try {
            Uri uri;
            // From Android 7 onward a FileProvider content URI (authority: package name plus
            // ".fileprovider") is used, because a file URI passed to another app there raises
            // FileUriExposedException.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider
                    .getUriForFile(context, context.getPackageName() + ".fileprovider",
                        apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            InstallEventReceiver.addObserver(context, pkgName, new EventResultDispatcher.EventResultObserver() {
                @Override
                public void onResult(int status, int legacyStatus, String message, Intent detailIntent) {
                    // Results map three ways: success gives 1, status 6 gives -4, and any other
                    // status passes legacyStatus through unchanged rather than -20000.
                    if (status == PackageInstaller.STATUS_SUCCESS) {
                        AppLog.log("download_install", "install success for apk " +
                            apkFile.getAbsolutePath()
                            + " status : " + status + " legacyStatus : " + legacyStatus +
                            " message : "
                            + message);
                        try {
                            observer.packageInstalled("", 1);
                        } catch (RemoteException e) {
                        }
                    } else if (status == 6) {
                        AppLog.log("download_install",
                            "install failed for apk " +
                            apkFile.getAbsolutePath()
                            + " status : " + status + " legacyStatus : " + legacyStatus +
                            " message : "
                            + message);
                        try {
                            observer.packageInstalled("", -4);
                        } catch (RemoteException e) {
                        }
                    } else {
                        AppLog.log("download_install",
                            "install failed for apk " + apkFile.getAbsolutePath()
                            + " status : " + status + " legacyStatus : " + legacyStatus + " message :"
                            + " " +
                            message);
                        try {
                            observer.packageInstalled("", legacyStatus);
                        } catch (RemoteException e) {
                        }
                    }
                }
            });
            // The receiver is registered before installPackage so the result broadcast cannot
            // arrive unheard.
            registerSilentInstallReceiver(context);
            PackageManagerNative.installPackage(context, uri);
        } catch (Throwable e) {
            Log.w(LOG_TAG, "installViaPackageManager error : " + e);
            try {
                observer.packageInstalled("", INSTALL_FAILED_UNKNOWN);
            } catch (RemoteException re) {
            }
        }
    }

    /**
     * 使用PackageInstaller#Session去安装，安装结果通过注册的观察者回调
     *
     * @param context      上下文
     * @param apkFile      要安装的APK文件对象
     * @param observer     返回最终安装结果的观察者
     * @param installFlags 安装选项参数
     * @throws EventResultDispatcher.OutOfIdsException 无法分配事件id时
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void installViaPackageSession(final Context context, final File apkFile,
        final IPackageInstallObserver.Stub observer, final int installFlags)
        throws EventResultDispatcher.OutOfIdsException {
        // obtainEventId may throw OutOfIdsException; because it runs first, nothing has been
        // registered when that happens.
        final int installId = InstallEventReceiver.obtainEventId();
        // The observer is keyed by a value derived from the APK path, since this method takes no
        // package name.
        final String apkPath = InstallEventReceiver.keyForPath(apkFile.getAbsolutePath());
        EventResultDispatcher.EventResultObserver installResultObserver =
            ((status, legacyStatus, message, resultIntent) -> reportInstallResult(observer, apkFile,
                status, legacyStatus, message, resultIntent));
        InstallEventReceiver.addObserver(context, apkPath, installResultObserver);
        PackageInstaller.Session session = null;
        PackageInstaller.SessionParams params =
            new PackageInstaller.SessionParams(MODE_FULL_INSTALL);
        params.setSize(apkFile.length());
        if ((installFlags & 0x10) != 0) {
            setInternalInstallFlag(params);
        } else if ((installFlags & 8) != 0) {
            setExternalInstallFlag(params);
        }

        OutputStream out = null;
        InputStream in = null;
        try {
            // Failures in createSession, openSession or the copy are caught below, where the
            // session is closed and -20000 is reported.
            int sessionId = context.getPackageManager().getPackageInstaller().createSession(params);
            session =
                context.getPackageManager().getPackageInstaller()
                    .openSession(sessionId);
            Log.w(LOG_TAG, "apk " + apkFile.getAbsolutePath() + " sessionId : " + sessionId);
            if (session != null) {
                // 从输入流里面读取应用包
                in = new FileInputStream(apkFile);
                // Declaring the full length up front lets the installer size the stream;
                // "PackageInstaller" is the stream's name within the session.
                out = session.openWrite("PackageInstaller", 0, apkFile.length());
                byte[] buffer = new byte[16384];
                int c;
                // Copies in 16 KB chunks, writing only the c bytes actually read, because the last
                // read usually fills only part of the buffer; a 40,000-byte file reads 16384,
                // 16384, then 7232.
                while ((c = in.read(buffer)) != -1) {
                    // 将buffer中从0到c的字节写入会话输出流
                    out.write(buffer, 0, c);
                }
                // fsync forces the written bytes to storage before the stream is closed and the
                // session is committed.
                session.fsync(out);
            } else {
                // Abandoning releases the session that was created but could not be opened.
                context.getPackageManager().getPackageInstaller().abandonSession(sessionId);
                observer.packageInstalled("", INSTALL_FAILED_UNKNOWN);
                return;
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "installViaPackageSession error : " + e);
            // Closing without committing releases the session, and the method returns before
            // anything is committed.
            if (session != null) {
                session.close();
            }
            try {
                observer.packageInstalled("", INSTALL_FAILED_UNKNOWN);
            } catch (RemoteException re) {
            }
            return;
        } finally {
            // The finally block closes both streams on every route, including success, and does so
            // before commit below; close errors are only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "close output stream error : " + e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "close input stream error : " + e);
                }
            }
        }
        // This point is reached only after a full copy; the receiver is registered before commit
        // so the result broadcast is caught.
        registerInstallReceiverWithPermission(context);
        Intent intent = new Intent(getInstallCommitAction(context));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        intent.putExtra("EventResultDispatcher.EXTRA_ID", installId);
        // commit returns at once, and the result arrives later as the broadcast sent through this
        // IntentSender.
        session.commit(
            PendingIntent.getBroadcast(context, installId, intent, InstallUtil.withMutableFlag(
                PendingIntent.FLAG_UPDATE_CURRENT)).getIntentSender());
    }

    /**
     * Result mapper for installViaPackageSession: STATUS_SUCCESS gives 1 and every other status
     * gives -20000, so legacyStatus reaches only the log. Only failures are logged.
     */
    public static void reportInstallResult(IPackageInstallObserver.Stub observer, File apkFile,
        int status,
        int legacyStatus, String message, Intent detailIntent) {
        if (status == PackageInstaller.STATUS_SUCCESS) {
            try {
                observer.packageInstalled("", 1);
            } catch (RemoteException e) {
            }
        } else {
            AppLog.log(LOG_TAG, "install failed for apk " + apkFile.getAbsolutePath()
                + " status : " + status + " legacyStatus : " + legacyStatus + " message : "
                + message);
            try {
                observer.packageInstalled("", INSTALL_FAILED_UNKNOWN);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Registers a new InstallEventReceiver on each call, and senders must hold the permission from
     * ReceiverPermissions. On Android 13 and later the overload with an export flag is used, here
     * RECEIVER_NOT_EXPORTED.
     */
    public static void registerInstallReceiver(Context context) {
        IntentFilter filter = new IntentFilter(getInstallCommitAction(context));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new InstallEventReceiver(), filter,
                ReceiverPermissions.getInstallCommitPermission(context),
                null, Context.RECEIVER_NOT_EXPORTED);
        }else{
            context.registerReceiver(new InstallEventReceiver(), filter,
                ReceiverPermissions.getInstallCommitPermission(context),
                null);
        }
    }

    /**
     * Registers with no sender permission, and on Android 13 and later as exported, so broadcasts
     * from other apps are delivered.
     */
    public static void registerSilentInstallReceiver(Context context){
        IntentFilter filter = new IntentFilter("oneplus.intent.action.SILENT_INSTALL");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new InstallEventReceiver(),filter,Context.RECEIVER_EXPORTED);
        } else{
            context.registerReceiver(new InstallEventReceiver(),
                    filter);
        }
        Log.e("AndroidTTest","registerUseOPSilentInstallerReceiver被执行");
    }

    /**
     * Same as registerInstallReceiver except that on Android 13 and later the receiver is
     * exported; senders still need the permission. installViaPackageSession uses this one.
     */
    public static void registerInstallReceiverWithPermission(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        IntentFilter filter = new IntentFilter(getInstallCommitAction(context));
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new InstallEventReceiver(), filter,
                ReceiverPermissions.getInstallCommitPermission(context),
                null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new InstallEventReceiver(), filter,
                ReceiverPermissions.getInstallCommitPermission(context),
                null);
        }
    }

    /**
     * 通过反射设置安装标志
     */
    public static void setExternalInstallFlag(PackageInstaller.SessionParams params) {
        String methodName = "setInstallFlagsExternal";
        ReflectUtils2.invokeMethodSafe(params, methodName, null, null);
    }

    /**
     * Counterpart of setExternalInstallFlag, chosen when bit 0x10 of installFlags is set; it takes
     * precedence over bit 8.
     */
    public static void setInternalInstallFlag(PackageInstaller.SessionParams params) {
        String methodName = "setInstallFlagsInternal";
        ReflectUtils2.invokeMethodSafe(params, methodName, null, null);
    }

    public static boolean isSilentInstallSupported() {

        // Requires a version above Android 10, and the three ROM checks are joined by OR, so any
        // one of them is enough; on Android 10 and below none of them runs.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q &&
                (RomUtils.isSupportedRom() || RomUtils.isSupportedRomVersion() || DeviceUtils.getRomVersion() >= 21);

    }

    /**
     * 是否可以通过游戏安装器安装：需要安卓11及以上，且游戏安装器已安装，且当前包名为游戏中心
     *
     * @param context 上下文
     * @return true：可以；false：不可以
     */
    public static boolean isGameCenterInstallAllowed(Context context) {
        // All four conditions must hold, and && short-circuits, so the installed-package lookup
        // runs only after the version and ROM checks pass.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                && RomUtils.isGameInstallerRom(context)
                && InstallUtil.isPackageInstalled(context, "com.oneplus.gameinstaller")
                && context.getPackageName().equals("com.nearme.gamecenter")) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean hasPermissionForSessionInstall(Context context) {
        // Requires Android 9, matching installViaPackageSession; short-circuiting means
        // hasRequiredPermission and its cache are not touched below that version.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasRequiredPermission(context));
    }


}
