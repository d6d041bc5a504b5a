/*
 * Abstract base for Subscriber implementations that adds no members of its own.
 */
package app.core.v100800;

public abstract class BaseSubscriber implements Subscriber {
}
