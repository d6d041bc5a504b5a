/*
 * Holds one StatisticsReporter created when the class loads; the private constructor blocks
 * instances.
 */
package app.core.v100800;

public final class Singletons2 {

    public static final StatisticsReporter INSTANCE = new StatisticsReporter();

    private Singletons2() {
        // do nothing
    }
}
