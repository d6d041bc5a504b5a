/*
 * Mutable holder for an image's width, height and raw pixel bytes.
 */
package app.core.v100800;

public final class ImageData {
    public int height;
    public byte[] pixels;
    public int width;
}
