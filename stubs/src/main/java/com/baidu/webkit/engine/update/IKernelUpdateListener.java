// Stand-in for com.baidu.webkit.engine.update.IKernelUpdateListener of Baidu's T7 (Zeus) webkit SDK
// (no registry serves it): called members only; told how a kernel update ended.
package com.baidu.webkit.engine.update;

public interface IKernelUpdateListener {
    void onUpdateFailed(int error, String version);

    void onUpdateSuccess(String version);
}
