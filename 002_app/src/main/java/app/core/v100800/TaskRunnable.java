/*
 * Runs one of two jobs picked by `kind`: 0 forwards a result and its data to the callback of a
 * ThreadHub, and any other kind does a blocking HTTP fetch for an image request.
 */
package app.core.v100800;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * Maps the client to `owner`, the request to `first` and the callback to `second`.
     */
    public TaskRunnable(Object client, Object request, Object callback, int kind) {
        this.kind = kind;
        this.owner = client;
        this.first = request;
        this.second = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResultCallback2) ((ThreadHub) this.owner).callback).onResult((ResultInfo) this.first, (ResultData3) this.second);
                return;
            default:
                UrlConnectionFetcher fetcher = (UrlConnectionFetcher) this.owner;
                UrlFetchState fetchState = (UrlFetchState) this.first;
                FetchCallback fetchCallback = (FetchCallback) this.second;
                fetcher.getClass();
                InputStream responseStream = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    // The response time is taken right after the connection opens, before the body
                    // is read. A null connection calls neither callback.
                    httpURLConnection = fetcher.openConnection(((FetchConsumer) fetchState.consumer).context.imageUri, 5);
                    fetchState.responseTime = fetcher.clock.now();
                    if (httpURLConnection != null) {
                        responseStream = httpURLConnection.getInputStream();
                        ((FetchCallbackImpl) fetchCallback).onResponse(responseStream, -1);
                    }
                } catch (IOException e) {
                    ((FetchCallbackImpl) fetchCallback).onFailure(e);
                } finally {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
        }
    }
}
