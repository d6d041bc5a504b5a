// Stand-in for the card render engine's container node (the engine is a renderer and is not rebuilt here): called members only.
// Marks itself for the next layout pass; without the engine no pass runs.
package app.core.v100800;

public class ContainerNode extends Node {
    public boolean dirty;
    public boolean updateRequested;

    public void markDirty() {
        dirty = true;
    }

    public void requestUpdate() {
        updateRequested = true;
    }
}
