// Stand-in for com.baidu.swan.apps.runtime.SwanEvent of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; an event of the runtime: its id and a bundle of values.
package com.baidu.swan.apps.runtime;

import android.os.Bundle;

public class SwanEvent {
    public static class Impl {
        public final String id;
        private final Bundle mData = new Bundle();

        public Impl(String id) {
            this.id = id;
        }

        public String getString(String key) {
            return mData.getString(key);
        }

        public Bundle toBundle() {
            return new Bundle(mData);
        }
    }
}
