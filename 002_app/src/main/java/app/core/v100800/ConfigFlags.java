package app.core.v100800;

/** A colour identifier's config flag: the colour mode sits in its low four bits. */
public final class ConfigFlags {
    /** Replaces only the mode bits of flag; the other bits are kept. */
    public static long withMode(int mode, long flag) {
        return (flag & ~0xfL) | (mode & 0xfL);
    }

    private ConfigFlags() {}
}
