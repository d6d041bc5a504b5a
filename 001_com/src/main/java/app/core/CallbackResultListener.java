package app.core;

import android.content.Context;
import android.database.Cursor;

import java.util.Map;

/** Hands the store's answer to a book request (OapsBookClient) to its callback, read as OapsClient.readResponse; without one it is dropped. */
public class CallbackResultListener implements QueryResponseListener {
    private final ResultCallback callback;

    public CallbackResultListener(Context context) {
        this(context, null);
    }

    public CallbackResultListener(Context context, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Map<String, Object> request, Cursor response) {
        Map<String, Object> result = OapsClient.readResponse(response);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
