/*
 * Each createExtensions call returns a fresh one-element array holding a new DefaultExtension.
 */
package app.core.v100800;

public final class ExtensionProviderRegistrar implements ExtensionProvider {
    @Override
    public final Extension[] createExtensions() {
        return new Extension[]{
                new DefaultExtension()
        };
    }
}
