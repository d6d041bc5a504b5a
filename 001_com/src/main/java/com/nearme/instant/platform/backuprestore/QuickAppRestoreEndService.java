/*
 * Bound service that ends the restore flow. Each bind asks the shared QuickAppBackUpUtils instance
 * to start the shortcut service, then returns a Messenger binder. The handler behind the Messenger
 * is either an OCD handler or one on a thread this service owns.
 */
package com.nearme.instant.platform.backuprestore;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.skyeye.util.OCDUtils;
import com.oplus.dispatch.OCDHandler;

public class QuickAppRestoreEndService extends Service {

    private static final String TAG = "QuickAppRestoreEndService";

    private HandlerThread mThread;

    private Handler mHandler;

    private Messenger mMessenger;

    public QuickAppRestoreEndService() {
        // The handler is built in the constructor, so either the OCD handler or a dedicated
        // HandlerThread exists before onBind. The thread is quit in onDestroy.
        if (OCDUtils.Companion.isSupportOCD()) {
            mHandler = new OCDHandler("QuickAppRestoreEndService");
        } else {
            mThread = new HandlerThread("QuickAppRestoreEndService");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        mMessenger = new Messenger(mHandler);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtility.w(TAG, "onBind");
        // restoreShortcut guards this call, so repeated binds or an earlier restore-end broadcast
        // still launch ShortcutService only once until the flag is reset.
        QuickAppBackUpUtils.getInstance().startShortcutService();
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mThread stays null on the OCD path, so only a self-created thread is quit. quitSafely
        // still runs messages that are already due.
        if (mThread != null) {
            mThread.quitSafely();
        }
    }
}
