/*
 * A bound Android service that takes debug commands as Messenger messages, runs each one on its
 * own background thread and answers through the message's replyTo. HandlerImpl picks a handler by
 * the message's what code; each on* handler unpacks the Bundle extras, calls the matching worker
 * method and sends back a Bundle with the package, a result flag and, for install and unknown
 * messages, a ResultCode error code. Installing copies an RPK from a content Uri into the game
 * cache, reads its manifest (falling back to a nested main-slim.rpk or main.rpk), checks the
 * package name and unpacks it into a per-version directory. Publishing hands card configuration
 * text to content providers and turns a debug switch on when the provider answers code -1.
 */
package com.nearme.instant.game.debugservice.uniondebug;

import app.core.GameCacheManager;

import android.app.Service;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.instant.game.debugservice.utils.GamePackageUtils;
import com.nearme.play.game.GameInfo;
import org.brivirel.common.utils.FileUtils;
import com.nearme.instant.minigame.game.utils.ZipUtils;
import com.nearme.play.log.QGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GameDebugService extends Service {

    private static final String TAG = "GameDebugService";

    /**
     * Values put under "action" in every publishToUms reply: 1 when content was sent, 2 when it
     * was cleared.
     */
    private static final int UMS_ACTION_ADD = 1;

    private static final int UMS_ACTION_DEL = 2;

    /**
     * Message what codes that clients must use; any other value goes to onReceiveUnknownMessage,
     * which replies with CODE_UNKNOWN_MESSAGE.
     */
    public static final int MSG_INSTALL_PACKAGE = 1;

    public static final int MSG_LAUNCH_PACKAGE = 2;

    public static final int MSG_DEBUG_PACKAGE = 3;

    public static final int MSG_UNINSTALL_PACKAGE = 4;

    /**
     * A publish reply always carries this what code, because publishToUms sets it explicitly.
     */
    public static final int MSG_SERVICE_PUBLISH_TO_UMS = 5;

    /**
     * Bundle keys shared by requests and replies; under this key an install request carries a Uri
     * parcelable, not a path string.
     */
    public static final String EXTRA_FILE = "file";

    public static final String EXTRA_SHOULD_RELOAD = "shouldReload";

    public static final String EXTRA_PACKAGE = "package";

    /**
     * An empty or absent value under this key makes publishToUms clear data instead of sending it.
     */
    public static final String EXTRA_PUBLISH_TO_UMS_CONTENT = "content";

    public static final String EXTRA_PATH = "path";

    public static final String EXTRA_SERVER = "server";

    public static final String EXTRA_WEB_DEBUG_ENABLED = "webDebugEnabled";

    public static final String EXTRA_USE_ANALYZER = "useAnalyzer";

    /**
     * Every reply carries EXTRA_RESULT; only install and unknown-message replies also carry
     * EXTRA_ERROR_CODE.
     */
    public static final String EXTRA_RESULT = "result";

    public static final String EXTRA_ERROR_CODE = "errorCode";

    public static final String EXTRA_USE_ADB = "useADB";

    public static final String EXTRA_SERIAL_NUMBER = "serialNumber";

    public static final String EXTRA_PLATFORM_VERSION_CODE = "platformVersionCode";

    public static final String EXTRA_WAIT_DEVTOOLS = "waitDevTools";

    public static final String EXTRA_DEBUG_TARGET = "debugTarget";

    public static final String EXTRA_FROM_DEBUG = "FROM_DEBUG";

    public static final String EXTRA_SENTRY_TRACE_ID = "sentryTraceId";

    private Handler mHandler;
    private Messenger mMessenger;
    private HandlerThread mThread;

    /**
     * The thread is started before getLooper is called, so the handler binds to a live looper; the
     * Messenger queues incoming IPC messages on that thread, so commands run one at a time and
     * never on the main thread.
     */
    public GameDebugService() {
        mThread = new HandlerThread("GameDebugService");
        mThread.start();
        mHandler = new HandlerImpl(this, mThread.getLooper());
        mMessenger = new Messenger(mHandler);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets the same Messenger binder, so all clients share one queue and one worker
        // thread.
        QGLog.e(TAG, "GameDebugService onBind");
        return mMessenger.getBinder();
    }

    /**
     * Returns false only for a null or empty package name and true otherwise; the other arguments
     * are not read here.
     */
    public boolean launchPackage(String packageName, String path, boolean shouldReload, boolean webDebugEnabled, boolean useAnalyzer) {
        QGLog.e(TAG, "enter method launchPackage");
        if (TextUtils.isEmpty(packageName)) {
            QGLog.e(TAG, "Invalid package: " + packageName);
            return false;
        }
        return true;
    }

    /**
     * As with launchPackage, the result depends only on whether packageName is null or empty; the
     * other arguments are not read here.
     */
    public boolean debugPackage(String packageName, String path, String server,
                                boolean useADB, String serialNumber, int versionCode, boolean waitForDevTools,
                                boolean webDebugEnabled, String debugTarget, String sentryTraceId ,boolean useAnalyzer) {
        QGLog.e(TAG, "enter method debugPackage");
        if (TextUtils.isEmpty(packageName)) {
            QGLog.e(TAG, "Invalid package: " + packageName);
            return false;
        }
        return true;
    }

    /**
     * Returns a ResultCode value, CODE_OK (0) on success. The temp RPK and temp unzip directory
     * are recorded in fields of the method so the finally block deletes them on every return and
     * exception path.
     */
    public int installPackage(String packageName, Uri uri) {
        QGLog.e(TAG, "enter method installPackage, pkg : " + packageName
                + ", uri : " + uri);

        File tempRpkFile = null;
        File tempUnzipDir = null;

        try {
            // 1. 将 URI 中的 RPK 复制到临时文件
            File cacheDir = GameCacheManager.getInstance().getCacheDir();
            // The timestamp keeps repeated installs of one package from sharing a file name. A
            // name such as "../x" gives cacheDir/../x_debug_<millis>.rpk, whose canonical path
            // lies outside cacheDir, so isInsideDir fails and the install ends with 2001.
            String tempFileName = packageName + "_debug_" + System.currentTimeMillis() + ".rpk";
            File rpkFile = new File(cacheDir, tempFileName);
            if (!isInsideDir(cacheDir, rpkFile)) {
                QGLog.e(TAG, "Invalid package: " + packageName);
                return ResultCode.CODE_INSTALL_ERROR_INVALID_PACKAGE;
            }
            // Assigned only after the containment check, so the finally block never deletes a path
            // outside the cache.
            tempRpkFile = rpkFile;

            // 从 URI 读取流并写入临时文件
            QGLog.i(TAG, "Copying RPK to temp file: " + tempRpkFile.getAbsolutePath());
            // Both streams close automatically. The output file is created before the null check,
            // so even the early return leaves an empty file, which the finally block then removes.
            try (InputStream inputStream = getContentResolver().openInputStream(uri);
                 OutputStream outputStream = new FileOutputStream(tempRpkFile)) {
                if (inputStream == null) {
                    QGLog.e(TAG, "Failed to open URI input stream");
                    return ResultCode.CODE_INSTALL_ERROR_INVALID_URI;
                }
                // Copies in 8 KB chunks until read returns -1 at end of stream; only the bytes
                // read in each pass are written.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                QGLog.i(TAG, "RPK copied to temp file successfully");
            }

            // 2. 解析 RPK 的 manifest，读取真实的包名和版本号
            // 首先尝试作为常规 RPK 方式读取 manifest
            GameInfo gameInfo = GamePackageUtils.getGameInfo(tempRpkFile.getAbsolutePath());

            // 如果常规方式读取失败，尝试作为子代码编译包或插件编译包读取
            if (gameInfo == null) {
                QGLog.i(TAG, "Failed to read manifest from root, trying sub-compile/plugin-compile RPK...");

                // 先解压 RPK 以查看内部结构
                File unzipDir = new File(cacheDir, packageName + "_temp_" + System.currentTimeMillis());
                if (!isInsideDir(cacheDir, unzipDir)) {
                    QGLog.e(TAG, "Invalid package: " + packageName);
                    return ResultCode.CODE_INSTALL_ERROR_INVALID_PACKAGE;
                }
                tempUnzipDir = unzipDir;
                // An archive that cannot even be unpacked is reported as an invalid package
                // (2001), not as an unzip failure.
                if (!ZipUtils.unpackZip(tempRpkFile.getAbsolutePath(),
                        tempUnzipDir.getAbsolutePath(), false, null)) {
                    QGLog.e(TAG, "Failed to unzip RPK for inspection");
                    return ResultCode.CODE_INSTALL_ERROR_INVALID_PACKAGE;
                }

                // 尝试从 main-slim.rpk 或 main.rpk 读取 manifest
                File mainSlimFile = new File(tempUnzipDir, "main-slim.rpk");
                File mainFile = new File(tempUnzipDir, "main.rpk");

                // When both nested files exist, main-slim.rpk is read and main.rpk is ignored.
                if (mainSlimFile.exists()) {
                    QGLog.i(TAG, "Found main-slim.rpk, reading manifest...");
                    gameInfo = GamePackageUtils.getGameInfo(mainSlimFile.getAbsolutePath());
                } else if (mainFile.exists()) {
                    QGLog.i(TAG, "Found main.rpk, reading manifest...");
                    gameInfo = GamePackageUtils.getGameInfo(mainFile.getAbsolutePath());
                }

                if (gameInfo == null) {
                    QGLog.e(TAG, "Failed to get game info from sub-RPK. " +
                          "mainSlimFile.exists=" + mainSlimFile.exists() +
                          ", mainFile.exists=" + mainFile.exists());
                    // 清理临时解压目录
                    FileUtils.rmRF(tempUnzipDir);
                    return ResultCode.CODE_INSTALL_ERROR_INVALID_PACKAGE;
                }
            }

            String realPackageName = gameInfo.getPackage();
            long versionCode = gameInfo.getVersionCode();
            QGLog.i(TAG, "Game info - package: " + realPackageName + ", version: " + versionCode);

            // 3. 验证包名是否匹配
            if (!packageName.equals(realPackageName)) {
                QGLog.e(TAG, "Package name mismatch! Expected: " + packageName
                        + ", Actual: " + realPackageName);
                return ResultCode.CODE_INSTALL_ERROR_INVALID_PACKAGE;
            }

            // 4. 检查应用是否已安装
            File gamePrivateDir = GameCacheManager.getInstance().getVersionDir(realPackageName, versionCode);
            String extractedPath = gamePrivateDir.getAbsolutePath();
            QGLog.i(TAG, "Install directory: " + extractedPath);

            // 5. 如果尚未安装，解压到私有目录
            if (!gamePrivateDir.exists() || gamePrivateDir.list() == null ||
                    gamePrivateDir.list().length <= 0) {
                QGLog.i(TAG, "Unzipping RPK to: " + extractedPath);
                // Unpacks the outer RPK that was copied, even when the manifest came from a nested
                // main-slim.rpk or main.rpk.
                boolean unzipOk = ZipUtils.unpackZip(tempRpkFile.getAbsolutePath(),
                        extractedPath, false, null);
                if (!unzipOk) {
                    QGLog.e(TAG, "Failed to unzip RPK");
                    return ResultCode.CODE_INSTALL_ERROR_FAIL_TO_UNZIP_SPLIT_RPK;
                }
                QGLog.i(TAG, "Game installed successfully to private directory: " + extractedPath);

                // 注意：manifest.json 在解压后自动保存在解压目录中
                // 不需要额外拷贝，gamePrivateDir 已经包含 manifest.json

                QGLog.i(TAG, "Note: manifest.json is already in the unpacked directory");
            } else {
                QGLog.i(TAG, "Game already installed at: " + extractedPath);
            }

            // The finally block still runs after this return and deletes the temp files.
            return ResultCode.CODE_OK;

        } catch (IOException e) {
            QGLog.e(TAG, "IO error during installation", e);
            return ResultCode.CODE_INSTALL_ERROR_DEFAULT;
        } catch (Exception e) {
            QGLog.e(TAG, "Unexpected error during installation", e);
            return ResultCode.CODE_INSTALL_ERROR_DEFAULT;
        } finally {
            // 清理临时文件
            if (tempRpkFile != null && tempRpkFile.exists()) {
                boolean deleted = tempRpkFile.delete();
                QGLog.i(TAG, "Temp RPK file deleted: " + deleted);
            }
            if (tempUnzipDir != null && tempUnzipDir.exists()) {
                boolean deleted = FileUtils.rmRF(tempUnzipDir);
                QGLog.i(TAG, "Temp unzip directory deleted: " + deleted);
            }
        }
    }


    public void uninstallPackage(String packageName) {
        QGLog.e(TAG, "enter method uninstallPackage");
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is appended so a sibling shares no prefix: with dir /a/cache the prefix is
     * "/a/cache/", so /a/cache2/x fails. The directory itself also fails, because its path lacks
     * the trailing separator.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages already due be handled before the looper stops, and anything
        // posted later is dropped.
        mThread.quitSafely();
    }

    /**
     * Replies with result false and error code 2, echoing the package only when the request
     * carried one.
     */
    private void onReceiveUnknownMessage(Message m) {
        QGLog.e(TAG, "Invalid message: " + m.what);

        int errorCode = ResultCode.CODE_UNKNOWN_MESSAGE;
        boolean result = false;

        Bundle data = new Bundle();
        data.putBoolean(EXTRA_RESULT, result);
        data.putInt(EXTRA_ERROR_CODE, errorCode);

        BaseBundle extras = m.getData();
        if (extras != null) {
            // Only copy the package name when the incoming message carries data
            String pkg = extras.getString(EXTRA_PACKAGE);
            if (pkg != null) {
                data.putString(EXTRA_PACKAGE, pkg);
            }
        }

        // obtain(m) copies the request's fields, including replyTo; what is set again and the data
        // bundle is replaced with the reply.
        Message ret = Message.obtain(m);
        ret.what = m.what;
        ret.setData(data);

        try {
            // Needs the client to have set replyTo; a dead client raises RemoteException, which is
            // only logged.
            m.replyTo.send(ret);
        } catch (RemoteException e) {
            QGLog.e(TAG, "Fail to send reply message", e);
        }
    }

    private void onLaunchPackage(Message m) {
        // getData creates an empty Bundle when the message has none, so missing keys read as null
        // strings and false flags, and launchPackage then returns false for a missing package.
        Bundle bundle = m.getData();

        String packageName = bundle.getString(EXTRA_PACKAGE);
        String path = bundle.getString(EXTRA_PATH);
        boolean shouldReload = bundle.getBoolean(EXTRA_SHOULD_RELOAD);
        boolean webDebugEnabled = bundle.getBoolean(EXTRA_WEB_DEBUG_ENABLED);
        boolean useAnalyzer = bundle.getBoolean(EXTRA_USE_ANALYZER);

        boolean result = launchPackage(packageName, path, shouldReload, webDebugEnabled, useAnalyzer);

        Bundle data = new Bundle();
        data.putString(EXTRA_PACKAGE, packageName);
        data.putString(EXTRA_PATH, path);
        data.putBoolean(EXTRA_RESULT, result);

        Message ret = Message.obtain(m);
        ret.what = m.what;
        ret.setData(data);

        try {
            m.replyTo.send(ret);
        } catch (RemoteException e) {
            QGLog.e(TAG, "Fail to send reply message", e);
        }
    }

    private void onDebugPackage(Message m) {
        Bundle bundle = m.getData();

        String packageName = bundle.getString(EXTRA_PACKAGE);
        String path = bundle.getString(EXTRA_PATH);
        String server = bundle.getString(EXTRA_SERVER);
        String debugTarget = bundle.getString(EXTRA_DEBUG_TARGET);
        boolean waitForDevTools = bundle.getBoolean(EXTRA_WAIT_DEVTOOLS);
        boolean useADB = bundle.getBoolean(EXTRA_USE_ADB);
        String serialNumber = bundle.getString(EXTRA_SERIAL_NUMBER);
        int versionCode = bundle.getInt(EXTRA_PLATFORM_VERSION_CODE);
        boolean webDebugEnabled = bundle.getBoolean(EXTRA_WEB_DEBUG_ENABLED);
        boolean useAnalyzer = bundle.getBoolean(EXTRA_USE_ANALYZER);
        // getInt defaults the version to 0 when absent, while the trace id defaults to "" rather
        // than null.
        String sentryTraceId = bundle.getString(EXTRA_SENTRY_TRACE_ID, "");

        // The reply echoes only the package and path; the other request values are not sent back.
        boolean result = debugPackage(packageName, path, server, useADB, serialNumber, versionCode, waitForDevTools, webDebugEnabled, debugTarget, sentryTraceId, useAnalyzer);

        Bundle data = new Bundle();
        data.putString(EXTRA_PACKAGE, packageName);
        data.putString(EXTRA_PATH, path);
        data.putBoolean(EXTRA_RESULT, result);

        Message ret = Message.obtain(m);
        ret.what = m.what;
        ret.setData(data);

        try {
            m.replyTo.send(ret);
        } catch (RemoteException e) {
            QGLog.e(TAG, "Fail to send reply message", e);
        }
    }

    private void onUninstallPackage(Message m) {
        Bundle bundle = m.getData();
        String pkg = bundle.getString(EXTRA_PACKAGE);
        uninstallPackage(pkg);
        Bundle data = new Bundle();
        data.putString(EXTRA_PACKAGE, pkg);
        // The uninstall reply always reports true, whatever uninstallPackage did.
        data.putBoolean(EXTRA_RESULT, true);

        Message ret = Message.obtain(m);
        ret.what = m.what;
        ret.setData(data);

        try {
            m.replyTo.send(ret);
        } catch (RemoteException e) {
            QGLog.e(TAG, "Fail to send reply message", e);
        }
    }

    public void onInstallPackage(Message m) {
        Bundle bundle = m.getData();

        String packageName = bundle.getString(EXTRA_PACKAGE);
        // A request without this key passes a null Uri to installPackage, whose exception handling
        // then returns an error code.
        Uri file = bundle.getParcelable(EXTRA_FILE);

        int errCode = installPackage(packageName, file);

        Bundle data = new Bundle();

        data.putString(EXTRA_PACKAGE, packageName);
        // result is true only for CODE_OK (0); any 2000-range code gives false, with the exact
        // code under EXTRA_ERROR_CODE.
        data.putBoolean(EXTRA_RESULT, errCode == ResultCode.CODE_OK);
        data.putInt(EXTRA_ERROR_CODE, errCode);

        Message ret = Message.obtain(m);
        ret.what = m.what;
        ret.setData(data);

        try {
            // Catches any Exception here, unlike the other handlers, so even a missing replyTo is
            // only logged.
            m.replyTo.send(ret);
        } catch (Exception e) {
            QGLog.e(TAG, "Fail to send reply message", e);
        }
    }

    public void setUmsDebugSwitchOn() {
        ContentProviderClient contentProviderClient = null;
        try {
            // If no client can be acquired, the null client makes the call throw, and the catch
            // block logs it.
            contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.oplus.pantanal.ums.previewDebug/setSwitchStatus"));
            Bundle result = contentProviderClient.call("setSwitchStatus", "on", null);
            if (result != null) {
                // The code reads as 0 when the provider's Bundle has no "code" entry.
                QGLog.w(TAG, "setUmsDebugSwitchOn result code: " + result.getInt("code", 0) + "  message: " + result.getString("message"));
            }
        } catch (Exception e) {
            QGLog.e(TAG, "setUmsDebugSwitchOn exception", e);
        } finally {
            if (contentProviderClient != null) {
                // The client is released in finally so it is freed whether the call returned or
                // threw.
                contentProviderClient.release();
            }
        }
    }

    /**
     * Empty content clears the data and anything else sends it. A provider answer of code -1
     * triggers setUmsDebugSwitchOn, but the content is not sent again afterwards. A reply goes out
     * from the finally block even when the call fails.
     */
    public void publishToUms(Message m) {
        Bundle data = null;
        boolean isDel = false;
        ContentProviderClient contentProviderClient = null;
        try {
            Bundle bundle = m.getData();
            String content = bundle.getString(EXTRA_PUBLISH_TO_UMS_CONTENT);
            isDel = TextUtils.isEmpty(content);
            if (isDel) {
                contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.oplus.pantanal.ums.card.configuration.provider/clearDevCardConfigData"));
                data = contentProviderClient.call("clearDevCardConfigData", null, null);
            } else {
                contentProviderClient = getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.oplus.pantanal.ums.card.configuration.provider/sendCardConfigData"));
                data = contentProviderClient.call("sendCardConfigData", content, null);
            }
            // A null Bundle from the provider makes this line throw; data stays null and the
            // finally block builds the default reply.
            int code = data.getInt("code");
            String message = data.getString("message");
            QGLog.w(TAG, "publishToUms code:" + code + " message:" + message);
            if (code == -1) {
                setUmsDebugSwitchOn();
            }
        } catch (Exception e) {
            QGLog.e(TAG, "publishToUms exception", e);
        } finally {
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.release();
                } else {
                    contentProviderClient.release();
                }
            }
            Message ret = Message.obtain(m);
            ret.what = MSG_SERVICE_PUBLISH_TO_UMS;

            // Default used when the provider call threw or returned nothing: code 0 and an empty
            // message.
            if (data == null){
                data = new Bundle();
                data.putInt("code",0);
                data.putString("message","");
            }

            // Added to the provider's own Bundle, so the client gets the provider's keys plus
            // action; e.g. content "" gives action 2.
            data.putInt("action",isDel?UMS_ACTION_DEL:UMS_ACTION_ADD);
            ret.setData(data);

            try {
                m.replyTo.send(ret);
            } catch (RemoteException e) {
                QGLog.e(TAG, "Fail to send reply message", e);
            }
        }
    }

    /**
     * An inner, non-static class, so it can call the service's private handlers directly; it runs
     * on the looper passed in by the constructor.
     */
    public class HandlerImpl extends DebugHandler {
        public HandlerImpl(Context context, Looper looper) {
            super(context, looper);
        }

        @Override
        public void onHandleMessage(Message m) {
            QGLog.e(TAG, "onHandleMessage, what: " + m.what);
            // The case order does not matter; a what of 6 or 0 reaches the default branch.
            switch (m.what) {
                case MSG_LAUNCH_PACKAGE:
                    onLaunchPackage(m);
                    break;
                case MSG_DEBUG_PACKAGE:
                    onDebugPackage(m);
                    break;
                case MSG_UNINSTALL_PACKAGE:
                    onUninstallPackage(m);
                    break;
                case MSG_INSTALL_PACKAGE:
                    onInstallPackage(m);
                    break;
                case MSG_SERVICE_PUBLISH_TO_UMS:
                    publishToUms(m);
                    break;
                default:
                    onReceiveUnknownMessage(m);
                    break;
            }
        }
    }

    /**
     * Install codes are offsets from 2000: a generic install failure is 2000 itself
     * (CODE_INSTALL_ERROR_DEFAULT), and specific ones run from 2001 to 2012, e.g. INVALID_PACKAGE
     * 2001, INVALID_URI 2002, FAIL_TO_UNZIP_SPLIT_RPK 2006.
     */
    public interface ResultCode {
        int CODE_OK = 0;
        int CODE_GENERIC_ERROR = 1;
        int CODE_UNKNOWN_MESSAGE = 2;
        int CODE_INSTALL_ERROR_BASE = 2000;
        int CODE_INSTALL_ERROR_INVALID_PACKAGE = CODE_INSTALL_ERROR_BASE + 1;
        int CODE_INSTALL_ERROR_INVALID_URI = CODE_INSTALL_ERROR_BASE + 2;
        int CODE_INSTALL_ERROR_FAIL_TO_CREATE_TEMP_FILE = CODE_INSTALL_ERROR_BASE + 3;
        int CODE_INSTALL_ERROR_FAIL_TO_DELETE_CACHE_DIR = CODE_INSTALL_ERROR_BASE + 4;
        int CODE_INSTALL_ERROR_FAIL_TO_CREATE_CACHE_DIR = CODE_INSTALL_ERROR_BASE + 5;
        int CODE_INSTALL_ERROR_FAIL_TO_UNZIP_SPLIT_RPK = CODE_INSTALL_ERROR_BASE + 6;
        int CODE_INSTALL_ERROR_FAIL_TO_MOVE_CACHE_FILE = CODE_INSTALL_ERROR_BASE + 7;
        int CODE_INSTALL_ERROR_FAIL_TO_SAVE_MANIFESTS = CODE_INSTALL_ERROR_BASE + 8;
        int CODE_INSTALL_ERROR_FAIL_TO_CHECK_SPLIT_FILE = CODE_INSTALL_ERROR_BASE + 9;
        int CODE_INSTALL_ERROR_ILLEGAL_INSTALLER = CODE_INSTALL_ERROR_BASE + 10;
        int CODE_INSTALL_ERROR_INSTALL_FILE_NOT_FOUND = CODE_INSTALL_ERROR_BASE + 11;
        int CODE_INSTALL_ERROR_INSTALL_CARD_NOT_FOUND = CODE_INSTALL_ERROR_BASE + 12;
        int CODE_INSTALL_ERROR_DEFAULT = CODE_INSTALL_ERROR_BASE;
        int CODE_CERTIFICATION_MISMATCH = 100;
    }
}
