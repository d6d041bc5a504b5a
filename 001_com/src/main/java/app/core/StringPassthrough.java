/*
 * Non-instantiable utility whose identity returns its argument unchanged, null included.
 */
package app.core;

public final class StringPassthrough {

    private StringPassthrough() {
    }

    public static String identity(String string) {
        return string;
    }

}
