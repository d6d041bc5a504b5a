// Stand-in for com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcherHolder of
// Baidu's searchbox host framework (no registry serves it): called members only; the files that use
// it only name the type.
package com.baidu.searchbox.process.ipc.delegate.activity;

public interface ActivityResultDispatcherHolder {
}
