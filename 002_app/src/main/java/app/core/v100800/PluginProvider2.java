/*
 * Each call builds a new one-element array holding a new PluginImpl, so separate calls return
 * distinct arrays and instances.
 */
package app.core.v100800;

/**
 * Provider returning a single PluginImpl instance.
 */
public final class PluginProvider2 implements ExtractorsProvider {
    @Override
    public final Extractor2[] createPlugins() {
        Extractor2[] extractors = new Extractor2[1];
        extractors[0] = new PluginImpl();
        return extractors;
    }
}
