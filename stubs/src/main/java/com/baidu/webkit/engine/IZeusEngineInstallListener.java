// Stand-in for com.baidu.webkit.engine.IZeusEngineInstallListener of Baidu's T7 (Zeus) webkit SDK
// (no registry serves it): called members only.
package com.baidu.webkit.engine;

public interface IZeusEngineInstallListener {
    void onInstallSucceed(Version version);

    void onInstallFailed(Version version, int errorCode, String message);
}
