package app.core.v100800;

/**
 * A source StreamUtil.skipFully can skip over: skip answers how many units it passed, read answers -1 at the end.
 */
public interface SkippableSource {
    long skip(long n);

    int read();
}
