package app.core.v100800;

/**
 * Told how one tracked card event ended: onSuccess when the tracker took it, onFailure with the
 * code and message of the refusal (1001 tracker not initialised, 1003 event rejected).
 */
public interface TrackListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
