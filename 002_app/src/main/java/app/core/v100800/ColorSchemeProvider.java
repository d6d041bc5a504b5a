/*
 * Supplies a color scheme, returned as a TrackResponse2, to its callers.
 */
package app.core.v100800;

public interface ColorSchemeProvider {
    TrackResponse2 getColorScheme();
}
