package app.core.v100800;

/** Hears of a poster's load error. */
public interface PosterErrorListener {
    void onError(Throwable error);
}
