// Stand-in for the card render engine's ComponentAction (the engine is a renderer and is not rebuilt here): called members only.
// An action on one component of the document; RootView applies it on the main thread.
package app.instant.engine.v100800;

public class ComponentAction implements RenderAction {
}
