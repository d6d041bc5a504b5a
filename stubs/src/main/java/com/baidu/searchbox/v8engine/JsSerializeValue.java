// Stand-in for com.baidu.searchbox.v8engine.JsSerializeValue of Baidu's V8 engine binding (no registry
// serves it): called members only; the files that use it only name the type (a value a script
// serialized). No V8 engine runs here, so none is ever made.
package com.baidu.searchbox.v8engine;

public class JsSerializeValue {
}
