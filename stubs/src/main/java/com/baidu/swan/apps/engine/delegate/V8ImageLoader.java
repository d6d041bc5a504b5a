// Stand-in for com.baidu.swan.apps.engine.delegate.V8ImageLoader of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the engine's file reader for images (the
// engine that would ask it is absent).
package com.baidu.swan.apps.engine.delegate;

import com.baidu.searchbox.v8engine.filesystem.V8FileSystemDelegatePolicy;

public class V8ImageLoader implements V8FileSystemDelegatePolicy {
}
