package app.core;

/**
 * The type of TaskInfo's config field; nothing in the tree reads a member of it, so it has none.
 */
public class TaskConfig {
}
