package app.core.v100800;

/** Where a content presenter keeps its content. */
public interface ContentRepository {
}
