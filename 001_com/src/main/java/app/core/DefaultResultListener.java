package app.core;

import android.database.Cursor;

import java.util.Map;

/**
 * The listener OapsClient uses when the caller gives none: nobody reads the answer, so the cursor
 * is closed (as QueryParamBuilder's callback does without a listener).
 */
public class DefaultResultListener implements QueryResponseListener {
    @Override
    public void onResponse(Map<String, Object> request, Cursor response) {
        try {
            if (response != null && !response.isClosed()) {
                response.close();
            }
        } catch (Throwable t) {
            OapsLogger.logError(t);
        }
    }
}
