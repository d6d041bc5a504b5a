// Stand-in for the card render engine's RenderAction (the engine is a renderer and is not rebuilt here): called members only.
// An action that RootView applies to its current document.
package app.instant.engine.v100800;

public interface RenderAction {
}
