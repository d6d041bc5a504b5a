/*
 * Bezier timing function built with the fixed arguments 0.25, 0.1 and 0.25.
 */
package app.core.v100800;

public final class EaseTimingFunction extends BezierTimingFunction {
    public EaseTimingFunction() {
        super(0.25f, 0.1f, 0.25f);
    }
}
