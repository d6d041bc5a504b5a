// Stand-in for com.baidu.swan.apps.system.memory.TrimMemoryDispatcher of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the files that use it only name the type
// (hands the system's memory warnings to a frame's parts).
package com.baidu.swan.apps.system.memory;

public class TrimMemoryDispatcher {
}
