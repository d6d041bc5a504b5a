/*
 * Holds the number of processors available to the runtime, read once when the class loads.
 */
package app.core.v100800;

public final class CpuInfo {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private CpuInfo() {
    }
}
