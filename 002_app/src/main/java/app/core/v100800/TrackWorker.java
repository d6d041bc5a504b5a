/*
 * Queues upload messages for one app id onto a dedicated background HandlerThread. The constructor
 * starts that thread and binds an UploadHandler to its looper, so every posted message runs on
 * that thread. Both send methods hold the same lock while they check for pending messages and
 * enqueue. This stops two callers from both seeing no pending message and both enqueuing one.
 * Messages with a code that is already pending are dropped, except that code 10 is always sent by
 * sendImmediately.
 */
package app.core.v100800;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import com.oplus.nearx.track.internal.utils.TrackLogger;

public final class TrackWorker {
    static {
        new TrackWorkerCompanion(0);
    }

    /**
     * Used in the thread name and in every log line, so logs can be told apart per app.
     */
    public final long appId;
    public final UploadHandler handler;
    /**
     * Guards the check-then-send sequences in both send methods.
     */
    public final Object lock;

    public TrackWorker(long appId, TrackUploadManager trackUploadManager) {
        Intrinsics.checkNotNullParameter(trackUploadManager, "trackUploadManager");
        this.appId = appId;
        this.lock = new Object();
        // The thread name is built from a fixed prefix and appId, so each worker's thread is
        // identifiable.
        HandlerThread workerThread = new HandlerThread(CallbackResponses.format("com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker.", appId), 5);
        // The thread must be started first, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        workerThread.start();
        Looper looper = workerThread.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "thread.looper");
        this.handler = new UploadHandler(looper, trackUploadManager, 1);
    }

    public final void sendImmediately(Message msg) {
        synchronized (this.lock) {
            UploadHandler handler = this.handler;
            if (handler == null) {
                TrackLogger.warning$default(LogTags.logger, "Worker", "Dead worker dropping a message: " + msg.what, null, 12);
                return;
            }
            // Message code 10 always goes through. For any other code, a second message is dropped
            // without a log while one with the same code is still queued. For example, a queued
            // code 3 causes a new code 3 to be ignored.
            if (msg.what == 10 || !handler.hasMessages(msg.what)) {
                int i = msg.what;
                long currentAppId = this.appId;
                String threadName = Thread.currentThread().toString();
                TrackLogger.debug$default(LogTags.logger, "Worker", "appId=[" + currentAppId + "] send immediately messageId=[" + i + "]---current thread[" + threadName + "]", null, 12);
                this.handler.sendMessage(msg);
            }
            UnitValue unitValue = UnitValue.INSTANCE;
        }
    }

    public final void sendDelayed(Message msg, long delayMillis) {
        synchronized (this.lock) {
            UploadHandler workHandler = this.handler;
            if (workHandler == null) {
                TrackLogger.warning$default(LogTags.logger, "Worker", "Dead worker dropping a message: " + msg.what, null, 12);
                UnitValue unitValue = UnitValue.INSTANCE;
                return;
            }
            // Unlike sendImmediately, this path has no exception for code 10. Any pending message
            // with the same code causes this one to be dropped with a warning.
            if (workHandler.hasMessages(msg.what)) {
                long currentAppId = this.appId;
                int i = msg.what;
                TrackLogger.warning$default(LogTags.logger, "Worker", "appId=[" + currentAppId + "] mHandler has Messages what: " + i, null, 12);
                UnitValue unitValue2 = UnitValue.INSTANCE;
                return;
            }
            long currentAppId2 = this.appId;
            int i2 = msg.what;
            String threadName = Thread.currentThread().toString();
            TrackLogger.debug$default(LogTags.logger, "Worker", "appId=[" + currentAppId2 + "] delay " + delayMillis + "ms send messageId=[" + i2 + "]---current thread[" + threadName + "]", null, 12);
            // The delay is counted from the moment of this call.
            this.handler.sendMessageDelayed(msg, delayMillis);
        }
    }
}
