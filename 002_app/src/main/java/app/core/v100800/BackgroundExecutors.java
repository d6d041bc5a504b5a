/*
 * Holds one shared static org.brivirel.common.executors.b, built from ExecutorSizes.corePoolSize,
 * the value 10 and a "[background]-" thread factory.
 */
package app.core.v100800;

public final class BackgroundExecutors {
    public static final org.brivirel.common.executors.b DEFAULT_EXECUTOR = new org.brivirel.common.executors.b(ExecutorSizes.corePoolSize, 10, new PrefixedThreadFactory("[background]-", 0));

    private BackgroundExecutors() {
    }
}
