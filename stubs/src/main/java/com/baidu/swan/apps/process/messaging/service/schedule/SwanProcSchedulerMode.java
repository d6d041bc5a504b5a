// Stand-in for com.baidu.swan.apps.process.messaging.service.schedule.SwanProcSchedulerMode of
// Baidu's swan (smart program) runtime (no registry serves it): called members only, the two ways
// of choosing a process: app processes only, or the main process too.
package com.baidu.swan.apps.process.messaging.service.schedule;

public enum SwanProcSchedulerMode {
    Standard,
    Mixed
}
