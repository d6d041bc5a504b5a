package app.core.v100800;

/** A use case whose results are posted back through a handler. */
public interface RentUseCase {
}
