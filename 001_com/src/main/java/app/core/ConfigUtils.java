/*
 * Holds a single apply method with an empty body, so calling it does nothing.
 */
package app.core;

public final class ConfigUtils {

    public static void apply(StatisticsService cfg) {

    }
}
