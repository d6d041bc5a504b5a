package app.core;

import org.brivirel.widgets.canvas.Canvas;

/** The old card engine's image manager: the canvases of its pages and the images loaded for them. */
public class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The canvas widget of that page and component. Nothing in the tree hands the manager a
     * canvas, so there is none (chosen here: null).
     */
    public Canvas getCanvas(int pageId, int componentId) {
        return null;
    }

    /**
     * Told the size of an image a load target loaded. The tree shows no use of it (chosen here:
     * it is kept nowhere).
     */
    public void onImageLoaded(int width, int height) {
    }
}
