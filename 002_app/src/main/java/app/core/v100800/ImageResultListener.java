package app.core.v100800;

/** Hears whether an image request got its image. */
public interface ImageResultListener {
    void onSuccess();

    void onFailure();
}
