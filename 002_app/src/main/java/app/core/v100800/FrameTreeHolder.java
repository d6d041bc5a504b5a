/*
 * Bean holding one FrameTree marked required for JSON binding; the int constructor ignores its
 * argument.
 */
package app.core.v100800;

public final class FrameTreeHolder implements Bean {

    @JsonField(required = true)
    public FrameTree frameTree;

    public FrameTreeHolder(int i) {
        this();
    }

    private FrameTreeHolder() {
    }
}
