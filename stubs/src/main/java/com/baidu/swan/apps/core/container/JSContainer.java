// Stand-in for the script container type of Baidu's swan (smart program) runtime (no registry
// serves it): the engine that runs an app's master script. A container that was started ahead of
// time (preload/prefetch) says so until an app is bound to it.
package com.baidu.swan.apps.core.container;

public interface JSContainer {
    boolean isPreloadOrPrefetch();

    /** Runs the page's callback with the result; no script engine runs here, so nothing is run. */
    default void handleSchemeDispatchCallback(String callback, String result) {
    }
}
