/*
 * Builds an Android RadialGradient from a center point and a radius. The color stops and their
 * offsets are supplied by the Gradient base class.
 */
package com.syvonix.lib.applet.canvas.gradient;

import android.graphics.RadialGradient;
import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;

public final class RadialGradientShader extends Gradient {

    private final float centerX;
    private final float centerY;
    private final float radius;

    // Only the first circle is used; the second circle's parameters are ignored.
    public RadialGradientShader(float x0, float y0, float r0, float x1, float y1, float r1) {
        super();
        this.centerX = x0;
        this.centerY = y0;
        this.radius = r0;
    }

    @NotNull
    @Override
    public Shader createShader() {
        // CLAMP fills the area beyond the radius with the last color stop.
        return new RadialGradient(centerX, centerY, radius, getColors(), getOffsets(), Shader.TileMode.CLAMP);
    }
}
