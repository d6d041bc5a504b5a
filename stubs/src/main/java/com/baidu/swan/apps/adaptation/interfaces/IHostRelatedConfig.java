// Stand-in for com.baidu.swan.apps.adaptation.interfaces.IHostRelatedConfig of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; whether the host's pages run on
// the T7 kernel.
package com.baidu.swan.apps.adaptation.interfaces;

public interface IHostRelatedConfig {
    boolean dependOnT7();
}
