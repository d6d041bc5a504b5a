package app.core;

import android.database.Cursor;

import java.util.Map;

/**
 * Receives the answer of an OAPS provider call: the request's params and the provider's cursor.
 */
public interface QueryResponseListener {
    void onResponse(Map<String, Object> request, Cursor response);
}
