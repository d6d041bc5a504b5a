/*
 * Holds a single mutable static string that stays null until it is assigned.
 */
package app.core.v100800;

public final class LabelHolder {
    public static String label;
}
