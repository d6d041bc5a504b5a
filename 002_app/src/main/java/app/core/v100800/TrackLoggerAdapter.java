/*
 * Adapts the Logger interface to static logging routines: each of the five levels calls its own
 * routine with LogTags.logger, the tag, the format and the throwable.
 */
package app.core.v100800;

public final class TrackLoggerAdapter implements Logger {

    /**
     * Supplied at construction and fixed for the adapter's lifetime.
     */
    public final TrackContext host;

    public TrackLoggerAdapter(TrackContext trackContext) {
        this.host = trackContext;
    }

    @Override
    public final void verbose(String tag, String format, Throwable throwable, Object... args) {
        // Every level passes the same trailing 8, so the routine called is the only difference
        // between the five methods.
        com.oplus.nearx.track.internal.utils.d.d(LogTags.logger, tag, format, throwable, 8);
    }

    @Override
    public final void warn(String tag, String format, Throwable throwable, Object... args) {
        com.oplus.nearx.track.internal.utils.d.l(LogTags.logger, tag, format, throwable, 8);
    }

    @Override
    public final void info(String tag, String format, Throwable throwable, Object... args) {
        com.oplus.nearx.track.internal.utils.d.h(LogTags.logger, tag, format, throwable, 8);
    }

    @Override
    public final void debug(String tag, String format, Throwable throwable, Object... args) {
        com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, tag, format, throwable, 8);
    }

    @Override
    public final void error(String tag, String format, Throwable throwable, Object... args) {
        com.oplus.nearx.track.internal.utils.d.n(LogTags.logger, tag, format, throwable, 8);
    }
}
