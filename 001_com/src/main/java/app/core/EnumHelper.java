/*
 * Returns the enum constant whose name exactly matches s, through Enum.valueOf on a raw-typed
 * class.
 */
package app.core;

public class EnumHelper {

    public static Object parseEnum(Class<? extends Enum<?>> cls, String s) {
        return Enum.valueOf((Class) cls, s);
    }
}
