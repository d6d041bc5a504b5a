// Stand-in for com.baidu.searchbox.v8engine.thread.V8ExecuteCallback of Baidu's V8 engine binding (no
// registry serves it): called members only; told when the engine has run a task.
package com.baidu.searchbox.v8engine.thread;

public interface V8ExecuteCallback {
    void onExecuted();
}
