// Stand-in for the card render engine's video poster component (the engine is a renderer and is not rebuilt here): called members only.
// Whether the card listens to its poster events, and where they go.
package app.core.v100800;

public class PosterComponent {
    public boolean notifySuccess;
    public boolean notifyError;
    public int instanceId;
    public int componentId;
    public Object eventEmitter;

    public int getInstanceId() {
        return instanceId;
    }
}
