/*
 * Holds a mutable orientation name and rotation angle, starting at portrait-primary and 0. The
 * four constants name orientation strings, but the setter stores any string unchecked.
 */
package app.core;

public class OrientationConfig {
    public static final String PORTRAIT_PRIMARY = "portraitprimary";
    public static final String PORTRAIT_SECONDARY = "portraitsecondary";
    public static final String LANDSCAPE_PRIMARY = "landscapeprimary";
    public static final String LANDSCAPE_SECONDARY = "landscapesecondary";

    public String orientation = PORTRAIT_PRIMARY;
    public float angle = 0;

    public float getAngle() {
        return angle;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
