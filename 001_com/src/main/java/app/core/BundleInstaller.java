package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;

import com.heytap.upgrade.UpgradeSDK;
import com.heytap.upgrade.install.EventResultDispatcher;
import com.heytap.upgrade.install.InstallEventReceiver;
import com.heytap.upgrade.install.UpgradeInstallHelper;
import com.heytap.upgrade.model.SplitFileInfoDto;
import com.heytap.upgrade.model.UpgradeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs an upgrade's downloaded split files in one package installer session, off the main
 * thread, and sends the handler the result: 0 installed, -1 a file's md5 is wrong, -2 the user has
 * to confirm (the message's object is the Intent to show), -3 the installer refused, -4 no session,
 * -5 no install event id left, -6 a file could not be written, -7 the upgrade info or download
 * folder is missing.
 */
public class BundleInstaller {
    public static final int INSTALL_SUCCESS = 0;
    public static final int INSTALL_WRONG_MD5 = -1;
    public static final int INSTALL_PENDING = -2;
    public static final int INSTALL_FAILED = -3;
    public static final int INSTALL_SESSION_NULL = -4;
    public static final int INSTALL_OUT_OF_ID = -5;
    public static final int INSTALL_IO_ERROR = -6;
    public static final int INSTALL_INFO_MISSING = -7;

    public static void installBundle(final String packageName, final Handler handler,
            final UpgradeInfo upgradeInfo) {
        ThreadPools.getDownloadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                install(ContextHelper.getAppContext(), packageName, handler, upgradeInfo);
            }
        });
    }

    public static void install(Context context, String packageName, final Handler handler,
            UpgradeInfo upgradeInfo) {
        UpgradeConfig2 initParam = UpgradeSDK.instance.getInitParam();
        List<SplitFileInfoDto> splitFiles = upgradeInfo == null ? null : upgradeInfo.getSplitFileList();
        if (initParam == null || initParam.getDownloadDir() == null || splitFiles == null
                || splitFiles.isEmpty()) {
            handler.sendEmptyMessage(INSTALL_INFO_MISSING);
            return;
        }
        String baseDir = initParam.getDownloadDir().getAbsolutePath();
        List<File> files = new ArrayList<>();
        for (SplitFileInfoDto splitFile : splitFiles) {
            File file = new File(SysDirPaths.buildSysDirFilePath(baseDir, packageName, splitFile.getMd5()));
            if (!file.exists() || !file.getName().equalsIgnoreCase(ContextHelper.getFileMd5(file))) {
                handler.sendEmptyMessage(INSTALL_WRONG_MD5);
                return;
            }
            files.add(file);
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(packageName);
        PackageInstaller.Session session = null;
        try {
            session = installer.openSession(installer.createSession(params));
            if (session == null) {
                handler.sendEmptyMessage(INSTALL_SESSION_NULL);
                return;
            }
            for (File file : files) {
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = session.openWrite(file.getName() + ".apk", 0, file.length())) {
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    session.fsync(out);
                }
            }
            int eventId = InstallEventReceiver.obtainEventId();
            InstallEventReceiver.addObserver(context,
                    InstallEventReceiver.keyForPath(SysDirPaths.buildSysDirPath(baseDir, packageName)),
                    new EventResultDispatcher.EventResultObserver() {
                        @Override
                        public void onResult(int status, int legacyStatus, String message, Intent detailIntent) {
                            if (status == PackageInstaller.STATUS_SUCCESS) {
                                handler.sendEmptyMessage(INSTALL_SUCCESS);
                            } else if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                                handler.sendMessage(handler.obtainMessage(INSTALL_PENDING,
                                        detailIntent.getParcelableExtra(Intent.EXTRA_INTENT)));
                            } else {
                                handler.sendEmptyMessage(INSTALL_FAILED);
                            }
                        }
                    });
            UpgradeInstallHelper.registerInstallReceiverWithPermission(context);
            Intent intent = new Intent(UpgradeInstallHelper.getInstallCommitAction(context));
            intent.setPackage(context.getPackageName());
            intent.putExtra(EventResultDispatcher.EXTRA_ID, eventId);
            session.commit(PendingIntent.getBroadcast(context, eventId, intent,
                    InstallUtil.withMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)).getIntentSender());
            session.close();
        } catch (EventResultDispatcher.OutOfIdsException e) {
            session.abandon();
            handler.sendEmptyMessage(INSTALL_OUT_OF_ID);
        } catch (IOException e) {
            if (session != null) {
                session.abandon();
            }
            handler.sendEmptyMessage(INSTALL_IO_ERROR);
        }
    }
}
