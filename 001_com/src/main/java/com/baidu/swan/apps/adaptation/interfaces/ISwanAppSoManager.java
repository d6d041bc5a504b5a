package com.baidu.swan.apps.adaptation.interfaces;

/**
 * V8 so依赖文件管理
 */
public interface ISwanAppSoManager {

    /**
     * 判断当前是否需要进行v8依赖的文件
     *
     * @return
     */
    boolean isNeedV8SoDependentFile();

    /**
     * 获得需要进行动态下载的依赖文件
     *
     * @return
     */
    String getV8SoDependentFile();

    /**
     * 获得需要进行软链的文件的名字
     *
     * @return
     */
    String[] getV8SoDependentLibNames();

}
