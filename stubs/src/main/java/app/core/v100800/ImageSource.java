// Stand-in for the card render engine's image source (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

public class ImageSource {
}
