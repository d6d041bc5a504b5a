// Stand-in for com.baidu.searchbox.v8engine.JSExceptionType of Baidu's V8 engine binding (no registry
// serves it): called members only; the files that use it only name the type (which script error to throw).
package com.baidu.searchbox.v8engine;

public enum JSExceptionType {
}
