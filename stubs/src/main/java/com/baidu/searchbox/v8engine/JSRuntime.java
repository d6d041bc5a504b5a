// Stand-in for com.baidu.searchbox.v8engine.JSRuntime of Baidu's V8 engine binding (no registry serves
// it): called members only; the files that use it only name the type (a script runtime).
package com.baidu.searchbox.v8engine;

public interface JSRuntime {
}
