// Stand-in for com.baidu.swan.apps.api.module.orientation.PageOrientationConstants of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; SwanPageRotator names its
// orientations as string literals and reads none of these constants.
package com.baidu.swan.apps.api.module.orientation;

public interface PageOrientationConstants {
}
