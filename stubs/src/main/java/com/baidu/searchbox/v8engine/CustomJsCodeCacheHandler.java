// Stand-in for com.baidu.searchbox.v8engine.CustomJsCodeCacheHandler of Baidu's V8 engine binding (no
// registry serves it): called members only; names the file a script's compiled-code cache is kept in.
package com.baidu.searchbox.v8engine;

public interface CustomJsCodeCacheHandler {
    String getJsCodeCacheFilePath(String url);
}
