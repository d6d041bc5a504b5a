/*
 * Defines the operations of a text label placed on a 2D map at a maps2d LatLng. It covers content,
 * offset, visibility, rotation, colors, typeface, font size, priority, z-index, an arbitrary tag,
 * removal and drawing onto a Canvas. The interface holds no state; each getter pairs with a setter
 * except getMaxWidth and getMaxHeight, which have none.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.amap.api.maps2d.model.LatLng;

public interface TextOverlay {

    void remove();

    void setText(final String text);

    String getText();

    void setOffset(final int offsetX, final int offsetY);

    void setPosition(final LatLng position);

    LatLng getPosition();

    void setVisible(final boolean visible);

    boolean isVisible();

    void setRotation(final float rotation);

    float getRotation();

    void setTextColor(final int color);

    int getTextColor();

    void setBackgroundColor(final int color);

    int getBackgroundColor();

    int getMaxWidth();

    int getMaxHeight();

    void setTypeface(final Typeface typeface);

    Typeface getTypeface();

    void setFontSize(final float fontSize);

    float getFontSize();

    void setPriority(final int priority);

    int getPriority();

    void setZIndex(final int zIndex);

    int getZIndex();

    void setTag(final Object tag);

    Object getTag();

    /**
     * Implementations render the label onto the given Canvas.
     */
    void draw(final Canvas canvas);

}
