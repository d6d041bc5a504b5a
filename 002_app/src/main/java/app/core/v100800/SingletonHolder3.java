/*
 * Single Logger3 instance; the private constructor keeps INSTANCE the only one.
 */
package app.core.v100800;

public final class SingletonHolder3 implements Logger3 {
    public static final SingletonHolder3 INSTANCE = new SingletonHolder3();

    private SingletonHolder3() {
    }
}
