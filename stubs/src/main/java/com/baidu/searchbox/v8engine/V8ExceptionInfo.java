// Stand-in for com.baidu.searchbox.v8engine.V8ExceptionInfo of Baidu's V8 engine of the searchbox
// host framework (no registry serves it): called members only; the files that use it only name the
// type.
package com.baidu.searchbox.v8engine;

public class V8ExceptionInfo {
}
