package app.core.v100800;

/**
 * Accumulates text width: each resolve call adds its string's measured width to width, which
 * starts at 0.
 */
public final class TextWidthMeasurer extends TagParserBase {
    public final com.caverock.androidsvg.l paint;
    public float width = 0f;

    public TextWidthMeasurer(com.caverock.androidsvg.l paint) {
        super(paint);
        this.paint = paint;
    }

    @Override
    public final void resolve(String str) {
        this.width += this.paint.d.d.measureText(str);
    }
}
