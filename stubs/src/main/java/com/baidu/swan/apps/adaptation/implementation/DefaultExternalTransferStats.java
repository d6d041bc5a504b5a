// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultExternalTransferStats of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanExternalTransferStats.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanExternalTransferStats;

public class DefaultExternalTransferStats implements ISwanExternalTransferStats {
    @Override
    public void report(String eventId, String msg, boolean force) {
    }

    @Override
    public void finish() {
    }
}
