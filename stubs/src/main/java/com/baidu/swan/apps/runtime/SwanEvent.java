// Stand-in for com.baidu.swan.apps.runtime.SwanEvent of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; an event of the runtime: its id and its properties.
package com.baidu.swan.apps.runtime;

import com.baidu.swan.apps.launch.model.property.Properties;

public class SwanEvent {
    public static class Impl extends Properties<SwanEvent.Impl> {
        public final String id;

        public Impl(String id) {
            this.id = id;
        }

        @Override
        public SwanEvent.Impl self() {
            return this;
        }
    }
}
