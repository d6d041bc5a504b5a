/*
 * An empty final class with no members.
 */
package app.core;

final public class CoordConstants {
}
