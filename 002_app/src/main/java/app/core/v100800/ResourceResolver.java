/*
 * Holds one shared PatternUtils instance in a static field; the private constructor blocks
 * instances.
 */
package app.core.v100800;

public final class ResourceResolver {

    public static final PatternUtils patternUtils = new PatternUtils();

    private ResourceResolver() {
    }
}
