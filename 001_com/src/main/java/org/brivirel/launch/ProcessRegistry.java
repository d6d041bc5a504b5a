package org.brivirel.launch;

import app.core.PackageIconStore;
import app.core.IconRequest;
import app.core.PackageSupportChecker;
import app.core.RequestManager;
import app.core.SysOpProvider2;
import app.core.TransactionExecutor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.IProcessRegistry;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.transaction.BaseTransaction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.brivirel.common.utils.IconUtils;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.launch.dispatch.LauncherProcessManager;
import org.brivirel.runtime.ProviderManager;

/**
 * Binder endpoint called from other processes; Keep stops shrinking from renaming or removing it.
 */
@Keep
public class ProcessRegistry extends IProcessRegistry.Stub {

    public static final String TAG = "ProcessRegistry-callee";

    @Override
    public int getLauncherId(String pkg) throws RemoteException {
        try {
            // An icon fetch is queued only for packages that are not filtered and are missing
            // either a stored icon or a package record.
            if (!((SysOpProvider2) ProviderManager.getDefault()
                    .getProvider("sysop")).isPackageFiltered(AppUtil.getAppContext(),
                    pkg) && (!PackageIconStore.hasIcon(pkg) || !PackageSupportChecker.hasPkgRecord(
                    pkg))) {
                TransactionExecutor.startTransaction(new IconFetchTask(pkg));
            }
        } catch (Exception e) {
            // A failure while checking or queueing the fetch is only logged, so a launcher id is
            // still selected.
            LogUtility.w(TAG, LogUtility.getStackTraceString(e));
        }
        int launcherId = LauncherProcessManager.getInstance()
                .selectLauncherIdInOtherProcess(pkg, false);
        StringBuilder sb = new StringBuilder();
        sb.append("pkg:").append(pkg);
        // A result of -1 means no launcher slot could be chosen; it is returned to the caller
        // unchanged.
        if (launcherId == -1) {
            LogUtility.e(TAG, "Fail to select launcherInfo");
        } else {
            LogUtility.w(TAG, " 当前进程：" + ProcessUtils.getCurrentProcessName()
                    + " serviceId:" + launcherId);
        }
        return launcherId;
    }

    @Override
    public boolean active(String pkg, int launcherIndex) throws RemoteException {
        return LaunchUtils.activate(pkg, launcherIndex);
    }

    @Override
    public boolean inactive(String pkg, int launcherIndex) throws RemoteException {
        // Always reports false and changes no state.
        return false;
    }

    /**
     * Downloads a package's name and icon, then stores both a flagged copy and a plain copy of the
     * icon.
     */
    public class IconFetchTask extends BaseTransaction<Object> {

        public String packageName;

        public IconFetchTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public Object onTask() {
            InputStream in = null;
            ByteArrayOutputStream discountStream = null;
            HttpURLConnection urlConn = null;
            try {
                // The second argument is 0L for every request made here.
                IconRequest iconRequest = new IconRequest(packageName, 0L);
                InstantStatusDto status = RequestManager.getNetRequestEngine().request(null, iconRequest, null);

                if (status == null) {
                    return null;
                }
                String namestr = status.getName();
                String url = status.getIconUrl();

                StringBuilder sb = new StringBuilder();
                sb.append("onTask: name is ").append(namestr);
                sb.append("iconUrl is ").append(url);
                // Without both a name and an icon URL nothing is stored, so the fetch may be
                // queued again on the next getLauncherId call.
                if (namestr == null || url == null) {
                    return null;
                }

                urlConn = (HttpURLConnection)new URL(url).openConnection();
                urlConn.setDoInput(true);
                urlConn.connect();// 连接
                in = urlConn.getInputStream();// 得到网络返回的输入流
                Bitmap bitMap = BitmapFactory.decodeStream(in);
                Bitmap discountBitmap = IconUtils
                        .drawFlagOnIconBitmap(AppUtil.getAppContext(), bitMap);
                // No flagged icon means nothing is saved, not even the plain one.
                if (discountBitmap == null) {
                    return null;
                }
                discountStream = new ByteArrayOutputStream();
                ByteArrayOutputStream icon = new ByteArrayOutputStream();
                // Both icons are compressed to WEBP at quality 60.
                discountBitmap.compress(Bitmap.CompressFormat.WEBP, 60, discountStream);
                bitMap.compress(Bitmap.CompressFormat.WEBP, 60, icon);
                byte[] discountIcon = discountStream.toByteArray();
                byte[] iconData = icon.toByteArray();
                // The icon and the package record are written together, so an empty name or an
                // empty flagged icon leaves the package eligible for another fetch.
                if (!namestr.isEmpty() && discountIcon.length > 0) {
                    PackageIconStore
                            .saveIcon(packageName, namestr, discountIcon, iconData,
                                    1);
                    PackageSupportChecker.insertPkgRecord(packageName);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Cleanup runs on every exit path, including the early returns above.
                if (urlConn != null) {
                    urlConn.disconnect();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (discountStream != null) {
                        discountStream.close();
                    }
                } catch (IOException ioe) {
                    // Do nothing
                }

            }
            return null;
        }

    }
}
