/*
 * Draws each resolved text run at the current x and y, using the fill paint, the stroke paint, or
 * both, from the PaintStyle in canvasHolder.d. It then advances x by the run's width.
 */
package app.core.v100800;

public class SvgTextDrawer extends TagParserBase {

    public final com.caverock.androidsvg.l canvasHolder;
    public float x;
    public float y;

    public SvgTextDrawer(com.caverock.androidsvg.l canvasHolder, float f, float f2) {
        super(canvasHolder);
        this.canvasHolder = canvasHolder;
        x = f;
        y = f2;
    }

    @Override
    public void resolve(String s) {
        com.caverock.androidsvg.l canvasHolder = this.canvasHolder;
        if (canvasHolder.V()) {
            PaintStyle paintStyle = canvasHolder.d;
            if (paintStyle.fillEnabled) {
                canvasHolder.a_3.drawText(s, x, y, paintStyle.fillPaint);
            }
            PaintStyle paintStyle2 = this.canvasHolder.d;
            if (paintStyle2.strokeEnabled) {
                this.canvasHolder.a_3.drawText(s, x, y, paintStyle2.strokePaint);
            }
        }
        // x advances even when V() returns false and nothing is drawn, and the width is always
        // measured with the fill paint.
        x += this.canvasHolder.d.fillPaint.measureText(s);
    }
}
