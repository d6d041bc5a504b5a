// Stand-in for com.baidu.searchbox.v8engine.net.NetRequest of Baidu's V8 engine binding (no registry
// serves it): called members only; the files that use it only name the type (the engine's network requests).
package com.baidu.searchbox.v8engine.net;

public class NetRequest {
}
