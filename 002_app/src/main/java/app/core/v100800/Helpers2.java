/*
 * Final class with no fields or methods beyond its two constructors.
 */
package app.core.v100800;

public final class Helpers2 {
    // 参数未使用
    public Helpers2(int i) {
        this();
    }

    private Helpers2() {
    }
}
