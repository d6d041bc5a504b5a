/*
 * Bezier interpolator fixed to the control values 0.42, 0.0 and 0.58.
 */
package app.core.v100800;

public final class EaseInOutInterpolator extends BezierInterpolator {
    public EaseInOutInterpolator() {
        super(0.42f, 0.0f, 0.58f);
    }
}
