// Stand-in for com.baidu.swan.apps.install.BundleLoadCallback of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the files that use it only name the type (told when an
// app's package is loaded).
package com.baidu.swan.apps.install;

public interface BundleLoadCallback {
}
