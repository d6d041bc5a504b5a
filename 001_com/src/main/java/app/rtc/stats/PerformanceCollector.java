package app.rtc.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

import rtc.stats.PerformanceStats;

/**
 * Samples this process's CPU and memory use for the media stats: CPU as a percent of all cores
 * since the last snapshot (from /proc/self/stat, in clock ticks of hz per second), memory as PSS.
 */
public class PerformanceCollector {
    private final ActivityManager activityManager;
    private final int hz;
    private long lastTicks = -1;
    private long lastTime;

    public PerformanceCollector(Context context, int hz) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.hz = hz;
    }

    public PerformanceStats snapshot() {
        PerformanceStats stats = new PerformanceStats();
        long ticks = readAppTicks();
        long now = SystemClock.elapsedRealtime();
        if (ticks >= 0 && lastTicks >= 0 && now > lastTime && hz > 0) {
            long cpuMs = (ticks - lastTicks) * 1000L / hz;
            stats.cpuUsedApp = (int) (cpuMs * 100L / ((now - lastTime) * Runtime.getRuntime().availableProcessors()));
        }
        lastTicks = ticks;
        lastTime = now;
        stats.memUsedAppInKBytes = (int) (Debug.getPss());
        if (activityManager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            if (info.totalMem > 0) {
                stats.memUsedApp = (int) (stats.memUsedAppInKBytes * 1024L * 100L / info.totalMem);
            }
        }
        return stats;
    }

    // utime + stime of this process, or -1 when /proc/self/stat can't be read
    private static long readAppTicks() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        }
    }
}
