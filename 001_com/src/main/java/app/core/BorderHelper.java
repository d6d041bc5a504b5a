package app.core;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.brivirel.common.utils.ColorUtil;

/**
 * A native component's background as its styles set it: the background colour, the corner radius
 * and the border's width and colour.
 */
public class BorderHelper {
    private int color = Color.TRANSPARENT;
    private float borderRadius;
    private int borderWidth;
    private int borderColor = Color.BLACK;

    public void setColor(int color) {
        this.color = color;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = ColorUtil.getColor(borderColor);
    }

    public void applyBackground(View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(borderRadius);
        if (borderWidth > 0) {
            background.setStroke(borderWidth, borderColor);
        }
        view.setBackground(background);
    }
}
