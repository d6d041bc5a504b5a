/*
 * Builds the mixed scheduler only for Mixed mode; any other mode, null included, gets the standard
 * scheduler.
 */
package com.baidu.swan.apps.process.messaging.service.schedule;

import androidx.annotation.NonNull;

public final class SwanProcessSchedulerFactory {

    @NonNull
    public static BaseSwanProcessScheduler createScheduler(SwanProcSchedulerMode mode) {
        if (mode == SwanProcSchedulerMode.Mixed) {
            return new SwanProcessMixScheduler();
        }
        return new SwanProcessStandardScheduler();
    }

}
