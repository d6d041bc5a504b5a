/*
 * Surfaces DASH manifest failures on demand: checkStale first lets the source's loader throw any
 * pending error, then throws the source's stored stale exception if one is set.
 */
package app.core.v100800;

import com.google.android.exoplayer2.source.dash.DashManifestStaleException;

public final class DashManifestChecker implements ErrorThrower {
    public final ManifestSource source;

    public DashManifestChecker(ManifestSource manifestSource) {
        this.source = manifestSource;
    }

    @Override
    public final void checkStale() {
        try {
            ManifestSource manifestSource = this.source;
            manifestSource.loader.maybeThrowError();
            DashManifestStaleException staleException = manifestSource.staleException;
            if (staleException != null) {
                throw staleException;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves checkStale as is rather than wrapped; the
            // RuntimeException return type only lets this compile as a throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
