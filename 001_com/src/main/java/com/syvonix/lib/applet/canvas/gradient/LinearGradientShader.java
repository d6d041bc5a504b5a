/*
 * Builds an Android LinearGradient shader from a start point and an end point. The color stops and
 * their offsets are supplied by the Gradient base class.
 */
package com.syvonix.lib.applet.canvas.gradient;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;

public final class LinearGradientShader extends Gradient {

    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;

    public LinearGradientShader(float startX, float startY, float endX, float endY) {
        super();
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @NotNull
    @Override
    public Shader createShader() {
        // CLAMP repeats the first and last colors beyond the two endpoints. The colors and offsets
        // are read from the base at the moment the shader is created.
        return new LinearGradient(startX, startY, endX, endY, getColors(), getOffsets(), Shader.TileMode.CLAMP);
    }
}
