/*
 * Runs downloads and statistics reports in a bound GameTaskService and routes the service's
 * replies back to the callers' listeners. A single instance binds lazily on the first command.
 * Commands are sent to the service as Messengers messages, and they are queued while no service
 * Messenger exists. Replies arrive through a local Messenger on the main looper and go to
 * handleMessage, which fans them out per URL through mListenerMap. When the binder dies, state is
 * reset on the main thread, every waiting listener is failed and a new bind is requested. init
 * should be called before the first command so that requestBind can put the params into the bind
 * intent.
 */
package com.nearme.play.task;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.play.api.InitParams;
import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.SLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalTaskManager implements Handler.Callback, IBinder.DeathRecipient, ServiceConnection, ITaskBus {
    private static final String TAG = "GlobalTaskManager";
    /**
     * Bind state moves from UNBIND to BINDING in requestBind, then to BOUND in onServiceConnected,
     * and back to UNBIND in onServiceDisconnected. requestBind acts only in UNBIND, so repeated
     * commands during a bind never issue a second bindService.
     */
    private static final int STATUS_UNBIND = 0;
    private static final int STATUS_BINDING = 1;
    private static final int STATUS_BOUND = 2;
    private InitParams mInitParams;
    private int mBindStatus = STATUS_UNBIND;

    /**
     * mServiceMessenger is null until a connection arrives and again after a disconnect.
     * sendCmdMessage decides whether to queue by checking this field, not mBindStatus.
     */
    private Messenger mServiceMessenger, mLocalMessenger;
    /**
     * Holds one entry per URL with a download in flight. startDownload creates the entry, the
     * terminal result removes it, and service death clears the whole map.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<FileDownloadListener>> mListenerMap = new ConcurrentHashMap<>();
    // commands waiting until the service is connected
    private CopyOnWriteArrayList<Runnable> mPendingTask = new CopyOnWriteArrayList<>();
    /**
     * The handler is tied to the main looper, so reply dispatch and death handling both run on the
     * main thread.
     */
    private Handler mHandler;

    public static final class Holder {
        /**
         * This is the holder idiom: the JVM creates the instance thread-safely when getInstance
         * first touches Holder.
         */
        private static final GlobalTaskManager sInstance = new GlobalTaskManager();

        private Holder() {}
    }

    public static final GlobalTaskManager getInstance() {
        return Holder.sInstance;
    }

    private GlobalTaskManager() {
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Every registered listener gets a failure, then the map is cleared. Any late reply for those
     * URLs then finds no entry and is only logged.
     */
    private void notifyDownloadAllFailed() {
        SLogger.e(TAG, "service died, notify all download failed.");
        for (String url : mListenerMap.keySet()) {
            CopyOnWriteArrayList<FileDownloadListener> listeners = mListenerMap.get(url);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onDownloadFailure(url, new Exception("service died"));
            }
        }
        mListenerMap.clear();
    }

    private void notifyDownloadProgress(String url, long progress, long total) {
        CopyOnWriteArrayList<FileDownloadListener> listeners = mListenerMap.get(url);
        if (listeners == null) {
            SLogger.e(TAG, "error notify download progress, url=" + url + ", progress=" + progress + ", total=" + total);
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadProgress(url, progress, total);
        }
    }

    private void notifyDownloadResult(String url, int resultCode, String path, Throwable throwable) {
        // The result is terminal, so the entry is removed rather than read. Any later start or
        // progress message for this URL hits the null branch below.
        CopyOnWriteArrayList<FileDownloadListener> listeners = mListenerMap.remove(url);
        if (listeners == null) {
            SLogger.e(TAG, "error notify download result, url=" + url + ", code=" + resultCode + ", throwable=" + throwable);
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            // Code 0 means success. Any other code, including the -1 default used when the key is
            // missing, reports the bundled throwable as a failure.
            if (resultCode == 0) {
                listeners.get(i).onDownloadSuccess(url, path);
            } else {
                listeners.get(i).onDownloadFailure(url, throwable);
            }
        }
    }

    private void notifyDownloadStart(String url) {
        CopyOnWriteArrayList<FileDownloadListener> listeners = mListenerMap.get(url);
        if (listeners == null) {
            SLogger.e(TAG, "error notify download start, url=" + url);
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDownloadStart(url);
        }
    }

    private void requestBind() {
        SLogger.d(TAG, "requestBind, current statue=" + mBindStatus);
        if (mBindStatus == STATUS_UNBIND) {
            mBindStatus = STATUS_BINDING;
            // mInitParams is read at this point. If init has not run yet, the intent carries null
            // params.
            Intent intent = new Intent(AppUtil.getAppContext(), GameTaskService.class);
            intent.putExtra("init_params", mInitParams);
            AppUtil.getAppContext().bindService(intent, (ServiceConnection) this, Context.BIND_AUTO_CREATE);
        }
    }

    @SuppressLint("LongLogTag")
    private void sendCmdMessage(final Message msg) {
        if (mServiceMessenger == null) {
            SLogger.d(TAG, "sendCmdMessage -> service not ready, add pending cmd=" + msg.what);
            // The same Message object is kept and resent later from onServiceConnected.
            mPendingTask.add(new Runnable() {
                @Override
                public void run() {
                    sendCmdMessage(msg);
                }
            });
        } else {
            SLogger.d(TAG, "sendCmdMessage -> sending cmd=" + msg.what + " to service.");
            try {
                // Setting replyTo gives the service a target to answer into, which routes its
                // replies to handleMessage.
                msg.replyTo = mLocalMessenger;
                mServiceMessenger.send(msg);
            } catch (Throwable throwable) {
                SLogger.e(TAG, "sendCmdMessage", throwable);
                // If the send fails, the command is requeued, and it is retried only on the next
                // onServiceConnected.
                mPendingTask.add(new Runnable() {
                    @Override
                    public void run() {
                        sendCmdMessage(msg);
                    }
                });
            }
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public boolean handleMessage(@NonNull Message msg) {
        if (msg == null || msg.obj == null) {
            return false;
        }
        // msg.obj must hold a Bundle. The URL defaults to "", which matches no entry, so such
        // replies are only logged.
        Bundle bundle = (Bundle) msg.obj;
        String url = bundle.getString(RSP_KEY_DOWNLOAD_URL, "");
        switch (msg.what) {
            case RSP_DOWNLOAD_RESULT:
                notifyDownloadResult(url, bundle.getInt(RSP_KEY_DOWNLOAD_CODE, -1), bundle.getString(RSP_KEY_DOWNLOAD_PATH), (Throwable) bundle.getSerializable(RSP_KEY_DOWNLOAD_THROWABLE));
                break;
            case RSP_DOWNLOAD_PROGRESS:
                notifyDownloadProgress(url, bundle.getLong(RSP_KEY_DOWNLOAD_PROGRESS, 0), bundle.getLong(RSP_KEY_DOWNLOAD_TOTAL, 0));
                break;
            case RSP_DOWNLOAD_START:
                notifyDownloadStart(url);
                break;
        }
        return true;
    }

    @Override
    public void binderDied() {
        SLogger.e(TAG, "binderDied.");
        // binderDied runs on a binder thread, so the work is posted to the main thread to keep it
        // on the same thread as handleMessage. onServiceDisconnected first resets the state to
        // UNBIND, and that reset is what lets requestBind bind again.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onServiceDisconnected(null);
                notifyDownloadAllFailed();
                requestBind();
            }
        });
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        SLogger.d(TAG, "onServiceConnected...");
        mBindStatus = STATUS_BOUND;
        mServiceMessenger = new Messenger(iBinder);
        mLocalMessenger = new Messenger(mHandler);
        try {
            // This registration is what makes binderDied fire. If it fails, the error is only
            // logged and death is not seen through this path.
            iBinder.linkToDeath(GlobalTaskManager.this, 0);
        } catch (RemoteException e) {
            SLogger.e(TAG, "RemoteException: linkToDeath", e);
        }
        // The queue is snapshotted and cleared before the tasks run. A task whose send fails again
        // requeues itself into the cleared list for the next connection instead of into this loop.
        List<Runnable> tasks = new ArrayList<>(mPendingTask);
        mPendingTask.clear();
        for (Runnable task : tasks) {
            SLogger.d(TAG, "invoke pending task.");
            task.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        SLogger.d(TAG, "onServiceDisconnected.");
        mBindStatus = STATUS_UNBIND;
        mServiceMessenger = null;
        mLocalMessenger = null;
    }

    private void startDownload(final String url, final String md5, final String destPath, final FileDownloadListener listener, int cmd) {
        // A bind is requested even before the URL is checked, so an invalid URL still starts a
        // bind.
        requestBind();
        if (TextUtils.isEmpty(url)) {
            listener.onDownloadFailure(url, new Exception("invalid url"));
            return;
        }
        CopyOnWriteArrayList<FileDownloadListener> listenerList = mListenerMap.get(url);
        // Downloads of the same URL are merged. For example, A starts URL U, giving the map
        // {U:[A]} and sending one command. B then starts U before the result, so B is appended,
        // gets onDownloadStart at once, and no second command is sent. The final result reaches
        // both A and B. Passing the same listener again does nothing.
        if (listenerList != null && listenerList.size() > 0) {
            SLogger.d(TAG, "task already downloading:" + url);
            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
                listener.onDownloadStart(url);
            }
            return;
        } else {
            // A missing entry gets a new list. An existing but empty list is reused.
            if (listenerList == null) {
                CopyOnWriteArrayList<FileDownloadListener> list = new CopyOnWriteArrayList<>();
                list.add(listener);
                mListenerMap.put(url, list);
            } else {
                listenerList.add(listener);
            }
        }
        SLogger.d(TAG, "post Download:" + url + ", processId=" + Process.myPid());
        Message msg = Message.obtain();
        msg.what = cmd;
        // The bundle carries the URL, the hash and the destination path. The path is null for core
        // downloads.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DOWNLOAD_URL, url);
        bundle.putString(KEY_DOWNLOAD_HASH, md5);
        bundle.putString(KEY_DOWNLOAD_DEST_PATH, destPath);
        msg.obj = bundle;
        sendCmdMessage(msg);
    }

    public void startDownloadCore(String url, String md5, FileDownloadListener listener) {
        // Core downloads send no destination path and use the CORE command code.
        startDownload(url, md5, null, listener, CMD_START_DOWNLOAD_CORE);
    }

    public void startDownloadRpk(String url, String md5, String destPath, FileDownloadListener listener) {
        startDownload(url, md5, destPath, listener, CMD_START_DOWNLOAD_FILE);
    }

    /**
     * Reports are not merged: each call sends exactly one command, with the columns map stored as
     * a Serializable.
     */
    public void startReport(String category, String key, HashMap<String, String> columns) {
        requestBind();
        SLogger.d(TAG, "post report: " + category + "|" + key + "|" + columns);
        Message msg = Message.obtain();
        msg.what = CMD_STATISTICS_REPORT;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REPORT_CATEGORY, category);
        bundle.putString(KEY_REPORT_KEY, key);
        bundle.putSerializable(KEY_REPORT_COLUMNS, columns);
        msg.obj = bundle;
        sendCmdMessage(msg);
    }


    /**
     * init only stores the params. They take effect on the next bindService call made by
     * requestBind.
     */
    public void init(InitParams initParams) {
        mInitParams = initParams;
    }

}
