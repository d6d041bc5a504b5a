/*
 * Final class with no members, holding neither state nor behaviour.
 */
package app.core.v100800;

public final class PlaceholderUtils {

}
