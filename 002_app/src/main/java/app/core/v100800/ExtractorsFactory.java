/*
 * Returns a fresh array holding one new DefaultExtractor on every createExtractors call.
 */
package app.core.v100800;

public final class ExtractorsFactory implements ExtractorsProvider {
    @Override
    public final Extractor2[] createExtractors() {
        DefaultExtractor extractor = new DefaultExtractor();
        return new Extractor2[]{extractor};
    }
}
