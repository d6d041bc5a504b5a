package app.core;

/**
 * A task whose progress AbstractProgressListener hears. No member of it is called.
 */
public interface ProgressTask {
}
