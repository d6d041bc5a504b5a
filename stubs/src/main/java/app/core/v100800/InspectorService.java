// Stand-in for the card engine's inspector service, the "inspector" provider (no debugger is built here):
// called members only.
package app.core.v100800;

public interface InspectorService {
    void destroyInspector();
}
