/*
 * Holds one int constant, zero; the private constructor is called only by the static block.
 */
package app.core.v100800;

public final class Constants2 {

    public static final int DEFAULT_VALUE = 0;

    static {
        new Constants2();
    }

    private Constants2() {}

}
