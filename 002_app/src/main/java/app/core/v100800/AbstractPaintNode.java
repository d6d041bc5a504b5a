/*
 * Abstract base type that implements RendererAssets and declares nothing of its own.
 */
package app.core.v100800;

public abstract class AbstractPaintNode implements RendererAssets {
}
