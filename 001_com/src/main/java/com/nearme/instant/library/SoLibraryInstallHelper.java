/*
 * Serves install requests from other processes for shared .so libraries. An intent carrying
 * message id 1 is parsed into a StartInstallMessage with a reply Messenger, callback token, start
 * time and list of libraries. startInstall queues every library on one SoFileManager with a single
 * shared listener. That listener sums per-file progress against the fetched sizes and counts
 * finished files on a CountDownLatch sized to the list. Progress (what 1) and the final result
 * (what 2) go back through the Messenger on the main thread, and the result is also sent as a
 * statistics event.
 */
package com.nearme.instant.library;

import app.core.LibraryMessage;
import app.core.StartInstallMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

/**
 * 用于其他进程调用的so共享库安装工具
 */
public class SoLibraryInstallHelper {

    public static final String TAG = "SoLibraryInstallHelper";
    public SoFileManager fileManager;

    /**
     * Bound to the main Looper so replies are sent from the main thread whatever thread the
     * download callbacks run on.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void runOnMainThread(Runnable r) {
        // Runs inline when already on the main Looper, otherwise posts to it, so the call never
        // blocks the caller.
        if (Looper.myLooper() != mainHandler.getLooper()) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public SoLibraryInstallHelper(Context context) {
        // Created here, so the manager's handler binds to the Looper of the thread building this
        // helper.
        fileManager = new SoFileManager(context.getApplicationContext());
    }

    public void handleIntent(Context context, Intent intent) {
        if(context == null ) {
            LogUtility.e(TAG, "context is null , please check param of parseIntent()");
            return;
        }
        if(intent == null ) {
            LogUtility.e(TAG, "intent is null , please check param of parseIntent()");
            return;
        }
        // A missing "messageID" extra gives 0, which parseMessage does not recognize, so
        // processMessage logs a null message and stops.
        int messageId = intent.getIntExtra("messageID", 0);
        LibraryMessage message = parseMessage(context,messageId,intent);
        processMessage( context, message);
    }

    /**
     * Only message id 1 is understood; any other id or an intent without extras yields null.
     */
    public LibraryMessage parseMessage(Context context, int messageId, Intent intent) {
        Bundle extras = intent.getExtras();
        if( extras == null ) {
            LogUtility.e(TAG, "intent has no extra");
            return null;
        }
        LibraryMessage result = null;
        // 1: 开始安装
        if( messageId == 1) {
            StartInstallMessage message = new StartInstallMessage();
            Messenger messenger = extras.getParcelable("messenger");
            message.setMessageId(messageId);
            message.setMessenger(messenger);
                message.setCallbackToken(extras.getString("callbackToken"));
            // A missing "soRequestList" gives null, which startInstall rejects with a warning.
            message.setSoList(extras.<SoDependentInfo>getParcelableArrayList("soRequestList"));
            message.setStartTime(extras.getLong("startTime"));
            result = message;
        }
        return result;
    }

    public void processMessage( Context context, LibraryMessage message) {
        if( message == null ) {
            LogUtility.e(TAG, "message is null");
            return;
        }
        // The cast below relies on id 1 always being paired with a StartInstallMessage, as
        // parseMessage builds it.
        if( message.getMessageId() == 1 ) {
            StartInstallMessage startMessage = (StartInstallMessage) message;
            startInstall(startMessage.getSoList(),
                    startMessage.getCallbackToken(), startMessage.getMessenger(), startMessage.getStartTime());
        }
    }

