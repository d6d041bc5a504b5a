package app.core.v100800;

/** The animation player's frame decoder. */
public interface MediaDecoder {
    void release();
}
