/*
 * Defines installation of a so package from a source path, with the outcome reported to Callback
 * as one of the RESULT_ codes plus a library path.
 */
package com.baidu.swan.pms.solib;

public interface SoPkgInstaller {
    int RESULT_DEF = 0;
    int RESULT_SUCCEED = 1;
    int RESULT_FAILED = 2;
    // 需要重新加载so
    int RESULT_NEED_RELOAD = 3;
    int RESULT_PATH_ERROR = 4;
    int RESULT_NEED_FALLBACK = 5;

    void installSoPkg(String srcPath, Callback callback);

    interface Callback {
        void onInstalled(int resultCode, String soPath);
    }
}
