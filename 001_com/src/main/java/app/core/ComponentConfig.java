/*
 * Compile-time constants for a release build of a recycler view module, with debugging switched
 * off.
 */
package app.core;

/**
 * com.support.recyclerview 模块的构建常量。
 */
public final class ComponentConfig {
    public static final boolean DEBUG = false;
    public static final String RECYCLER_VIEW_PACKAGE = "com.support.recyclerview";
    public static final String BUILD_TYPE = "release";
}
