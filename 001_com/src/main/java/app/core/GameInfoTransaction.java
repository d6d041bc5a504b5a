/*
 * Asks the server for a game's status by package and version and turns the response into
 * RemoteGameInfo. When the info MD5 changed, or the sub-account flag is 1, the result is written
 * to GameInfoCache; a server status of -1 marks the cached record offline instead. onTask never
 * returns null: when no usable response arrives, it returns an entry holding only the package. Any
 * exception is captured into errorCode and errorMessage. A listener set through setCallback before
 * the task runs is told of success or failure inside onTask.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.heytap.cdo.instant.jits.domain.dto.InstantStatusDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.transaction.BaseTransaction;

import java.util.HashMap;

public class GameInfoTransaction extends BaseTransaction<RemoteGameInfo> {
    public static final String TAG = "QGAppInfoTransaction";

    public String pkg;
    /**
     * Above zero, a version counts as already known. Only then can updateFlag 1 set status 2, and
     * a null response is logged as "no update" rather than "server error".
     */
    public long version;
    /**
     * May be null, in which case the local MD5 compared is the empty string.
     */
    public RemoteGameInfo localInfo;

    public GameConnectManager.Callback listener;

    /**
     * Stays 0 when no exception occurs, and also when the exception has an empty message.
     */
    public int errorCode;
    public String errorMessage;

    public GameInfoTransaction(String pkg, long version, RemoteGameInfo appinfo) {
        this.pkg = pkg;
        this.version = version;
        this.localInfo = appinfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public GameInfoTransaction setCallback(GameConnectManager.Callback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteGameInfo onTask() {
        QGLog.d(TAG, "request remoteInfo pkg=" + pkg + ";version=" + version);
        RemoteGameInfo remoteInfo = null;
        GameStatusRequest request = new GameStatusRequest(pkg, version);
        try {
            InstantStatusDto dto = QgNetWorkManager.getInstance().request(request, (HashMap<String, String>) null);
            QGLog.d(TAG, "Resp request remoteInfo dto=" + dto);
            if (dto != null) {
                RemoteGameInfo serverInfo = RemoteGameInfo.fromStatusDto(dto);
                QGLog.d(TAG, "game " + pkg + "'s info is: " + serverInfo);
                if (serverInfo.isInfoValid()) {
                    // Example: version 5 with updateFlag 1 gives status 2; with version 0 the
                    // server's status is kept.
                    if (version > 0 && serverInfo.getUpdateFlag() == 1) {
                        serverInfo.setStatus(2);
                    }
                    String localMd5 = localInfo != null ? localInfo.getInfoMd5() : "";
                    String remoteMd5 = serverInfo.getInfoMd5();
                    QGLog.d(TAG, "localMD5:" + localMd5 + "; serverMD5:" + remoteMd5);
                    // A sub-account flag of 1 forces the write even when both MD5 values match.
                    if (!TextUtils.equals(localMd5, remoteMd5) || serverInfo.getSubAccount() == 1) {
                        boolean result = GameInfoCache.getInstance().insertRemoteGameInfo(serverInfo);
                        QGLog.d(TAG, "insert RemoteGameInfo insert result=" + result + " info" + serverInfo);
                        updateLocalGameInfo(serverInfo);
                    }
                } else if (serverInfo.getStatus() == -1) {
                    RemoteGameInfo updateInfo = GameInfoCache.getInstance().getRemoteGameInfo(pkg);
                    if (updateInfo.isInfoValid()) {
                        updateInfo.setStatus(-1);
                        String remoteMd5OfLocalData = serverInfo.getInfoMd5();
                        if (!TextUtils.equals(remoteMd5OfLocalData, updateInfo.getInfoMd5())) {
                            updateInfo.setInfoMd5(remoteMd5OfLocalData);
                            // The sub-version sync uses the server's copy, while the cache write
                            // below uses the updated cached record.
                            updateLocalGameInfo(serverInfo);
                        }
                        QGLog.d(TAG, "" + updateInfo);
                        boolean result = GameInfoCache.getInstance().insertRemoteGameInfo(updateInfo);
                        QGLog.d(TAG, "update DB to offline insert result=" + result + " info" + updateInfo);
                    }
                }
                // The server info is returned even when it failed the validity check, so the
                // listener then reports failure.
                remoteInfo = serverInfo;
            } else {
                QGLog.d(TAG, version > 0 ? "没有更新" : "服务端错误");
            }
        } catch (final Throwable throwable) {
            errorMessage = throwable.getMessage();
            // The code is mapped from the raw message before the empty-message fallback replaces
            // it with a stack trace, so an empty message yields code 0.
            errorCode = mapErrorCode(errorMessage);
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = QGLog.getStackTraceString(throwable);
            }
            throwable.printStackTrace();
        }

        if (remoteInfo == null) {
            // Never null for callers, and success versus failure is decided only by isInfoValid.
            remoteInfo = new RemoteGameInfo();
            remoteInfo.setPkg(pkg);
        }
        if (listener != null) {
            if (remoteInfo.isInfoValid()) {
                // The version is reported only when the server's vId equals the requested version.
                if (remoteInfo.getVId() == version) {
                    GameDistributionStats.getInstance().reportVersionId(pkg, version);
                }
                listener.onSuccess(remoteInfo);
            } else {
                listener.onFail();
            }
        }
        QGLog.w(TAG, "return result:" + remoteInfo);
        return remoteInfo;
    }

    /**
     * Matches lowercased substrings, and the first match wins. "SSL handshake aborted" gives 1003
     * and "Connection reset by peer" gives 1006. "No address associated with hostname" stops at
     * 1001 before the hostname check for 1005, and any other non-empty message gives 1000.
     */
    public final int mapErrorCode(String errorMsg) {
        int errorCode = 0;
        if (TextUtils.isEmpty(errorMsg)) {
            return errorCode;
        }
        errorMsg = errorMsg.toLowerCase();
        if (errorMsg.contains("no address associated with hostname")) {
            errorCode = 1001;
        } else if (errorMsg.contains("failed to connect to")) {
            errorCode = 1002;
        } else if (errorMsg.contains("ssl handshake")) {
            errorCode = 1003;
        } else if (errorMsg.contains("handshake failed")) {
            errorCode = 1003;
        } else if (errorMsg.contains("database or disk is full")) {
            errorCode = 1004;
        } else if (errorMsg.contains("cannot open database")) {
            errorCode = 1004;
        } else if (errorMsg.contains("database is locked")) {
            errorCode = 1004;
        } else if (errorMsg.contains("hostname") && errorMsg.contains("not verified")) {
            errorCode = 1005;
        } else if (errorMsg.contains("connection reset")) {
            errorCode = 1006;
        } else if (errorMsg.contains("connection closed")) {
            errorCode = 1006;
        } else if (errorMsg.contains("connect timed out")) {
            errorCode = 1006;
        } else if (errorMsg.contains("connection abort")) {
            errorCode = 1006;
        } else if (errorMsg.contains("certificate not validate")) {
            errorCode = 1007;
        } else {
            errorCode = 1000;
        }
        return errorCode;
    }

    /**
     * Only the sub-version is synced. With local vid 7 sub 1 and remote vid 7 sub 2, the local
     * sub-version becomes 2 and the record is rewritten; a differing vid leaves the local record
     * untouched.
     */
    public final void updateLocalGameInfo(RemoteGameInfo remoteInfo) {
        if (remoteInfo == null) {
            return;
        }
        LocalGameInfo localGameInfo = GameInfoCache.getInstance().getLocalGameInfo(remoteInfo.getPkg());
        if (localGameInfo != null) {
            if (localGameInfo.getVid() == remoteInfo.getVId() &&
                    localGameInfo.getSubVersion() != remoteInfo.getSubVersion()) {
                localGameInfo.setSubVersion(remoteInfo.getSubVersion());
                boolean result = GameInfoCache.getInstance().insertLocalGameInfo(localGameInfo);
                QGLog.d(TAG, "insert LocalGameInfo insert result=" + result + " info" + remoteInfo);
            }
        }
    }
}
