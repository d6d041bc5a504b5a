/*
 * Keeps the state of one text label on the map, copied from TextOptions at construction, and
 * paints it in draw. Most setters store the value and call mapView.postInvalidate so the next
 * frame picks it up; setZIndex instead calls r() on the overlay manager, while setOrder and
 * setObject trigger nothing. draw projects the position to screen pixels, rotates the canvas
 * around that point, places the text box by the alignment codes and paints a background rectangle,
 * then the text.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.amap.api.mapcore2d.at;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.TextOptions;

public class TextOverlay2 implements TextItem2 {
    public int alignX;
    public int alignY;
    public int backgroundColor;
    public int fontColor;
    public int fontSize;
    /**
     * Set by casting overlayHost, so the constructor throws ClassCastException when the host is
     * not a MapController.
     */
    public MapController mapView;
    public Object object;
    /**
     * Not read from TextOptions, so it starts at 0; only setOrder changes it, and that causes no
     * redraw.
     */
    public int order;
    public at overlayManager;
    public LatLng position;
    public float rotate;
    public String text;
    public Typeface typeface;
    public boolean visible;
    public float zIndex;

    /**
     * Reads each option once here; remove tolerates a null overlay manager.
     */
    public TextOverlay2(OverlayHost overlayHost, TextOptions textOptions, at tile) {
        this.overlayManager = tile;
        this.text = textOptions.getText();
        this.fontSize = textOptions.getFontSize();
        this.fontColor = textOptions.getFontColor();
        this.position = textOptions.getPosition();
        this.rotate = textOptions.getRotate();
        this.backgroundColor = textOptions.getBackgroundColor();
        this.typeface = textOptions.getTypeface();
        this.visible = textOptions.isVisible();
        this.zIndex = textOptions.getZIndex();
        this.alignX = textOptions.getAlignX();
        this.alignY = textOptions.getAlignY();
        this.object = textOptions.getObject();
        this.mapView = (MapController) overlayHost;
    }

    /**
     * Unlike the other setters, this notifies the overlay manager through r() instead of posting
     * an invalidate.
     */
    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        this.overlayManager.r();
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public Object getObject() {
        return this.object;
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public int getFontColor() {
        return this.fontColor;
    }

    @Override
    public void setRotate(float rotate) {
        this.rotate = rotate;
        this.mapView.postInvalidate();
    }

    @Override
    public int getFontSize() {
        return this.fontSize;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        this.mapView.postInvalidate();
    }

    @Override
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        this.mapView.postInvalidate();
    }

    @Override
    public void setAlign(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        this.mapView.postInvalidate();
    }

    @Override
    public float getRotate() {
        return this.rotate;
    }

    @Override
    public Typeface getTypeface() {
        return this.typeface;
    }

    @Override
    public int getAlignX() {
        return this.alignX;
    }

    /**
     * Hands this label to the manager's m method; with no manager the call does nothing.
     */
    @Override
    public void remove() {
        if (this.overlayManager != null) {
            this.overlayManager.m(this);
        }
    }

    @Override
    public int getAlignY() {
        return this.alignY;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.mapView.postInvalidate();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        this.mapView.postInvalidate();
    }

    @Override
    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        this.mapView.postInvalidate();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        this.mapView.postInvalidate();
    }

    @Override
    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void setPosition(LatLng position) {
        this.position = position;
        this.mapView.postInvalidate();
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    /**
     * Skips drawing when text is null or empty, or when there is no position.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!TextUtils.isEmpty(this.text) && this.position != null) {
            Paint textPaint = new TextPaint();
            if (this.typeface == null) {
                // The default is written back to the field, so getTypeface returns
                // Typeface.DEFAULT after the first draw.
                this.typeface = Typeface.DEFAULT;
            }
            textPaint.setTypeface(this.typeface);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize((float) this.fontSize);
            float textwidth = textPaint.measureText(this.text);
            // Height is taken as the font size in pixels rather than measured from the font
            // metrics.
            float textheight = (float) this.fontSize;
            // The paint first carries the background colour for the rectangle and is switched to
            // the font colour before the text is drawn.
            textPaint.setColor(this.backgroundColor);
            int top = 0;
            // Converts degrees to whole microdegrees by truncation, e.g. latitude 31.25 becomes
            // 31250000 and longitude 121.5 becomes 121500000.
            GeoPoint5 point = new GeoPoint5((int) (this.position.latitude * 1000000.0d), (int) (this.position.longitude * 1000000.0d));
            Point result = new Point();
            this.mapView.getProjection().toPixels(point, result);
            // The save and restore around the drawing keep the rotation from affecting anything
            // drawn later on the same canvas.
            canvas.save();
            // The angle is negated and pivots on the anchor pixel, e.g. rotate 370 gives 370 % 360
            // = 10, so the canvas turns by -10 degrees; a rotate of -30 keeps its sign and turns
            // it by +30.
            canvas.rotate(-(this.rotate % 360.0f), (float) result.x, (float) result.y);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // 水平对齐取 1..3，垂直对齐取 4..6，越界时均按居中处理
            if (this.alignX < 1 || this.alignX > 3) {
                // Out-of-range values are stored back, so getAlignX and getAlignY report 3 and 6
                // after a draw.
                this.alignX = 3;
            }
            if (this.alignY < 4 || this.alignY > 6) {
                this.alignY = 6;
            }
            int pointLeft = 0;
            // With anchor x 200 and text width 80: code 1 gives left 200 (text starts at the
            // anchor), 2 gives 120 (text ends at it), 3 gives 160.
            switch (this.alignX) {
                case 1:
                    pointLeft = result.x;
                    break;
                case 2:
                    pointLeft = (int) (((float) result.x) - textwidth);
                    break;
                case 3:
                    pointLeft = (int) (((float) result.x) - (textwidth / 2.0f));
                    break;
            }
            // With anchor y 300 and font size 20: code 4 gives top 300, 5 gives 280, 6 gives 290.
            switch (this.alignY) {
                case 4:
                    top = result.y;
                    break;
                case 5:
                    top = (int) (((float) result.y) - textheight);
                    break;
                case 6:
                    top = (int) (((float) result.y) - (((float) this.fontSize) / 2.0f));
                    break;
            }
            // The box gets 1 px of padding on the left and top and 2 px on the right and bottom,
            // e.g. left 160 and width 80 span 159 to 242.
            canvas.drawRect(pointLeft - 1, top - 1, pointLeft + (textwidth + 2.0f), top + (textheight + 2.0f), textPaint);
            textPaint.setColor(this.fontColor);
            // The baseline is the box bottom minus fontMetrics.bottom, so descenders stay inside
            // the box, e.g. top 290, size 20 and bottom 4 give a baseline of 308.
            canvas.drawText(this.text, pointLeft, (top + (textheight + 2.0f)) - fontMetrics.bottom, textPaint);
            canvas.restore();
        }
    }
}
