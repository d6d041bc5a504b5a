/*
 * Static helper that calls setForceDarkAllowed(false) on the given view wrapper.
 */
package app.core.v100800;

public  abstract class ForceDarkUtil {

    public static void disableForceDark(ViewWrapper view) {
        view.setForceDarkAllowed(false);
    }
}
