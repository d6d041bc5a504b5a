/*
 * Mutable 2D float vector with helpers for the length, dot product, angle, z-only cross product,
 * and sum of unit directions. Every change of x and y goes through set or the constructor, which
 * call updateNormalized to refresh the unit components in point. getNormalized then builds its
 * cached copy lazily from point.
 */
package com.syvonix.lib.applet.canvas.path;

import android.graphics.PointF;

import org.jetbrains.annotations.NotNull;

public final class VectorF2D {

    /** Unit-length components of this vector. */
    private final PointF point = new PointF();

    private float x;
    private float y;

    /** Cached normalized vector, rebuilt lazily after the vector changes. */
    private VectorF2D normalized;

    public VectorF2D() {
        this(0f, 0f);
    }

    public VectorF2D(float x, float y) {
        this.x = x;
        this.y = y;
        updateNormalized();
    }

    /**
     * For (3, 4) the length is 5, so point becomes (0.6, 0.8). A zero vector keeps (0, 0), which
     * avoids dividing by zero. Clearing the cache forces getNormalized to rebuild from the new
     * point.
     */
    private void updateNormalized() {
        if (isZero()) {
            point.set(0, 0);
        } else {
            point.set(x / getLength(), y / getLength());
        }

        normalized = null;
    }

    @NotNull
    public VectorF2D getNormalized() {
        // The copy is created only on first use after a change, and the same instance is returned
        // until the next change.
        if (normalized == null) {
            normalized = new VectorF2D(point.x, point.y);
        }
        return normalized;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isZero() {
        return x == 0 && y == 0;
    }

    public float getLength() {
        // Computes sqrt(x² + y²), so (3, 4) gives 5.
        return (float) Math.sqrt((float) Math.pow(x, 2) + (float) Math.pow(y, 2));
    }

    @NotNull
    @Override
    public String toString() {
        return "VectorF2D(x=" + x + ", y=" + y + ")";
    }

    public float angleTo(@NotNull VectorF2D vector) {
        return (float) Math.toDegrees(angleRadiansTo(vector));
    }

    public float dot(@NotNull VectorF2D vector) {
        return x * vector.x + y * vector.y;
    }

    public float angleRadiansTo(@NotNull VectorF2D vector) {
        // The cosine is clamped to [-1, 1] because float rounding can push it slightly outside
        // that range, which would make acos return NaN. For (1, 0) against (0, 1) the dot product
        // is 0, giving π/2. If either vector is zero, the division is 0/0, and the NaN passes
        // through the clamp.
        return (float) Math.acos(Math.max(-1f, Math.min(1f, dot(vector) / (getLength() * vector.getLength()))));
    }

    public void set(float x, float y) {
        // Returning early on unchanged values keeps the cached normalized copy valid and skips
        // recomputing it.
        if (this.x == x && this.y == y) {
            return;
        }

        this.x = x;
        this.y = y;
        updateNormalized();
    }

    /**
     * Sets this vector to point from "from" to "to". For example, (1, 1) to (4, 5) gives (3, 4).
     */
    public void setFromPoints(@NotNull PointF from, @NotNull PointF to) {
        set(to.x - from.x, to.y - from.y);
    }

    @NotNull
    public float[] cross(@NotNull VectorF2D vector) {
        // Treats both vectors as lying in the xy plane, so only the z component can be non-zero.
        // For example, (1, 0) crossed with (0, 1) gives [0, 0, 1].
        return new float[]{0, 0, x * vector.y - vector.x * y};
    }

    public void addInto(@NotNull VectorF2D vector, @NotNull VectorF2D angleMidTo) {
        // Adds the unit directions rather than the raw vectors. For example, (2, 0) and (0, 3)
        // give (1, 1), which lies along the bisector of the two directions. Opposite directions
        // give (0, 0).
        angleMidTo.set(point.x + vector.point.x, point.y + vector.point.y);
    }
}