    public final void startInstall( ArrayList<SoDependentInfo> soList ,
                                String callbackToken,
                                Messenger messenger , long startTime ) {
        // An empty or null list ends here, so no result message is ever sent for it.
        if( soList == null || soList.isEmpty()) {
            LogUtility.w(TAG,"soList.isEmpty()");
            return;
        }

        // One listener instance serves every library in the request; the latch starts at the list
        // size, so the result waits for that many terminal events.
        SoPluginLoadListenerWrap listener = new SoPluginLoadListenerWrap(callbackToken, messenger,new CountDownLatch(soList.size()) ) {
                // Guards against two terminal callbacks on different IO threads both seeing a zero
                // count and sending two results.
                private final AtomicBoolean resultSent = new AtomicBoolean(false);
                @Override
                public void onProgress(SoDependentInfo info , long downloadSize ) {
                    // Without a messenger even the base bookkeeping is skipped, since there is
                    // nobody to report to.
                    if( messenger == null ) {
                        return;
                    }
                    super.onProgress(info, downloadSize);
                    long loadSize = 0 ;
                    // Hashtable locks on itself, so holding its lock keeps onProgress from
                    // changing entries while they are summed.
                    synchronized (fileSizes) {
                        for( Map.Entry<String, Long> entry : fileSizes.entrySet()) {
                            loadSize += entry.getValue();
                        }
                    }
                    // The total grows as each fetch ends, so early percentages are computed
                    // against the sizes fetched so far.
                    long totalSize = downloadedBytes.get();
                    if( totalSize > 0 ) {
                        // Example: 3,000,000 bytes loaded of a 12,000,000-byte total gives 25.
                        int percentage = (int)(loadSize * 100 / totalSize);
                        // Only a higher percentage is sent; a repeat of 25 after 25 is dropped, so
                        // progress never moves backwards.
                        if(percentage > lastProgress) {
                            //avoid quick update
                            lastProgress  = percentage;
                            postProgress(callbackToken, messenger, loadSize, totalSize, percentage);
                        }
                    }
                }

                @Override
                public void onStateChange(SoDependentInfo info, int state, String info1) {
                    // Calling super first lets the latch count down before it is checked below.
                    super.onStateChange(info, state, info1 );
                    // STATE_FETCH_FAIL does not count down, but the STATE_DOWNLOAD_FAIL that
                    // always follows it does, and that later event sends the result.
                    if( state == SoFileManager.STATE_FETCH_FAIL ||
                            state == SoFileManager.STATE_DOWNLOAD_FAIL ||
                            state == SoFileManager.STATE_SUCCESS ) {
                        // Only the first callback that sees the count at zero sends the result.
                        if( latch.getCount() == 0 && resultSent.compareAndSet(false, true)) {
                            // Sent for success as well as failure; a failCount of 0 with errors
                            // "success" means every library installed.
                            postFailResult(callbackToken, messenger, this.failCount.get(), this.totalCount ,
                                    errors.toString(), startTime );
                        }
                    }
                }
        };
        listener.startTime = startTime;
        // Libraries that match a task already queued or running are merged in SoFileManager, and
        // this listener is added to that task again.
        for( SoDependentInfo soInfo : soList ) {
            fileManager.enqueueDownload(soInfo, listener);
        }
    }

    public final void postProgress(String callbackToken, Messenger messenger, long loadingSize, long totalSize, int percentage) {
        // A dead remote binder means the requester is gone, so progress is dropped without
        // sending.
        if( messenger == null || !(messenger.getBinder().isBinderAlive()) ) {
            return;
        }
        Bundle data = new Bundle();
        data.putLong("loadSize", loadingSize);
        data.putLong("totalSize", totalSize);
        data.putInt("progress", percentage);
        data.putString("callbackToken", callbackToken);
        // 1: 进度消息
        postMessage( 1, data, messenger);
    }

    public final void postFailResult(String callbackToken, Messenger messenger, int failCount, int totalCount, String errorMsg ,
                                       long startTime) {
        // Without a live messenger the reply is skipped, but the statistics event below is still
        // sent.
        if( messenger == null || !(messenger.getBinder().isBinderAlive()) ) {
            LogUtility.w(TAG,"messenger = null");
        } else {
            Bundle result = new Bundle();
            result.putInt("failCount", failCount);
            result.putInt("totalCount", totalCount);
            result.putString("errorMsg", errorMsg);
            result.putString("callbackToken", callbackToken);
            result.putLong("endTime", SystemClock.uptimeMillis()); //服务端返回结束时间
            // 2: 结果消息
            postMessage(2, result, messenger);
        }
        // The event is sent only when a "statistics" provider is registered, with the counts and
        // error text as parameters.
        StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        if(provider != null) {
            Map<String, String> map = new HashMap<>();
            map.put("failCount", String.valueOf(failCount));
            map.put("totalCount", String.valueOf(totalCount));
            map.put("errorMsg", errorMsg);
            provider.statisEvent("" , "2026", "1003", -1, map);
        }
    }


