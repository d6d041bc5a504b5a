package app.core;

/**
 * The menu bar's list for a package ("MenuBarRecommend"): recently used apps followed by recommended ones.
 */
public interface RecommendProvider {
    void loadRecommendList(String pkg, TaskRunnable callback);
}
