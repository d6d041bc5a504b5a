package app.core.v100800;

/** Makes a content presenter from its parameters. */
public interface PresenterFactory {
    ContentPresenter createPresenter(PresenterParams params);
}
