// Stand-in for com.baidu.swan.apps.extcore.base.SwanBaseExtensionCoreManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the files that use it only name
// the type.
package com.baidu.swan.apps.extcore.base;

public class SwanBaseExtensionCoreManager {
}
