package app.core.v100800;

/** Created once when NearmeDownloadTask loads; mode 0 is the download feature's. */
public final class DownloadInitializer {
    public final int mode;

    public DownloadInitializer(int mode) {
        this.mode = mode;
    }
}
