package app.core.v100800;

/**
 * Each createExtractors call returns a fresh one-element array holding a new ExtractorImpl.
 */
public final class ExtractorFactory implements ExtractorsProvider {

    @Override
    public Extractor2[] createExtractors() {
        return new Extractor2[]{
                new ExtractorImpl()
        };
    }
}
