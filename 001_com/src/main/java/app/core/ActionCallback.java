package app.core;

import android.database.Cursor;

import java.util.Map;

/**
 * The callback an OAPS call answers through (EmptyActionCallback discards the answer): with its ActionResponse, or
 * with the request's params and the provider's cursor.
 */
public abstract class ActionCallback implements QueryResponseListener {
    public abstract void onResponse(ActionResponse response);

    @Override
    public void onResponse(Map<String, Object> request, Cursor response) {
    }

    /**
     * The answer of an OAPS call. No member of it is read.
     */
    public static class ActionResponse {
    }

    /** An answer with its code and data (OapsNavigator). */
    public static class Result2 extends ActionResponse {
        public int code;
        public Object data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
