package app.core;

import org.brivirel.render.Page;

/**
 * The card engine's container on screen, as PageEventHelper reads it. Nothing in the tree makes or
 * registers a container, so there is none until one is set.
 */
public final class ContainerManager {

    private static final ContainerManager INSTANCE = new ContainerManager();

    /** The container on screen; null when none. */
    public volatile Container currentContainer;

    private ContainerManager() {
    }

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    public Container getCurrentContainer() {
        return currentContainer;
    }

    /** Whether the current container's page is shown (Page.STATE_VISIBLE). */
    public boolean isPageActive() {
        Container container = currentContainer;
        Page page = container == null ? null : container.getPage();
        return page != null && page.getState() == Page.STATE_VISIBLE;
    }
}
