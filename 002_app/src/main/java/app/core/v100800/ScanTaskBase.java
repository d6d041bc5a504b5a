/*
 * Empty abstract base type with no members, only for subclassing.
 */
package app.core.v100800;

public abstract class ScanTaskBase {
}
