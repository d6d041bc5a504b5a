package app.core.v100800;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * A batch animation's easing by name (Easing): "cubic-bezier(x1, y1, x2, y2)" is that curve; any
 * other name is linear.
 */
public final class EasingFactory {
    private EasingFactory() {
    }

    public static Interpolator create(String function) {
        if (function != null && function.startsWith("cubic-bezier(") && function.endsWith(")")) {
            String[] p = function.substring(13, function.length() - 1).split(",");
            if (p.length == 4) {
                try {
                    return new PathInterpolator(Float.parseFloat(p[0].trim()), Float.parseFloat(p[1].trim()),
                            Float.parseFloat(p[2].trim()), Float.parseFloat(p[3].trim()));
                } catch (NumberFormatException e) {
                    return new LinearInterpolator();
                }
            }
        }
        return new LinearInterpolator();
    }
}
