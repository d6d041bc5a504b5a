package app.core;

import org.brivirel.render.Page;

/**
 * A card engine container as PageEventHelper reads it: the page it shows and that page's root view.
 */
public interface Container {
    Page getPage();

    RootView getRootView();
}
