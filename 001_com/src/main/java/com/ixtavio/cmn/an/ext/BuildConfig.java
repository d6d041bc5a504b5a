package com.ixtavio.cmn.an.ext;

/**
 * 模块构建配置类
 */
public final class BuildConfig {
    /**
     * applicationID
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.ixtavio.cmn.an.ext";
    public static final String BUILD_TYPE = "release";
    /**
     * debug 开关
     */
    public static final boolean DEBUG = false;
    /**
     * Flavor
     */
    public static final String FLAVOR = "";
    /**
     * 应用版本名
     */
    public static final String VERSION_NAME = "";
    /**
     * 应用版本号
     */
    public static final int VERSION_CODE = -1;
    /**
     * 包名称
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.ixtavio.cmn.an.ext";
    /**
     * 版本名称
     */
    public static final String SDK_VER_NAME = "1.0.3";
    /**
     * 版本号
     */
    public static final int SDK_VER_CODE = 1000003;

}
