// Stand-in for the card render engine's text measure parameters (the engine is a renderer and is not rebuilt here): called members only.
// The width a text is measured in and its mode (0 unspecified, 1 exactly, 2 at most).
package app.core.v100800;

public class MeasureParams {
    public int width;
    public int widthMode;
}
