/*
 * Turns LogRecord packets into background writes on ErrorReporter2's executor and prepares a
 * shared record for the map core library before handing it on. Both writes and setup start from a
 * record returned by fh.a for cachedConfigRef, fill fields that are still empty, then pass it to
 * fb.a. Failures inside submitted tasks are caught as Throwable and reported to ErrorReporter2
 * under "stm" with a code per call site.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

public class StatsUploader {

    /**
     * Being a WeakReference, it does not keep its referent alive; both paths pass it to fh.a.
     */
    public static WeakReference<com.amap.api.mapcore2d.fa> cachedConfigRef;

    public static WeakReference getCachedConfigRef() {
        return cachedConfigRef;
    }

    /**
     * Returns at once; the task locks StatsUploader.class, the same monitor as this static
     * synchronized method, so writes run one at a time.
     */
    public synchronized static void writeLogAsync(final LogRecord log, final Context context) {

        ErrorReporter2.getExecutor().submit(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (StatsUploader.class) {
                                writeBytes(context, log.buildPacket());
                            }
                        } catch (Throwable th) {
                            ErrorReporter2.reportError(th, "stm", "as");
                        }
                    }
                }
        );
    }

    /**
     * Fields are filled only when null or empty, so repeated calls keep earlier objects, but h is
     * overwritten each time with 60*60*1000 = 3,600,000.
     */
    public static void initConfig(final Context appContext) {
        ErrorReporter2.getExecutor().submit(new Runnable() {
            public void run() {
                try {
                    com.amap.api.mapcore2d.fa requestRecord = com.amap.api.mapcore2d.fh.a(getCachedConfigRef());
                    // Shift binds more loosely than multiplication, so 300 * 1 << 10 is 300 << 10
                    // = 307,200.
                    com.amap.api.mapcore2d.fh.a(appContext, requestRecord, com.amap.api.mapcore2d.dm.h, 1000, 300 * 1 << 10, "2");
                    if (requestRecord.g == null) {
                        requestRecord.g = new com.amap.api.mapcore2d.fi(
                                new com.amap.api.mapcore2d.fm(appContext, new com.amap.api.mapcore2d.fj(
                                        new com.amap.api.mapcore2d.fn(new com.amap.api.mapcore2d.fp()))));
                    }
                    requestRecord.h = 60 * 60 * 1000;
                    if (TextUtils.isEmpty(requestRecord.i)) {
                        requestRecord.i = "cKey";
                    }
                    if (requestRecord.f == null) {
                        requestRecord.f = new com.amap.api.mapcore2d.ft(appContext, requestRecord.h, requestRecord.i,
                                new com.amap.api.mapcore2d.fq(30, requestRecord.a, new com.amap.api.mapcore2d.fv(
                                        appContext, false)));
                    }
                    com.amap.api.mapcore2d.fb.a(requestRecord);
                } catch (Throwable e) {
                    ErrorReporter2.reportError(e, "stm", "usd");
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, with no lock of its own.
     */
    public static void writeBytes(Context context, byte[] msg) throws IOException {
        writeBytesNow(context, msg);
    }

    public static void writeBytesNow(Context context,
                                      byte[] msg) throws IOException {

        com.amap.api.mapcore2d.fa requestRecord = com.amap.api.mapcore2d.fh.a(cachedConfigRef);
        com.amap.api.mapcore2d.fh.a(context, requestRecord, com.amap.api.mapcore2d.dm.h, 1000, 300 * 1 << 10, "2");
        if (requestRecord.e == null) {
            requestRecord.e = new com.amap.api.mapcore2d.dh();
        }
        // The id is a random number 0 to 99 followed by System.nanoTime digits, for example "7" +
        // "5012345678" = "75012345678"; neither part is padded, so lengths vary.
        String rnd = Integer.toString (new Random().nextInt(100));
        String log_id = rnd + Long.toString(System.nanoTime());
        // Only failures of this final call are caught and reported; exceptions from the preceding
        // calls propagate to the caller.
        try {
            com.amap.api.mapcore2d.fb.a(log_id, msg, requestRecord);
        } catch (Throwable e) {
            ErrorReporter2.reportError(e, "stm", "wts");
        }
    }
}
