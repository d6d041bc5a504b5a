package app.core.v100800;

public final class ExtensionProvider implements ExtractorsProvider {
    @Override
    public final Extractor2[] getExtensions() {
        // A new extractor array is built on each call, so callers never share instances.
        return new Extractor2[]{new ExtractorImpl()};
    }
}
