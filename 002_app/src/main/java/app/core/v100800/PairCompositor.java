/*
 * Builds a compositor holding two image load listeners, first then second, between TraceSection
 * marks; the private constructor leaves composeOf as the only way to create one.
 */
package app.core.v100800;

public final class PairCompositor extends BaseCompositor {
    private PairCompositor() {
    }

    public static PairCompositor composeOf(ImageLoadListener first, ImageLoadListener second) {
        TraceSection.mark();
        PairCompositor pairCompositor = new PairCompositor();
        pairCompositor.add(first);
        pairCompositor.add(second);
        TraceSection.mark();
        return pairCompositor;
    }
}
