/*
 * One-shot content observer. On a change to its Uri it queries that Uri through an unstable
 * provider client, passes the cursor and the stored extras to a QueryResponseListener, then
 * unregisters itself. All instances receive callbacks on one shared HandlerThread named
 * oaps_callback, created lazily and recreated once it is no longer alive. Registering the observer
 * is left to the caller; this class only unregisters it.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import app.core.QueryResponseListener;

import java.util.Map;

public final class ProviderObserver extends ContentObserver {
   public static Handler handler;
   public static HandlerThread handlerThread;
   /**
    * Guards creation of the shared thread and handler, so concurrent constructors end up with a
    * single thread.
    */
   public static final Object lock = new Object();
   public Context context = null;
   public QueryResponseListener callback = null;
   public Map extras = null;
   public Uri uri = null;

   // Shared callback thread, restarted if it has died
   private static Handler obtainHandler() {
      synchronized (lock) {
         if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("oaps_callback");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
         }

         return handler;
      }
   }

   public ProviderObserver(Context ctx, Map extras, QueryResponseListener callback, Uri uri) {
      super(obtainHandler());
      if (ctx != null) {
         // The application context is kept rather than the context passed in, so the observer does
         // not hold a shorter-lived component while registered.
         this.context = ctx.getApplicationContext();
      }

      this.callback = callback;
      this.extras = extras;
      this.uri = uri;
   }

   @Override
   public final void onChange(boolean selfChange) {
      // A change reported without a Uri is routed to the two-argument form with the stored Uri;
      // with no stored Uri the observer just unregisters.
      if (this.uri != null) {
         this.onChange(selfChange, this.uri);
      } else {
         if (this.context != null) {
            this.context.getContentResolver().unregisterContentObserver(this);
         }
      }
   }

   @Override
   public final void onChange(boolean selfChange, Uri uri) {
      // Notifications for other Uris are ignored and leave the observer registered.
      if (this.uri != null && this.uri.equals(uri) && this.context != null) {
         if (this.callback != null) {
            Cursor cursor = null;
            ContentProviderClient cr = null;

            try {
               // An unstable client lets a provider process crash surface as an exception here
               // rather than ending this process.
               cr = this.context.getContentResolver().acquireUnstableContentProviderClient(uri);
               cursor = cr.query(uri, null, null, null, null);
            } catch (Throwable e) {
               // a failed query is reported to the callback as a null cursor
            }

            if (cr != null) {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  cr.release();
               } else {
                  cr.release();
               }
            }

            // The cursor is handed over after the client is released, and this class never closes
            // it, so closing it is up to the listener.
            this.callback.onResponse(this.extras, cursor);
         }

         // Unregistering follows the callback even when no callback is set, so a matching change
         // is handled only once.
         this.context.getContentResolver().unregisterContentObserver(this);
      }
   }
}
