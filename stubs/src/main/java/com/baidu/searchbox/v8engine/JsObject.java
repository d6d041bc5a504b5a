// Stand-in for com.baidu.searchbox.v8engine.JsObject of Baidu's V8 engine binding (no registry serves
// it): called members only. No V8 engine runs here, so no script ever hands one in; the type is named
// by the V8 API modules.
package com.baidu.searchbox.v8engine;

public class JsObject {
}
