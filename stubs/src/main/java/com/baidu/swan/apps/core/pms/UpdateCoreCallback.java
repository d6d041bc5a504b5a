// Stand-in for com.baidu.swan.apps.core.pms.UpdateCoreCallback of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the files that use it only name the type.
package com.baidu.swan.apps.core.pms;

public class UpdateCoreCallback {
}
