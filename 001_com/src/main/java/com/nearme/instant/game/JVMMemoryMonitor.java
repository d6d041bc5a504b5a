/*
 * Records the process's Dalvik heap PSS in megabytes on each tick, using base class sampling that
 * stops after 15 record calls. A tick with no context, activity manager or memory info records
 * nothing and does not advance the count.
 */
package com.nearme.instant.game;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import org.elrarix.lib.ElrarixActivity;

public class JVMMemoryMonitor extends PerformanceMonitor {
    private JVMMemoryMonitor() {
        this.tag = "JVMMemoryMonitor";
        this.mPerformanceType = "JVMMemory";
    }

    public static JVMMemoryMonitor getInstance() {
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
                    // dalvikPss is in kilobytes, so 51200 kB becomes 50.0 MB.
                    double memory = (double) (meminfo[0].dalvikPss / 1024.0F);
                    this.record((float) memory);
                }
            }

        }
    }

    public static class Holder {
        static final JVMMemoryMonitor INSTANCE = new JVMMemoryMonitor();

        private Holder() {
        }
    }
}
