// Stand-in for the card render engine's ComponentCallback2 (the engine is a renderer and is not rebuilt here): called members only.
// What the engine hands a component to report back through; a card's ComponentRegistry is one.
package app.core.v100800;

public interface ComponentCallback2 {
}
