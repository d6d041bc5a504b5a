/*
 * Single-method interface whose call returns an untyped value.
 */
package app.core.v100800;

public interface ValueProducer {
    Object call();
}
