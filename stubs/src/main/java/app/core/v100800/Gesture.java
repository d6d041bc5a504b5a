// Stand-in for the card render engine's Gesture (the engine is a renderer and is not rebuilt here): called members only.
// What a component's view hands its touches to (GestureHost2); the engine's touch gesture is a TouchDispatcher.
package app.core.v100800;

public interface Gesture {
}
