// Stand-in for the card render engine's DocumentActionApplier (the engine is a renderer and is not rebuilt here): called members only.
// Without the engine's document there is nothing to apply a component action to: apply does nothing.
package app.instant.engine.v100800;

public class DocumentActionApplier {
    public static void apply(ComponentAction action, RenderDocument document) {
    }
}
