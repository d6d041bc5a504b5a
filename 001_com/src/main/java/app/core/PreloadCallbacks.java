package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A handler of the requests that other apps send to the dispatch providers: it answers with a
 * cursor, and a request whose result comes later reports it through the callback.
 */
public interface PreloadCallbacks {

    /**
     * The result of a request: a {@link PreloadTask} code and its message.
     */
    interface Callback2 {
        void onResult(int code, String msg);
    }

    Cursor handle(Context context, long callingPid, String callingPkg, Uri uri, long startTime,
            ContentValues values, Callback2 callback, String sessionId);
}
