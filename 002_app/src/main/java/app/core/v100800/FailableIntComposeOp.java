/*
 * Draws one text string onto the context's canvas at a position given in the context's units,
 * shifted vertically by the paints' textAlign value and squeezed to fit a maximum width. handle
 * converts the three stored lengths with ctx.toPx, picks the fill or stroke paint by mode, and
 * resets that paint's text scale to 1 after each draw so later draws are not squeezed.
 */
package app.core.v100800;

import android.graphics.Paint;
import android.text.TextUtils;

public final class FailableIntComposeOp extends Operation {
    public final int mode;
    public final String text;
    /**
     * Limit in the same units as posX and posY; after conversion a value of zero or less stops the
     * draw.
     */
    public final float maxWidth;
    public final float posY;
    public final float posX;

    public FailableIntComposeOp(String tag, String name, String text,
                                float posX, float posY, float maxWidth, int mode) {
        super(tag, name);
        this.mode = mode;
        this.text = text;
        this.posX = posX;
        this.posY = posY;
        this.maxWidth = maxWidth;
    }

    @Override
    public final void handle(RenderContext ctx) {
        // Mode 0 draws with the fill paint, any other mode with the stroke paint.
        switch (mode) {
            case 0: {
                // Nothing can be drawn without a canvas, so the op does nothing then.
                if (ctx.canvas == null) {
                    return;
                }

                float x = ctx.toPx(this.posX);
                float y = ctx.toPx(this.posY);
                float maxWidthPx = ctx.toPx(this.maxWidth);
                // A non-positive width draws nothing; on this path the fill paint's scale is still
                // reset to 1.
                if (maxWidthPx <= 0.0F) {
                    ctx.paints.fillPaint.setTextScaleX(1.0F);
                    return;
                }

                // A null or empty textAlign leaves y at the given baseline position.
                if (!TextUtils.isEmpty(ctx.paints.textAlign)) {
                    Paint.FontMetrics metrics = ctx.paints.fillPaint.getFontMetrics();
                    // Maps the value to 0..4; any other string leaves -1, which matches no case
                    // below and keeps y unchanged.
                    byte i = -1;
                    switch (ctx.paints.textAlign) {
                        case "bottom":
                            i = 0;
                            break;
                        case "middle":
                            i = 1;
                            break;
                        case "top":
                            i = 2;
                            break;
                        case "ideographic":
                            i = 3;
                            break;
                        case "hanging":
                            i = 4;
                            break;
                        default:
                            break;
                    }
                    switch (i) {
                        case 0:
                            y -= metrics.bottom;
                            break;
                        case 1:
                            // Moves y by half the line's top-to-bottom height minus bottom; e.g.
                            // top -20 and bottom 6 give y += 13 - 6 = 7.
                            y += (metrics.bottom - metrics.top) / 2.0F - metrics.bottom;
                            break;
                        case 2:
                            // Ascent is negative in Android font metrics, so subtracting it moves
                            // the baseline down by the ascent height.
                            y -= metrics.ascent;
                            break;
                        case 3:
                            y -= metrics.descent;
                            break;
                        case 4:
                            // Subtracts ascent plus descent; e.g. ascent -18 and descent 5 move y
                            // down by 13.
                            y -= metrics.ascent + metrics.descent;
                    }

                }

                float textWidth = ctx.paints.fillPaint.measureText(this.text);
                // Text wider than the limit is squeezed horizontally; e.g. a width of 200 with a
                // limit of 150 sets scale 0.75.
                if (maxWidthPx < textWidth) {
                    ctx.paints.fillPaint.setTextScaleX(maxWidthPx / textWidth);
                }

                ctx.canvas.drawText(this.text, x, y, ctx.paints.fillPaint);
                // Resets the scale because the paint lives in ctx.paints, and later draws with it
                // would otherwise stay squeezed.
                ctx.paints.fillPaint.setTextScaleX(1.0F);
                break;
            }

            default: {
                if (ctx.canvas == null) {
                    return;
                }

                float x = ctx.toPx(this.posX);
                float y = ctx.toPx(this.posY);
                float maxWidthPx = ctx.toPx(this.maxWidth);
                // This path returns before the stroke paint's scale has been changed.
                if (maxWidthPx <= 0.0F) {
                    return;
                }

                if (!TextUtils.isEmpty(ctx.paints.textAlign)) {
                    // Same metric shifts as above, but read from the stroke paint.
                    Paint.FontMetrics metrics = ctx.paints.strokePaint.getFontMetrics();
                    byte i = -1;
                    switch (ctx.paints.textAlign) {
                        case "bottom":
                            i = 0;
                            break;
                        case "middle":
                            i = 1;
                            break;
                        case "top":
                            i = 2;
                            break;
                        case "ideographic":
                            i = 3;
                            break;
                        case "hanging":
                            i = 4;
                            break;
                        default:
                            break;
                    }
                    switch (i) {
                        case 0:
                            y -= metrics.bottom;
                            break;
                        case 1:
                            y += (metrics.bottom - metrics.top) / 2.0F - metrics.bottom;
                            break;
                        case 2:
                            y -= metrics.ascent;
                            break;
                        case 3:
                            y -= metrics.descent;
                            break;
                        case 4:
                            y -= metrics.ascent + metrics.descent;
                    }

                }

                float textWidth = ctx.paints.strokePaint.measureText(this.text);
                if (maxWidthPx < textWidth) {
                    ctx.paints.strokePaint.setTextScaleX(maxWidthPx / textWidth);
                }

                ctx.canvas.drawText(this.text, x, y, ctx.paints.strokePaint);
                // Restores the stroke paint's scale after the draw.
                ctx.paints.strokePaint.setTextScaleX(1.0F);
            }
        }

    }
}
