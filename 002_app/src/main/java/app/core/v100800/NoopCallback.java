/*
 * Final class implementing Bean, with no members of its own.
 */
package app.core.v100800;

public final class NoopCallback implements Bean {
}
