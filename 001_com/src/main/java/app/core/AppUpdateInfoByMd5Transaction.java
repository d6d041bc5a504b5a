package app.core;

import com.nearme.play.log.QGLog;
import com.nearme.transaction.BaseTransaction;

/**
 * Fetches updated remote game info for an installed package; returns null when it is not installed.
 */
public class AppUpdateInfoByMd5Transaction extends BaseTransaction<RemoteGameInfo>
{
    public final String TAG = "QGAppUpdateInfoByMD5Transaction";
    public String packageName;
    public AppUpdateInfoByMd5Transaction(String packageName)
    {
        this.packageName = packageName;
    }

    @Override
    public RemoteGameInfo onTask()
    {
        final LocalGameInfo localGameInfo = GameInfoCache.getInstance().getLocalGameInfo(packageName);
        RemoteGameInfo remoteGameInfo = null;
        // Throws a NullPointerException when the cache holds no local info for the package.
        if (localGameInfo.isInstalled()){
            RemoteGameInfo currentRemoteGameInfo = GameInfoCache.getInstance().getRemoteGameInfo(packageName);
            QGLog.i(TAG, "current remoteGameInfo="+currentRemoteGameInfo);

            // Passes the installed copy's version and the current remote info, whose md5 the
            // transaction compares with the server's; it runs synchronously on this thread.
            GameInfoTransaction transaction = new GameInfoTransaction(packageName, localGameInfo.getVid(), currentRemoteGameInfo);
            remoteGameInfo = transaction.onTask();
            QGLog.i(TAG, "update info="+remoteGameInfo);
        }else{
            remoteGameInfo = null;
        }
        return remoteGameInfo;
    }
}
