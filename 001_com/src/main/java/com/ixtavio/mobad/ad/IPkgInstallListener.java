package com.ixtavio.mobad.ad;

/**
 * 应用安装广播的监听回调
 */
public interface IPkgInstallListener {

    /**
     * Interface constant; every implementer shares this tag.
     */
    String TAG = "IPkgInstallListener";

    /**
     * Called with the installed package's name.
     */
    void onInstallCompleted(String str);//str is package name
}
