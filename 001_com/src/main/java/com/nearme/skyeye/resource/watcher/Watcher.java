/*
 * Common lifecycle for watchers: start and stop detection, then destroy.
 */
package com.nearme.skyeye.resource.watcher;

public interface Watcher {

    void start();

    void stop();

    void destroy();
}
