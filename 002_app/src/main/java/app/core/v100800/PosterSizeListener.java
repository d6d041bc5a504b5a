package app.core.v100800;

/** Hears of a poster's size once it is loaded. */
public interface PosterSizeListener {
    void onProgress(int width, int height);
}
