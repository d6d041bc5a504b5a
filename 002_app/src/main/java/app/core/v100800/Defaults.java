/*
 * Holds one shared, mutable static index that starts at -1.
 */
package app.core.v100800;

public final class Defaults {

    public static int UNSET_INDEX = -1;
}
