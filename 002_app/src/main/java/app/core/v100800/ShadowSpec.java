/*
 * Immutable text shadow description holding a color, a radius and x and y offsets.
 */
package app.core.v100800;

public final class ShadowSpec {
    public final int color;
    public final float dx;
    public final float dy;
    public final float radius;

    /**
     * Parameters come in the order color, radius, dx, dy, which differs from the assignment order
     * below.
     */
    public ShadowSpec(int color, float radius, float dx, float dy) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    @Override // java.lang.Object
    public final String toString() {
        // toString labels the object TextShadowSpec, and DebugLogger appends the color followed by
        // the closing brace.
        StringBuilder builder = new StringBuilder("TextShadowSpec{radius=");
        builder.append(this.radius);
        builder.append(", dx=");
        builder.append(this.dx);
        builder.append(", dy=");
        builder.append(this.dy);
        builder.append(", color=");
        return DebugLogger.appendWithSuffix(builder, this.color, "}");
    }
}
