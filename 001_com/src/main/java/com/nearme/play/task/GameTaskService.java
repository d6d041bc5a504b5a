/*
 * Runs downloads and statistics reporting on behalf of clients that talk to it through Messenger
 * messages. Incoming messages are handled on the main looper: codes 1 and 2 start a plain file
 * download or a core bundle download, and code 3 forwards a report event. Downloads are keyed by
 * URL, which is also the download tag, so clients asking for one URL share one transfer and all
 * receive its start (202), progress (200) and result (201) replies. The URL's client list is
 * removed when the result is sent, so a later request starts a new download.
 */
package com.nearme.play.task;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.inject.FacadeManager;
import com.nearme.play.api.InitParams;
import com.nearme.play.facade.IStatistics;
import com.nearme.play.frame.LaunchHelper;
import com.nearme.play.utils.SLogger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameTaskService extends Service implements ITaskBus, Handler.Callback, FileDownloadListener {

    private static final String TAG = "GameTaskService";
    public static final String KEY_INIT_PARAMS = "init_params";

    /**
     * Maps each URL to the clients awaiting it; an entry lives from the first request until its
     * result is sent.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<Messenger>> mClientMessengerMap = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so handleMessage and the request handlers run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private Messenger mServerMessenger = new Messenger(mHandler);

    // 上报相关
    private IStatistics mReporter = null;    // 上报实现类引用
    /**
     * Last non-null init parameters received through onBind.
     */
    private InitParams mInitParams;

    /**
     * Every bind whose intent carries init parameters re-runs initialization before the messenger
     * binder is returned.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        SLogger.e(TAG, "onBind.");
        initTaskProcess(intent);
        return mServerMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        SLogger.e(TAG, "onCreate.");
    }

    /**
     * A client joining a running download for the same URL only gets a start reply and later
     * shares its progress and result. Otherwise the client list is stored before the download
     * starts, because FileDownload or CoreDownload can report the result synchronously and
     * onDownloadResult needs the list to reply.
     */
    private void handleDownloadReq(Message msg) {
        Bundle bundle = (Bundle) msg.obj;    // Download request must carry bundle in msg.obj
        String url = bundle.getString("url");
        String hash = bundle.getString("hash");
        String destPath = bundle.getString("destPath");

        Messenger clientMessenger = msg.replyTo;

        CopyOnWriteArrayList<Messenger> clientMessengers = mClientMessengerMap.get(url);
        if (clientMessengers != null && clientMessengers.size() > 0) {
            SLogger.d(TAG, "already downloading, url=" + url);
            clientMessengers.add(clientMessenger);
            onDownloadStart(url, clientMessenger);
            return;
        }

        if (clientMessengers == null) {
            clientMessengers = new CopyOnWriteArrayList<>();
            clientMessengers.add(clientMessenger);

            mClientMessengerMap.put(url, clientMessengers);
        } else {
            clientMessengers.add(clientMessenger);
        }

        switch (msg.what) {
            case 1: {
                // The URL is passed as the tag, so this service's listener callbacks are keyed by
                // URL.
                FileDownload.getInstance().startDownload(url, url, hash, destPath, this);
                break;
            }
            case 2: {
                CoreDownload.getInstance().startDownload(url, url, hash, this);
                break;
            }
        }
    }

    /**
     * The IStatistics lookup is retried on each request until it succeeds; events without a
     * category or key, or arriving while no reporter exists, are dropped, and a missing
     * stat_columns is passed on as null.
     */
    private void handleReportReq(Message msg) {
        SLogger.d(TAG, "handleReportReq -> received report request from client.");

        // lazy initialization
        if (mReporter == null) {
            mReporter = (IStatistics) FacadeManager.getInstance().get(IStatistics.class);
            if (mReporter == null) {
                // 上报SDK不可用，请检查配置
                SLogger.e(TAG, "handleReportReq -> IStatistics implementation is null, report will be dropped.");
            }
        }

        Bundle reportData = (Bundle) msg.obj;

        // report param constants
        final String CATEGORY = "category";
        final String STAT_KEY = "stat_key";
        final String STAT_COLUMNS = "stat_columns";

        String category = reportData.getString(CATEGORY);
        String statKey = reportData.getString(STAT_KEY);
        HashMap statColumns = (HashMap) reportData.getSerializable(STAT_COLUMNS);

        if (mReporter != null && category != null && statKey != null) {
            SLogger.d(TAG, "handleReportReq -> forwarding to reporter: " + category + "|" + statKey);
            mReporter.reportEvent(category, statKey, statColumns);
        }
    }

    /**
     * A null intent is ignored. New parameters replace the stored ones and re-run LaunchHelper;
     * without them earlier parameters stay in use, and only the case with neither is logged as an
     * error.
     */
    private void initTaskProcess(Intent intent) {
        if (intent != null) {
            InitParams initParams = intent.getParcelableExtra(KEY_INIT_PARAMS);
            if (initParams == null && mInitParams == null) {
                SLogger.e(TAG, "initParams is null", new Exception());
                return;
            }
            if (initParams != null) {
                mInitParams = initParams;
                LaunchHelper.initTaskProcess(getApplicationContext(), mInitParams);
            }
        }
    }

    /**
     * Messages lacking a payload or reply messenger are rejected with false; other unknown codes
     * are accepted and ignored.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg == null || msg.obj == null || msg.replyTo == null) {
            SLogger.e(TAG, "invalid msg:" + msg);
            return false;
        }
        SLogger.d(TAG, "receive cmd:" + msg.what);
        switch (msg.what) {
            case 1:
            case 2: {
                handleDownloadReq(msg);
                break;
            }
            case 3: {
                handleReportReq(msg);
                break;
            }
        }
        return true;
    }

    /**
     * Sends a 202 reply to one client; send errors, such as a client that is gone, are only
     * logged.
     */
    private void onDownloadStart(@NonNull String url, Messenger messenger) {
        Message msg = Message.obtain();
        msg.what = 202;

        Bundle bundle = new Bundle();
        bundle.putString("rsp_dw_url", url);
        msg.obj = bundle;
        try {
            messenger.send(msg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Broadcasts a 200 reply with bytes so far and the expected total to every client of the URL;
     * a callback for a URL without clients is logged and dropped.
     */
    @Override
    public void onDownloadProgress(@NonNull String url, long progress, long total) {
        CopyOnWriteArrayList<Messenger> clients = mClientMessengerMap.get(url);
        if (clients == null || clients.size() == 0) {
            SLogger.e(TAG, "invalid messenger status.");
            return;
        }

        Message msg = Message.obtain();
        msg.what = 200;

        Bundle bundle = new Bundle();
        bundle.putString("rsp_dw_url", url);
        bundle.putLong("rsp_dw_progress", progress);
        bundle.putLong("rsp_dw_total", total);
        msg.obj = bundle;
        for (int i = 0; i < clients.size(); i++) {
            try {
                clients.get(i).send(msg);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadRetry(@NonNull String tag, int retryNo) {
        SLogger.w(TAG, "onDownloadRetry, retryNo=" + retryNo + ", tag=" + tag);
    }

    /**
     * Result code 0 marks success and 101 failure.
     */
    @Override
    public void onDownloadSuccess(@NonNull String url, String destPath) {
        onDownloadResult(url, 0, destPath, null);
    }

    @Override
    public void onDownloadFailure(@NonNull String url, Throwable error) {
        onDownloadResult(url, 101, null, error);
    }

    /**
     * Broadcasts a 202 reply to every client of the URL.
     */
    @Override
    public void onDownloadStart(@NonNull String url) {
        CopyOnWriteArrayList<Messenger> clients = mClientMessengerMap.get(url);
        if (clients == null || clients.size() == 0) {
            SLogger.e(TAG, "invalid messenger status.");
            return;
        }
        for (int i = 0; i < clients.size(); i++) {
            onDownloadStart(url, clients.get(i));
        }
    }

    /**
     * The client list is removed before replying, so a second result for the same URL finds no
     * clients and is only logged.
     */
    private void onDownloadResult(@NonNull String url, int result, String destPath, Throwable error) {
        CopyOnWriteArrayList<Messenger> clients = mClientMessengerMap.remove(url);
        if (clients == null || clients.size() == 0) {
            SLogger.e(TAG, "invalid messenger status.");
            return;
        }

        Message msg = Message.obtain();
        msg.what = 201;

        Bundle bundle = new Bundle();
        bundle.putString("rsp_dw_url", url);
        bundle.putInt("rsp_dw_code", result);
        bundle.putString("rsp_dw_path", destPath);
        bundle.putSerializable("rsp_dw_throwable", error);

        msg.obj = bundle;
        for (int i = 0; i < clients.size(); i++) {
            try {
                clients.get(i).send(msg);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
