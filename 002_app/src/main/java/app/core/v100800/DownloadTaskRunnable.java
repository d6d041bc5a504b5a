/*
 * Runs one call to the card download service for a DownloadInstance, chosen by mode: 0 creates a
 * download task and any other value aborts the task. Both calls get the service from the shared
 * CardClients.client. Failures in either call are logged, not thrown.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.RemoteException;

import com.nearme.instant.card.ICardDownload;

import org.brivirel.features.nearme.net.task.NearmeDownloadTask;

public final class DownloadTaskRunnable implements Runnable {
    public final DownloadInstance task;
    public final int mode;

    public DownloadTaskRunnable(DownloadInstance downloadInstance, int i) {
        this.mode = i;
        this.task = downloadInstance;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                int defaultFlag = NearmeDownloadTask.DEFAULT_FLAG;
                final DownloadInstance task = this.task;
                Intrinsics.checkNotNull(task, "$task");
                // Carries the timeout and, when present, the extras as the "header" string array.
                Bundle bundle = new Bundle();
                bundle.putLong("timeout", task.timeoutMillis);
                String[] strArr = task.extras;
                if (strArr != null) {
                    bundle.putStringArray("header", strArr);
                }
                CardServiceClient cardServiceClient = CardClients.client;
                String str = task.instanceId;
                String str2 = task.downloadUrl;
                String str3 = task.filePath;
                ServiceCallback serviceCallback = new ServiceCallback(1, task);
                ICardDownload cardDownloadInterfaceService = cardServiceClient.getService();
                try {
                    cardDownloadInterfaceService.createDownloadTask(str, str2, str3, bundle, serviceCallback);
                    return;
                } catch (Exception e) {
                    try {
                        // When creation fails, the callback is still invoked with the instance id
                        // and null; a RemoteException from that call is ignored.
                        serviceCallback.callback(str, null);
                    } catch (RemoteException unused) {
                    }
                    Logger2.error("CardDownloadClient", "Fail to createDownloadTask", e);
                    return;
                }
            default:
                int defaultFlag2 = NearmeDownloadTask.DEFAULT_FLAG;
                final DownloadInstance task2 = this.task;
                Intrinsics.checkNotNull(task2, "$task");
                final String str4 = task2.instanceId;
                CardServiceClient cardServiceClient2 = CardClients.client;
                ICardDownload cardDownloadInterfaceService2 = cardServiceClient2.getService();
                try {
                    cardDownloadInterfaceService2.abortTask(str4);
                } catch (Exception e2) {
                    Logger2.error("CardDownloadClient", "Fail to abortTask", e2);
                }
                // The request is cleared even when abortTask throws.
                task2.request = null;
                return;
        }
    }
}
