/*
 * Final class with no fields or methods beyond its two constructors.
 */
package app.core.v100800;

public final class Constants4 {
    // 参数未使用
    public Constants4(int i) {
        this();
    }

    private Constants4() {
    }
}
