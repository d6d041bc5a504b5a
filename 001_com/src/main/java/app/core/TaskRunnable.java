package app.core;

import java.util.List;

/**
 * Receives the menu bar list a RecommendProvider built; null when the load was interrupted.
 */
public interface TaskRunnable {
    void onResult(List<MenubarItem> items);
}
