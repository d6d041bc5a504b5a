/*
 * Holds one static method that does nothing when called.
 */
package app.core;

public final class NoOpHolder {

    /** 无操作方法 */
    public static void noop() {
        // 空实现，无任何逻辑
    }
}
