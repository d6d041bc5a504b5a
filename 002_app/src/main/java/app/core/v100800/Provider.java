package app.core.v100800;

import org.brivirel.render.Page;

/**
 * Receives the card engine's script console lines and page changes (a debugger attaches one).
 */
public interface Provider {
    void onConsoleMessage(int level, String message);

    void onPageChanged(int oldIndex, int newIndex, Page oldPage, Page newPage);

    void onPagePreChange(int oldIndex, int newIndex, Page oldPage, Page newPage);

    void onPageRemoved(Page page);
}
