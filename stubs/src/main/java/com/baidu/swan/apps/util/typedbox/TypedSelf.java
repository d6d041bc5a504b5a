// Stand-in for com.baidu.swan.apps.util.typedbox.TypedSelf of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. A builder-style type hands itself back typed as its
// own subclass, so chained calls keep that type.
package com.baidu.swan.apps.util.typedbox;

public interface TypedSelf<SelfT> {
    SelfT self();
}
