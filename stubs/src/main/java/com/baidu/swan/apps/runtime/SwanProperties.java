// Stand-in for com.baidu.swan.apps.runtime.SwanProperties of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the runtime's shared property names, of which its
// implementers here read none.
package com.baidu.swan.apps.runtime;

public interface SwanProperties {
}
