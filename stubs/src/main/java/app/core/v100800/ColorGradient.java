// Stand-in for the card render engine's ColorGradient (the engine is a renderer and is not rebuilt here): called members only.
// A text colour gradient the engine parses from a component's attributes and hands to TextLayoutView.setColorGradient.
package app.core.v100800;

public interface ColorGradient {
}
