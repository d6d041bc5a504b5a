package app.core.v100800;

/** Flags of a download task run: NONE when the run takes none. */
public final class TaskFlags {
    public static final int NONE = 0;
}