    public final void postMessage(final int what, Bundle data, final Messenger messenger) {
        if( messenger == null || data == null ) {
            return;
        }
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        final Message message = Message.obtain();
        message.what = what;
        //注意message.obj在使用跨进程Messenger时不可用，跨进程通信必须对参数进行序列化和反序列化。比如Bundle
        message.setData(data);
        // Sending happens on the main thread through runOnMainThread.
        runOnMainThread(() -> sendMessage(messenger, message));
    }

    /**
     * A RemoteException, for example when the remote process has died, is logged and the message
     * is lost.
     */
    public static void sendMessage(Messenger messenger, Message message) {
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            LogUtility.e(TAG,"sendMessage", e);
        }
    }

    /**
     * Base bookkeeping shared by every library of one request: fail count, error texts, per-file
     * progress, total size and the completion latch.
     */
    public static class SoPluginLoadListenerWrap implements SoFileManager.SoLoadListener {
        public String callbackToken;
        /**
         * Copied from the latch at construction, so it stays the requested count while the latch
         * counts down.
         */
        public int totalCount;
        public Messenger messenger;
        public AtomicInteger failCount = new AtomicInteger(0);
        // 用于合并下载进度
        public Hashtable<String, Long> fileSizes = new Hashtable<>();
        /**
         * Sum of the server-reported sizes of every file whose fetch has ended; used as the
         * progress denominator.
         */
        public AtomicLong downloadedBytes = new AtomicLong(0);
        /**
         * Counted down once per STATE_SUCCESS or STATE_DOWNLOAD_FAIL event.
         */
        public CountDownLatch latch;
        public int lastProgress = 0;
        /**
         * toString is overridden to give "name=msg; name=msg" in the table's iteration order, or
         * "success" when empty; synchronized to match Hashtable's own lock.
         */
        public Hashtable<String, String> errors = new Hashtable<String, String>() {
            @Override
            public synchronized String toString() {
                // max is the index of the last entry, so -1 means the table is empty.
                int max = size() - 1;
                if (max == -1) {
                    return "success";
                }
                StringBuilder sb = new StringBuilder();
                Iterator<Map.Entry<String, String>> it = entrySet().iterator();
                // The loop has no exit condition; it ends by returning once the entry at index max
                // is appended.
                for (int i = 0; ; i++) {
                    Map.Entry<String, String> e = it.next();
                    String key = e.getKey();
                    String value = e.getValue();
                    sb.append(key)
                            .append('=')
                            .append(value);
                    if (i == max)
                        return sb.toString();
                    sb.append("; ");
                }
            }
        };

        public long startTime = 0;

        public SoPluginLoadListenerWrap(String callback, Messenger messenger, CountDownLatch latch) {
            this.callbackToken = callback;
            this.messenger = messenger;
            this.latch = latch;
            totalCount = (int) latch.getCount();
        }

        @Override
        public void onStateChange(SoDependentInfo libraryInfo, int state, String info) {
            // download fail or success
            if (state == SoFileManager.STATE_DOWNLOAD_FAIL
                    || state == SoFileManager.STATE_SUCCESS) {
                // A failure counts toward failCount even when its message is empty and so is not
                // recorded below.
                if (state == SoFileManager.STATE_DOWNLOAD_FAIL) {
                    failCount.incrementAndGet();
                    if (!TextUtils.isEmpty(info)) {
                        errors.put(libraryInfo.fileName, info);
                    }
                }
                latch.countDown();
            } else if (state == SoFileManager.STATE_FETCH_END) {
                // 累计所有文件的总大小
                downloadedBytes.addAndGet(libraryInfo.fileSize);
            }
        }

        @Override
        public void onProgress(SoDependentInfo libraryInfo, long downloadSize ) {
            // Keeps only the latest byte count per file name; two libraries with the same name
            // share one entry.
            fileSizes.put(libraryInfo.fileName,downloadSize);
        }
    }
}
