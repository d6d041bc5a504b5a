package app.core.v100800;

/** A running image load; listeners get it back with the result. */
public class ImageRequestTask {
}
