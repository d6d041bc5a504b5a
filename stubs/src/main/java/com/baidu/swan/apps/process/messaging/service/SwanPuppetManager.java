// Stand-in for com.baidu.swan.apps.process.messaging.service.SwanPuppetManager of Baidu's swan
// (smart program) runtime (no registry serves it): called members only (the filter a scheduler
// lookup takes).
package com.baidu.swan.apps.process.messaging.service;

public class SwanPuppetManager {

    public interface ClientFilter<FILTER> {
        boolean accept(FILTER param, SwanClientPuppet client);
    }
}
