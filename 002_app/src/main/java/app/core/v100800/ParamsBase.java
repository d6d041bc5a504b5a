/*
 * Plain mutable holder for text styling values: spacing, scale, two sizes, gravity and font name.
 */
package app.core.v100800;

public class ParamsBase {
    public float letterSpacing;
    public float scale;
    public int textSizeA;
    public int textSizeB;
    public int gravity;
    public String fontName;
}
