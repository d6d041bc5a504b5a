// Stand-in for com.baidu.searchbox.v8engine.JsCodeCacheCallback of Baidu's V8 engine binding (no
// registry serves it): called members only; the files that use it only name the type.
package com.baidu.searchbox.v8engine;

public interface JsCodeCacheCallback {
}
