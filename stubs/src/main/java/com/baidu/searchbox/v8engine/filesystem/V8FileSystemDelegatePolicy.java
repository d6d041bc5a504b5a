// Stand-in for com.baidu.searchbox.v8engine.filesystem.V8FileSystemDelegatePolicy of Baidu's V8 engine
// binding (no registry serves it): called members only; the files that use it only name the type
// (who reads files for the engine).
package com.baidu.searchbox.v8engine.filesystem;

public interface V8FileSystemDelegatePolicy {
}
