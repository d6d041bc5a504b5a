/*
 * Exposes whether the translation engine is built in or already installed, and lets callers update
 * it through an update model with an install listener, or reach its so-package installer.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.core.sailor.SwanSailorInstallListener;
import com.baidu.swan.apps.core.sailor.SwanSailorUpdateModel;
import com.baidu.swan.pms.solib.SoPkgInstaller;

/**
 * 小程序的翻译官接口
 */
public interface ISwanSailor {

    /**
     * 翻译官是否已内置
     *
     * @return true or false
     */
    boolean isSailorPreset();

    /**
     * 翻译官是否安装
     *
     * @return true or false
     */
    boolean isSailorInstalled();

    void updateSailor(SwanSailorUpdateModel model, SwanSailorInstallListener listener);

    SoPkgInstaller getSoPkgInstaller();
}
