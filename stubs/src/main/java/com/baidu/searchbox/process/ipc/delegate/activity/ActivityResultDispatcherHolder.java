// Stand-in for com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcherHolder of
// Baidu's searchbox host framework (no registry serves it): called members only; holds the
// dispatcher activity results go to.
package com.baidu.searchbox.process.ipc.delegate.activity;

public interface ActivityResultDispatcherHolder {
    ActivityResultDispatcher getResultDispatcher();
}
