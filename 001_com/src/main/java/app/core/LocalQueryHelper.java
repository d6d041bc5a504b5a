package app.core;

import android.content.Context;
import android.database.Cursor;

/**
 * The local acceptor's answer to a query of a local service older than version 4, which asks
 * with selection arguments instead of a response uri.
 */
public class LocalQueryHelper {

    /**
     * The older services' request and answer form is not in the tree, so they get no answer
     * (null, as for a refused caller); version 4 and later are answered by AcceptorHandlerV4.
     */
    public static Cursor query(Context context, String[] selectionArgs) {
        return null;
    }
}
