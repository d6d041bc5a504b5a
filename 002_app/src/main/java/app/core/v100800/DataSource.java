package app.core.v100800;

/** Where a content interactor reads its content. */
public interface DataSource {
}
