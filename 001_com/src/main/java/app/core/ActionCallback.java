package app.core;

/**
 * The callback an OAPS call answers through (EmptyActionCallback discards the answer).
 */
public abstract class ActionCallback {
    public abstract void onResponse(ActionResponse response);

    /**
     * The answer of an OAPS call. No member of it is read.
     */
    public static class ActionResponse {
    }
}
