/*
 * Turns a provider cursor into a ResponseData with a numeric code and passes it to the subclass
 * through onResult. The map starts with a default code of -8 and an error content string. Then the
 * first row read from the cursor, if there is one, overwrites those defaults. The code is then
 * read back from the map as a Number, or parsed from its text. The cursor is closed whether or not
 * reading succeeds.
 */
package app.core.v100800;

import android.database.Cursor;

import com.fenrenia.oaps.be;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class ResultCallback implements CursorHandler {
    @Override
    public final void parseCursor(Map map, Cursor cursor) {
        ResponseData responseData = new ResponseData();
        HashMap hashMap = new HashMap();
        // The local hashMap keeps the map strongly reachable, so get() on these weak references
        // returns it for the whole method.
        WeakReference weakReference = new WeakReference(hashMap);
        int i = -8;
        Map map2 = (Map) weakReference.get();
        if (map2 != null) {
            map2.put("code", i);
        }
        Map map3 = (Map) weakReference.get();
        if (map3 != null) {
            map3.put("content", "error: remote no support");
        }
        try {
            try {
                ArrayList arrayListD = ProviderQueries.readRows(cursor);
                // Only the first row is used; an empty cursor or an empty first row keeps the
                // defaults.
                if (arrayListD.size() > 0) {
                    Map map4 = (Map) arrayListD.get(0);
                    if (map4 != null && !map4.isEmpty()) {
                        hashMap.putAll(map4);
                    }
                }
                // The cursor is closed on both the normal and the failure path. An error thrown
                // while closing in the catch branch is swallowed by the outer catch.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                throw th;
            }
        } catch (Throwable unused) {
            // Failures while reading or closing the cursor leave the defaults in place
        }
        Reference weakReference2 = new WeakReference(hashMap);
        try {
            Map map5 = (Map) weakReference2.get();
            Object obj = map5 != null ? map5.get("code") : null;
            if (obj == null) {
                throw new be("code");
            }
            // A Number is truncated with intValue, and anything else is parsed from toString:
            // "200" gives 200, while "ok" throws and ends as -1. A row without a code leaves -8.
            i = obj instanceof Number ? ((Number) obj).intValue() : Integer.parseInt(obj.toString());
        } catch (Throwable unused2) {
            try {
                // Throwing be and catching it right away means any failure in the lookup or parse
                // sets the code to -1.
                throw new be("code");
            } catch (be unused3) {
                i = -1;
            }
        }
        responseData.code = i;
        Reference weakReference3 = new WeakReference(hashMap);
        try {
            Map map6 = (Map) weakReference3.get();
            Object obj2 = map6 != null ? map6.get("byd") : null;
            if (obj2 == null) {
                throw new be("byd");
            }
            byte[] bArr = (byte[]) obj2;
        } catch (be unused4) {
        }
        onResult(responseData);
    }

    public abstract void onResult(ResponseData responseData);
}
