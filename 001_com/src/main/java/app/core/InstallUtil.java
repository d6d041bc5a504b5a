/*
 * Installs a downloaded APK either through the system installer screen or through a series of
 * silent install routes, after checking the file by comparing its MD5 with its own file name.
 * verifyAndInstall and verifyAndAutoInstall run that check on a new background thread: a match
 * calls installManually or installAutomatically, and a mismatch reports code 22 to the
 * UpgradeManager listener and deletes the file. autoInstall tries its routes in a fixed order. An
 * observer code other than 1 or a late exception falls back to verifyAndInstall, so a failed
 * silent install ends in a checked manual install. Small helpers format sizes, read settings and
 * adjust PendingIntent flags.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.heytap.upgrade.install.InstallEventReceiver;
import com.heytap.upgrade.install.UpgradeInstallHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class InstallUtil {

    public static final String TAG = "upgrade_Utilities";

    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = 2;

    /**
     * 手动安装
     *
     * @param context
     * @param file
     */
    public static void installManually(Context context, File file) {
        // Opens the system installer without any MD5 check; verifyAndInstall is the entry point
        // that checks first.
        startManualInstall(context, file);
    }

    /**
     * 自动安装
     *
     * @param context
     * @param file
     */
    public static void installAutomatically(Context context, File file) {
        autoInstall(context, file);
    }

    public static boolean isPackageInstalled(Context context, String str) {
        boolean z;
        try {
            // MATCH_UNINSTALLED_PACKAGES also matches packages removed with their data kept, so
            // those count as installed. An unknown name throws and yields false.
            if (context.getPackageManager().getPackageInfo(str, PackageManager.MATCH_UNINSTALLED_PACKAGES) != null) {
                z = true;
            } else {
                z = false;
            }
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

    /**
     * 在子线程中校验md5
     *
     * @param context
     * @param file
     * @param listener
     */
    public static void verifyMd5Async(final Context context, final File file, final Md5Listener listener) {
        // Each call starts a fresh HandlerThread, so the listener's callbacks run on that
        // background thread, never on the caller's thread.
        HandlerThread handlerThread = new HandlerThread("install-thread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> verifyMd5AndNotify(file, listener));
    }

    public static int dpToPx(Context context, float f) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, and adding 0.5 gives 28.
        return (int) ((f * context.getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static String formatFileSize(long j) {
        // Only the scaled number is returned, with no unit, so callers must know the range: 1536
        // gives 1.5 (KiB) and 3145728 gives 3 (MiB). DecimalFormat follows the default locale, so
        // the separator may be a comma.
        if (j < 1024) {
            return String.valueOf(j) + "";
        }
        if (j < 1024 * 1024) {
            return new DecimalFormat("###0.##").format(((float) j) / 1024.0f) + "";
        } else if (j < 1024 * 1024 * 1024) {
            return new DecimalFormat("###0.##").format(((float) j) / 1048576.0f) + "";
        } else {
            return new DecimalFormat("#######0.##").format(((float) j) / 1.07374182E9f) + "";
        }
    }

    public static Uri copyApkToTempUri(Context context, String str) {
        byte[] bArr = new byte[1024];
        try {
            FileInputStream fileInputStream = new FileInputStream(str);
            try {
                // Mode 1 is Context.MODE_WORLD_READABLE, which lets the separate installer process
                // read the copy through a file URI. startManualInstall uses this path only below
                // API 24, and every copy overwrites the same private file named tmp.
                FileOutputStream openFileOutput = context.openFileOutput("tmp", 1);
                while (true) {
                    try {
                        int read = fileInputStream.read(bArr);
                        if (read < 0) {
                            break;
                        }
                        openFileOutput.write(bArr, 0, read);
                    } catch (Throwable th) {
                        if (openFileOutput != null) {
                            try {
                                openFileOutput.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                }
                if (openFileOutput != null) {
                    openFileOutput.close();
                }
            } catch (Throwable th4) {
                try {
                    fileInputStream.close();
                } catch (Throwable th5) {
                    th4.addSuppressed(th5);
                }
                throw th4;
            }
            fileInputStream.close();
        } catch (IOException e4) {
            // An IOException is only logged, and the URI of the tmp file is still returned,
            // whatever that file now holds.
            Logger4.log("getApkUri + Failed to write temporary APK file:" + e4);
        }
        return Uri.fromFile(context.getFileStreamPath("tmp"));
    }

    public static Drawable getAppIcon(Context context) {
        Drawable loadIcon;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            loadIcon = applicationInfo.loadIcon(context.getPackageManager());
        } catch (Exception e) {
            loadIcon = null;
        }
        return loadIcon;
    }

    public static int getDefaultInstallLocation(Context context) {
        int i;
        try {
            // The setting's key is read by reflection from a static field of Settings.Global; -100
            // is the default when the setting is absent.
            i = Settings.Global.getInt(context.getApplicationContext().getContentResolver(), (String) ReflectUtils2.getStaticField("android.provider.Settings$Global", "DEFAULT_INSTALL_LOCATION"), -100);
        } catch (Throwable th) {
            i = 0;
        }
        // An absent setting (-100) and any failure, including a missing field, both end as 0.
        return -100 != i ? i : 0;
    }

    public static boolean isManufacturer(String str) {
        return str != null && str.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void verifyMd5AndNotify(File file, Md5Listener listener) {
        String g = ContextHelper.getFileMd5(file);
        String name = file.getName();
        Logger4.logWithTag(TAG, "check md5 before install, fileMd5=" + g + ",expectMd5=" + name);
        // The expected MD5 is the file name itself, so the file must be named by its exact digest,
        // with no extension and in the same letter case. A null digest also fails this test.
        if (name.equals(g)) {
            listener.onComplete();
        } else {
            listener.onResult(g, name);
        }
    }

    public static void autoInstall(final Context context, final File file) {
        Logger4.log("check md5 before install success, continue install");
        UpgradeTracker.record(TAG, "start auto install "  + file.getAbsolutePath());
        int defaultInstallLocation = getDefaultInstallLocation(context);
        // Install flags start at 2 and add 16 for location 1 or 8 for location 2: location 1 gives
        // 18, location 2 gives 10, and any other value leaves 2.
        int i = 0;
        if (defaultInstallLocation == 1) {
            i = 16;
        } else if (defaultInstallLocation == 2) {
            i = 8;
        }
        int i2 = 2 | i;
        final Uri fromFile = Uri.fromFile(file);
        try {
            final IPackageInstallObserver.Stub installObserver = new IPackageInstallObserver.Stub() {
                @Override
                public void packageInstalled(String str, int i) throws RemoteException {
                    // Any code other than 1 counts as a failure and falls back to a checked manual
                    // install through verifyAndInstall.
                    if (i != 1) {
                        Logger4.logWithTag(InstallUtil.TAG, "auto install failed ,code : " + i);
                        InstallUtil.verifyAndInstall(context.getApplicationContext(), file);
                        return;
                    }
                    Logger4.logWithTag(InstallUtil.TAG, "auto install success ");
                }
            };
            try {
                // The first route needs the calling package to match a fixed name, API 33 or
                // later, and SilentInstallSupport to report availability. It reports its result
                // through the broadcast PendingIntent, not through installObserver.
                if (context.getPackageName().equals("com.nearme.gamecenter") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SilentInstallSupport.isAvailable()) {
                    Logger4.log("Android T且存在新PackageInstaller,走新方案进行静默安装");
                    PackageManager packageManager = context.getPackageManager();
                    PackageInstaller packageInstaller = packageManager.getPackageInstaller();
                    Logger4.log("原生packageInstaller创建成功");
                    PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
                    Logger4.log("原生PackageInstaller.SessionParams创建成功");
                    sessionParams.setSize(file.length());
                    // The event id serves as the PendingIntent request code and also travels as an
                    // extra. Each install therefore gets its own PendingIntent instead of updating
                    // an earlier one.
                    int d = InstallEventReceiver.obtainEventId();
                    Intent intent = new Intent(UpgradeInstallHelper.getInstallCommitAction(context));
                    intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("EventResultDispatcher.EXTRA_ID", d);
                    Logger4.log("");
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, d, intent, withMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                    Logger4.log("");
                    Logger4.log("开始调用新方案的静默安装");
                    SilentInstallSupport.install(packageInstaller, sessionParams, file, broadcast);
                    return;
                }
                // This route and the next pass installObserver, so a failure they report reaches
                // the fallback above; the first route that applies returns.
                if (UpgradeInstallHelper.isSilentInstallSupported()) {
                    Logger4.logWithTag(TAG, "install type : use_app_platform");
                    UpgradeInstallHelper.installWithNativeInstaller(context, context.getPackageName(), file, installObserver, i2);
                    return;
                }
                if (UpgradeInstallHelper.isGameCenterInstallAllowed(context)) {
                    Logger4.logWithTag(TAG, "install type : use_op_silent_installer");
                    UpgradeInstallHelper.installViaPackageManager(context, context.getPackageName(), file, installObserver);
                    return;
                }
            } catch (Throwable th) {
                // A throwable from the first three routes is only logged. Control then falls
                // through to the session or default route below, not to the manual install.
                Logger4.logWithTag(TAG, "use_app_platform or use_op_silent_installer install exception : " + th.getMessage());
            }
            try {
                if (UpgradeInstallHelper.hasPermissionForSessionInstall(context)) {
                    Logger4.logWithTag(TAG, "install type : use_session_install");
                    UpgradeInstallHelper.installViaPackageSession(context, file, installObserver, i2);
                } else {
                    Logger4.logWithTag(TAG, "install type : default");
                    // Used when the session permission check fails: a direct PackageManager
                    // install of the file URI with the same flags.
                    PackageManagerHelper.installPackage(context.getPackageManager(), fromFile, installObserver, i2, null);
                }
            } catch (Throwable th2) {
                Logger4.logWithTag(TAG, "auto install exception : " + th2);
                // Unlike in the block above, an exception here falls back to the checked manual
                // install.
                verifyAndInstall(context.getApplicationContext(), file);
            }
        } catch (NoSuchMethodError e) {
            // Only errors outside the two inner blocks land here, such as while building the
            // observer, because those blocks catch every Throwable themselves.
            Logger4.logWithTag(TAG, "auto install failed");
            e.printStackTrace();
            verifyAndInstall(context.getApplicationContext(), file);
        }
    }

    public static void startManualInstall(Context context, File file) {
        Logger4.log("check md5 before install success, continue install");
        UpgradeTracker.record(TAG, "start manuel install");
        Intent intent = new Intent();
        // setFlags runs before addFlags because it replaces all flags. NEW_TASK is needed when the
        // context is not an Activity, and the read grant lets the installer open a content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24, a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider URI is used instead. Its authority is the package name plus .fileprovider
        // and must match a declared provider.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = copyApkToTempUri(context, file.getAbsolutePath());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void verifyAndInstall(final Context context, final File file) {
        verifyMd5Async(context, file, new Md5Listener() {

            @Override
            public void onResult(String fileMd5, String expectMd5) {
                Logger4.logWithTag(InstallUtil.TAG, "check failed, call download listener's onDownloadFail() method");
                // 22 is the code passed on an MD5 mismatch, and the file is deleted afterwards
                // whether or not a listener is registered.
                DownloadListener listener = UpgradeManager.getInstance(context).getListener();
                if (listener != null) {
                    listener.onDownloadFail(22);
                }
                ContextHelper.deleteFile(file);
                Logger4.logWithTag(InstallUtil.TAG, "delete download file, path=" + file.getAbsolutePath());
            }

            @Override
            public void onComplete() {
                Logger4.logWithTag(InstallUtil.TAG, "check  success, execute install process");
                // A match here only opens the manual installer, which makes this method the
                // fallback after a failed silent install.
                installManually(context, file);
            }
        });
    }

    public static void verifyAndAutoInstall(final Context context, final File file) {
        verifyMd5Async(context, file, new Md5Listener() {

            @Override
            public void onResult(String fileMd5, String expectMd5) {
                Logger4.logWithTag(InstallUtil.TAG, "check md5 before install failed, call download listener's onDownloadFail() method");
                DownloadListener listener = UpgradeManager.getInstance(context).getListener();
                if (listener != null) {
                    listener.onDownloadFail(22);
                }
                ContextHelper.deleteFile(file);
                Logger4.logWithTag(InstallUtil.TAG, "delete download file, path=" + file.getAbsolutePath());
            }

            @Override
            public void onComplete() {
                Logger4.logWithTag(InstallUtil.TAG, "check md5 before install success, execute install process");
                // A failed silent install from here falls back to verifyAndInstall, which checks
                // the MD5 a second time before the manual installer opens.
                installAutomatically(context, file);
            }
        });
    }

    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int withMutableFlag(int i) {
        // From API 31, PendingIntents need a mutability flag, so FLAG_MUTABLE is added unless it
        // is already present. On API 33, FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT |
        // FLAG_MUTABLE; API 30 and below keep the value unchanged.
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || (PendingIntent.FLAG_MUTABLE & i) != 0) ? i : i | PendingIntent.FLAG_MUTABLE;
    }
}
