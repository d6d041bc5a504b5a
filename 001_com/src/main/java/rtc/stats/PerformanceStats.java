/*
 * Plain holder for CPU and memory usage figures, each defaulting to zero.
 */
package rtc.stats;

public class PerformanceStats {
    public int cpuUsedAll;
    public int cpuUsedApp;
    public int memUsedApp;
    public int memUsedAppInKBytes;
}
