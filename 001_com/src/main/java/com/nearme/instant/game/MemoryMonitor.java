/*
 * Records the process's total PSS in megabytes on each tick, using base class sampling that
 * reports after 15 record calls. A tick without a context, activity manager or memory info records
 * nothing and leaves the count unchanged.
 */
package com.nearme.instant.game;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import org.elrarix.lib.ElrarixActivity;

public class MemoryMonitor extends PerformanceMonitor {
    private MemoryMonitor() {
        this.tag = "MemoryMonitor";
        this.mPerformanceType = "Memory";
    }

    public static MemoryMonitor getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isNeedRecord() {
        return true;
    }

    public void tick(int usedTime) {
        super.tick(usedTime);
        Context context = ElrarixActivity.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                Debug.MemoryInfo[] meminfo = am.getProcessMemoryInfo(new int[]{Process.myPid()});
                if (meminfo != null && meminfo.length > 0) {
                    // getTotalPss returns kilobytes, so 204800 kB is recorded as 200.0 MB.
                    double memory = (double) (meminfo[0].getTotalPss() / 1024.0F);
                    this.record((float) memory);
                }
            }

        }
    }

    public static class Holder {
        static final MemoryMonitor INSTANCE = new MemoryMonitor();

        private Holder() {
        }
    }
}
