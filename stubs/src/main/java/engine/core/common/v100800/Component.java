// Stand-in for the card render engine's Component, the type of a document node's component (the engine is a renderer and is not rebuilt here).
// BaseWidget is one.
package engine.core.common.v100800;

public interface Component {
}
