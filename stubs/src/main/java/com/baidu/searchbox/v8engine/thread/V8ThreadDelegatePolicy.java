// Stand-in for com.baidu.searchbox.v8engine.thread.V8ThreadDelegatePolicy of Baidu's V8 engine binding
// (no registry serves it): called members only; the files that use it only name the type (who runs
// the engine's script thread).
package com.baidu.searchbox.v8engine.thread;

public interface V8ThreadDelegatePolicy {
}
