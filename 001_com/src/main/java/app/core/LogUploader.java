package app.core;

import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uploads the trace's log files of a time span to the options' server through their network
 * client, and tells the registered callbacks how it went. Events are written through the sender.
 */
public class LogUploader {
    public final DeviceIdProvider options;
    public final List<UploadCallback> uploadCallbacks = new CopyOnWriteArrayList<>();
    public LogDispatcher sender;
    public ManagerProxy scheduler;

    public LogUploader(DeviceIdProvider options) {
        this.options = options;
    }

    public final void setSender(LogDispatcher sender) {
        this.sender = sender;
    }

    public final void setScheduler(ManagerProxy scheduler) {
        this.scheduler = scheduler;
    }

    public final void addUploadCallback(UploadCallback callback) {
        if (callback != null && !uploadCallbacks.contains(callback)) {
            uploadCallbacks.add(callback);
        }
    }

    public final void trackEvent(String eventName, String description, TraceCallback callback) {
        if (sender != null) {
            sender.i(eventName, description, false);
        }
        if (callback != null) {
            callback.onTraced(eventName);
        }
    }

    /**
     * Runs the upload on its own thread after delayMillis.
     */
    public final void enqueue(final RequestRecord record, final int delayMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (delayMillis > 0) {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                upload(record);
            }
        }).start();
    }

    /**
     * Closes the file being written first, then sends each log file last changed within the span;
     * fails on the first file the server does not take with 200.
     */
    public final void upload(RequestRecord record) {
        LogNetworkClient client = options.getFilter();
        String url = options.getServerUrl();
        if (client == null || TextUtils.isEmpty(url)) {
            notifyFailed("no upload client or server");
            return;
        }
        if (scheduler != null) {
            scheduler.stop();
        }
        String dir = options.getCacheDir();
        File[] files = dir != null ? new File(dir).listFiles() : null;
        int sent = 0;
        if (files != null) {
            for (File file : files) {
                long modified = file.lastModified();
                if (!file.isFile() || modified < record.startTime || (record.endTime > 0 && modified > record.endTime)) {
                    continue;
                }
                try {
                    NetResponse2 response = client.upload(url, file);
                    if (response == null || response.code != 200) {
                        notifyFailed("upload of " + file.getName() + " failed");
                        return;
                    }
                    sent++;
                } catch (Exception e) {
                    notifyFailed(e.toString());
                    return;
                }
            }
        }
        if (sent == 0) {
            notifyFailed("no log file in the span");
            return;
        }
        for (UploadCallback callback : uploadCallbacks) {
            callback.onUploaderSuccess();
        }
    }

    private void notifyFailed(String message) {
        for (UploadCallback callback : uploadCallbacks) {
            callback.onUploaderFailed(message);
        }
    }

    public interface TraceCallback {
        void onTraced(String eventName);
    }

    public interface UploadCallback {
        void onUploaderSuccess();

        void onUploaderFailed(String message);
    }

    /**
     * One upload order: for which business, the time span, whether to send on any network, the
     * trace it answers and its extra.
     */
    public static class RequestRecord {
        public final String business;
        public final long startTime;
        public final long endTime;
        public final boolean force;
        public final String traceId;
        public final String extra;

        public RequestRecord(String business, long startTime, long endTime, boolean force, String traceId, String extra) {
            this.business = business;
            this.startTime = startTime;
            this.endTime = endTime;
            this.force = force;
            this.traceId = traceId;
            this.extra = extra;
        }
    }
}
