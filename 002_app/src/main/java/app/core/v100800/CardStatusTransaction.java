/*
 * Runs one of two jobs as a Callable, chosen by mode, which each constructor sets. The result, arg
 * and listener fields hold different types in each mode. In mode 1 it registers the String arg
 * with CardClients.client and blocks until a stream is available. In mode 2 it queries a card
 * status content provider and hands the rows to an ICardStatusListener.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.nearme.instant.xcard.CardStatus;
import com.nearme.instant.xcard.ICardStatusListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class CardStatusTransaction implements Callable {
    public final int mode;
    /**
     * Mode 1: the InputStream that loadStream returns after the latch wait. Mode 2: the
     * application Context used to reach the content resolver.
     */
    public Object result;
    /**
     * Mode 1: the String passed to register. Mode 2: the String[] passed as selection arguments to
     * the query.
     */
    public final Object arg;
    /**
     * Mode 1: a CountDownLatch with count 1 that loadStream waits on. Mode 2: the
     * ICardStatusListener that receives the status list; if it is null, results are dropped.
     */
    public final Object listener;

    public CardStatusTransaction(String arg ) {
        this.mode = 1;
        this.arg = arg;
        listener = new CountDownLatch(1);
    }

    /**
     * Registers arg with a FileDescriptorCallback that holds this object, then blocks the calling
     * thread until the latch reaches zero or 60 seconds pass. After a timeout or interruption it
     * still returns whatever result holds, which is null if nothing assigned it, so callers must
     * handle null.
     */
    public final InputStream loadStream() {
        CardClients.client.register((String) arg , new FileDescriptorCallback(0, this));
        try {
            ((CountDownLatch) listener).await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return (InputStream) result;
    }

    @Override
    public final Object call() {
        ContentProviderClient contentProviderClient;
        Cursor cursor;
        ArrayList arrayList;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNull(arg);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                new PrintWriter(byteArrayOutputStream);
                throw null;
            case 1:
                return loadStream();
            default:
                arrayList = new ArrayList();
                Uri contentUri = Uri.parse("content://com.nearme.instant.card.status/*");
                contentProviderClient = null;
                cursor = null;
                try {
                    try {
                        // Only logs a warning; if called on the main thread, the provider query
                        // below still runs there.
                        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                            Log.w("QuickCard", "CardStatusTransaction getContentResolver on main Thread");
                        }
                        // An unstable client is used so that if the provider's process dies, the
                        // failure arrives here as an exception, which is caught below, rather than
                        // taking this process down.
                        contentProviderClient = ((Context) result).getContentResolver().acquireUnstableContentProviderClient(contentUri);
                        if (contentProviderClient != null) {
                            // With no client the cursor stays null, and the listener gets an empty
                            // list.
                            cursor = contentProviderClient.query(contentUri, null, null, (String[]) arg, null);
                        }
                        // Each row supplies the card uri from column 0 and its status from column
                        // 1; a null or empty cursor skips the loop.
                        if (!(cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0)) {
                            do {
                                String uri = cursor.getString(0);
                                int status = cursor.getInt(1);
                                CardStatus cardStatus = new CardStatus();
                                cardStatus.setUri(uri);
                                cardStatus.setStatus(status);
                                arrayList.add(cardStatus);
                            } while (cursor.moveToNext());
                        }
                        if (this.listener != null) {
                            ((ICardStatusListener) this.listener).onGetStatus(arrayList);
                        }
                    } catch (Exception e2) {
                        // Any failure, including one partway through the loop, reports an empty
                        // list and discards the rows already read.
                        e2.printStackTrace();
                        if (this.listener != null) {
                            ((ICardStatusListener) this.listener).onGetStatus(new ArrayList());
                        }
                    }
                } finally {
                    // Cleanup runs on both success and failure, and the cursor is closed before
                    // its client is released.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentProviderClient != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentProviderClient.release();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                }

                // Mode 2 reports only through the listener; call() itself returns null.
                return null;
        }
    }

    /**
     * Stores the application context rather than the one given, so the task holds no reference to
     * the caller's own context.
     */
    public CardStatusTransaction(Context context, ICardStatusListener iCardStatusListener, String[] strArr) {
        this.mode = 2;
        this.result = context.getApplicationContext();
        this.arg = strArr;
        this.listener = iCardStatusListener;
    }
}
