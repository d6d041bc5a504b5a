// Stand-in for com.baidu.webkit.engine.IZeusEngineUninstallListener of Baidu's T7 (Zeus) webkit SDK
// (no registry serves it): called members only.
package com.baidu.webkit.engine;

public interface IZeusEngineUninstallListener {
    void onUninstallSucceed(Version version);

    void onUninstallFailed(Version version, int status, String message);
}
