/*
 * Each call to getPlugins returns a new one-element array holding a fresh PluginExtractor.
 */
package app.core.v100800;

public final class PluginProvider implements ExtractorsProvider {
    @Override // app.core.v100800.ExtractorsProvider
    public final Extractor2[] getPlugins() {
        return new Extractor2[]{new PluginExtractor()};
    }
}
