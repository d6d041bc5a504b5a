package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * Queues stats records and sends them through the config record, off the caller's thread on
 * ErrorReporter2's executor.
 */
public class StatsUploader {

    public static WeakReference<TraceRecord> cachedConfigRef;

    public static WeakReference getCachedConfigRef() {
        return cachedConfigRef;
    }

    /**
     * Serializes the record on the executor thread. The write is done under the class lock so that
     * concurrent writes do not interleave. Failures are reported, not thrown.
     */
    public synchronized static void writeLogAsync(final LogRecord log, final Context context) {

        ErrorReporter2.getExecutor().submit(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (StatsUploader.class) {
                                writeBytes(context, log.toBytes());
                            }
                        } catch (Throwable th) {
                            ErrorReporter2.reportError(th, "stm", "as");
                        }
                    }
                }
        );
    }

    public static void initConfig(final Context appContext) {
        ErrorReporter2.getExecutor().submit(new Runnable() {
            public void run() {
                try {
                    TraceRecord requestRecord = StatsConfigHelper.resolveRecord (getCachedConfigRef());
                    // 300 * 1 << 10 parses as (300 * 1) << 10, which is 307200.
                    StatsConfigHelper.applyConfig(appContext, requestRecord, StatsConstants.DEFAULT_CONFIG, 1000, 300 * 1 << 10, "2");
                    if (requestRecord.source == null) {
                        requestRecord.source = new NetworkLayer(
                                new NetworkHttpClient(appContext, new HttpCacheWrapper(
                                        new ProtocolWrapper(new ConnectionPool()))));
                    }
                    // One hour in milliseconds. This is also passed to FileCache below, so it must
                    // be set before the payload is built.
                    requestRecord.flags = 60 * 60 * 1000;
                    if (TextUtils.isEmpty(requestRecord.label)) {
                        // Default label used whenever none is configured, including the empty
                        // string.
                        requestRecord.label = "cKey";
                    }
                    if (requestRecord.payload == null) {
                        requestRecord.payload = new FileCache(appContext, requestRecord.flags, requestRecord.label,
                                new RetryPolicy(30, requestRecord.name, new ConnectivityChecker(
                                        appContext, false)));
                    }
                    StatsSender.send(requestRecord);
                } catch (Throwable e) {
                    ErrorReporter2.reportError(e, "stm", "usd");
                }
            }
        });
    }

    public static void writeBytes(Context context, byte[] msg) throws IOException {
        writeBytesNow(context, msg);
    }

    public static void writeBytesNow(Context context,
                                      byte[] msg) throws IOException {

        TraceRecord requestRecord = StatsConfigHelper.resolveRecord (cachedConfigRef);
        StatsConfigHelper.applyConfig(context, requestRecord, StatsConstants.DEFAULT_CONFIG, 1000, 300 * 1 << 10, "2");
        if (requestRecord.meta == null) {
            requestRecord.meta = new DefaultStore();
        }
        // The id is a random 0-99 prefix followed by the nano time. For example, 42 and 123456789
        // give "42123456789".
        String rnd = Integer.toString (new Random().nextInt(100));
        String log_id = rnd + Long.toString(System.nanoTime());
        try {
            StatsSender.sendWithId(log_id, msg, requestRecord);
        } catch (Throwable e) {
            ErrorReporter2.reportError(e, "stm", "wts");
        }
    }
}
