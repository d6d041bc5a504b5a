/*
 * Compile-time constants for a release build of a web preload API module, with debugging switched
 * off.
 */
package app.core;

/**
 * WebPro 预加载模块的构建常量。
 */
public final class WebProPreloadConfig {
    public static final boolean DEBUG = false;
    public static final String PRELOAD_API_PACKAGE = "com.heytap.webpro.preload.api";
    public static final String BUILD_TYPE = "release";
}
