package app.core.v100800;

/** The module content presenters are made for. */
public class PresenterModule {
}
