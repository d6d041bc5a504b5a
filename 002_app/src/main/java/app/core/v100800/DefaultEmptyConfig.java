/*
 * BaseConfig subclass that adds no members of its own.
 */
package app.core.v100800;

public final class DefaultEmptyConfig extends BaseConfig {
}
