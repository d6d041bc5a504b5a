/*
 * Turns download-listener callbacks, which may arrive on any thread, into messages on a
 * main-looper Handler, and calls one of six abstract handlers from there. Each callback sends
 * either a whole map or a single key and info pair wrapped in a DispatchPayload, tagged with a
 * type in arg1. handleMessage picks the handler from that type and from the payload's class. Added
 * tasks reach the default handlers, updated tasks the info handlers, and removed tasks the error
 * handlers.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * Re-posts listener callbacks to the main thread and routes them, by type,
 * to the abstract handler methods.
 */
public abstract class AbstractResultDispatcher implements DownloadListener4 {
    /**
     * Type tags carried in Message.arg1. Because they are constant instance fields, handleMessage
     * can use them as case labels.
     */
    public final int TYPE_SINGLE_INFO = 0;
    public final int TYPE_BATCH_INFO = 1;
    public final int TYPE_BATCH_ERROR = 2;
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object data = msg.obj;
            int type = msg.arg1;

            // Data that is neither a Map nor a DispatchPayload, or a type outside these three, is
            // dropped without any handler being called.
            switch (type) {
                case TYPE_SINGLE_INFO:
                    if (data instanceof Map) {
                        handleBatchDefault((Map) data);
                    } else if (data instanceof DispatchPayload) {
                        DispatchPayload obj = (DispatchPayload) data;
                        handleSingleDefault(obj.key, obj.value);
                    }
                    break;
                case TYPE_BATCH_INFO:
                    if (data instanceof Map) {
                        dispatchBatchInfo((Map) data);
                    } else if (data instanceof DispatchPayload) {
                        DispatchPayload obj = (DispatchPayload) data;
                        dispatchSingleInfo(obj.key, obj.value);
                    }
                    break;
                case TYPE_BATCH_ERROR:
                    if (data instanceof Map) {
                        dispatchBatchError((Map) data);
                    } else if (data instanceof DispatchPayload) {
                        DispatchPayload obj = (DispatchPayload) data;
                        dispatchSingleError(obj.key, obj.value);
                    }
                    break;
            }
        }
    };

    @Override
    public void onTaskRemoved(String key, DownloadInfo info) {
        sendMessage(new DispatchPayload(key, info), TYPE_BATCH_ERROR);
    }

    @Override
    public void onTaskAdded(String key, DownloadInfo info) {
        sendMessage(new DispatchPayload(key, info), TYPE_SINGLE_INFO);
    }

    @Override
    public void onTasksAdded(Map<String, DownloadInfo> map) {
        sendMessage(map, TYPE_SINGLE_INFO);
    }

    @Override
    public void onTasksRemoved(Map<String, DownloadInfo> map) {
        sendMessage(map, TYPE_BATCH_ERROR);
    }

    @Override
    public void onTasksUpdated(Map<String, DownloadInfo> map) {
        sendMessage(map, TYPE_BATCH_INFO);
    }

    @Override
    public void onTaskUpdated(String key, DownloadInfo info) {
        sendMessage(new DispatchPayload(key, info), TYPE_BATCH_INFO);
    }

    /**
     * Sets what to 10000, but routing depends only on arg1. sendToTarget queues the message on the
     * main looper, so every abstract handler runs on the main thread.
     */
    public final void sendMessage(Object data, int type) {
        Message msg = mainHandler.obtainMessage(10000);
        msg.obj = data;
        msg.arg1 = type;
        msg.sendToTarget();
    }


    public abstract void dispatchSingleInfo(String key, DownloadInfo info);

    public abstract void dispatchBatchInfo(Map<String, DownloadInfo> data);

    public abstract void dispatchSingleError(String key, DownloadInfo info);

    public abstract void dispatchBatchError(Map<String, DownloadInfo> data);

    public abstract void handleSingleDefault(String key, DownloadInfo info);

    public abstract void handleBatchDefault(Map<String, DownloadInfo> data);


    /**
     * Carries the key and info of a single-task callback through the Handler, so single and batch
     * events share one message path.
     */
    public static class DispatchPayload {
        public String key;
        public DownloadInfo value;

        public DispatchPayload(String key, DownloadInfo info) {
            this.key = key;
            this.value = info;
        }
    }
}
